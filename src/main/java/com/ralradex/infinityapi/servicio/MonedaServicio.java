/*
 * Exposes create, read, update and delete operations for currencies (Moneda) through
 * MonedaRepositorio, and turns each entity into a MonedaResponse with toResponse before it leaves
 * the service. A lookup by an id that finds nothing ends in a RuntimeException with a Spanish
 * message. So does a write that would give two currencies the same codigo. The writes run inside a
 * transaction.
 */
package com.ralradex.infinityapi.servicio;

import com.ralradex.infinityapi.dto.MonedaRequest;
import com.ralradex.infinityapi.dto.MonedaResponse;
import com.ralradex.infinityapi.entidad.Moneda;
import com.ralradex.infinityapi.repositorio.MonedaRepositorio;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class MonedaServicio {

    private final MonedaRepositorio monedaRepositorio;

    public MonedaServicio(MonedaRepositorio monedaRepositorio) {
        this.monedaRepositorio = monedaRepositorio;
    }

    public List<MonedaResponse> listar() {
        return monedaRepositorio.findAll().stream()
                .map(this::toResponse)
                .collect(Collectors.toList());
    }

    /**
     * Returns only the rows whose activo flag is true, as selected by the derived query
     * findByActivoTrue.
     */
    public List<MonedaResponse> listarActivas() {
        return monedaRepositorio.findByActivoTrue().stream()
                .map(this::toResponse)
                .collect(Collectors.toList());
    }

    public MonedaResponse obtenerPorId(Long id) {
        Moneda m = monedaRepositorio.findById(id)
                .orElseThrow(() -> new RuntimeException("Moneda no encontrada con id: " + id));
        return toResponse(m);
    }

    @Transactional
    public MonedaResponse crear(MonedaRequest req) {
        // The codigo must be unique, so any existing row with the same code, active or not,
        // rejects the creation before anything is built.
        if (monedaRepositorio.findByCodigo(req.getCodigo()).isPresent()) {
            throw new RuntimeException("Ya existe una moneda con el código: " + req.getCodigo());
        }
        Moneda m = new Moneda(req.getCodigo(), req.getNombre(), req.getSimbolo());
        // activo is not a constructor argument, so it is copied from the request in a separate
        // step.
        m.setActivo(req.isActivo());
        m = monedaRepositorio.save(m);
        return toResponse(m);
    }

    @Transactional
    public MonedaResponse actualizar(Long id, MonedaRequest req) {
        Moneda m = monedaRepositorio.findById(id)
                .orElseThrow(() -> new RuntimeException("Moneda no encontrada con id: " + id));
        // A currency may keep its own code. Only a different row holding the requested codigo
        // rejects the update: changing id 5 to code X fails only if X belongs to an id other than
        // 5.
        monedaRepositorio.findByCodigo(req.getCodigo()).filter(otra -> !otra.getId().equals(id)).ifPresent(otra -> {
            throw new RuntimeException("Ya existe una moneda con el código: " + req.getCodigo());
        });
        m.setCodigo(req.getCodigo());
        m.setNombre(req.getNombre());
        m.setSimbolo(req.getSimbolo());
        m.setActivo(req.isActivo());
        m = monedaRepositorio.save(m);
        return toResponse(m);
    }

    @Transactional
    public void eliminar(Long id) {
        // The id is checked first so that a missing id gives the same not-found message as the
        // lookups.
        if (!monedaRepositorio.existsById(id)) {
            throw new RuntimeException("Moneda no encontrada con id: " + id);
        }
        monedaRepositorio.deleteById(id);
    }

    private MonedaResponse toResponse(Moneda m) {
        return new MonedaResponse(m.getId(), m.getCodigo(), m.getNombre(), m.getSimbolo(), m.isActivo());
    }
}

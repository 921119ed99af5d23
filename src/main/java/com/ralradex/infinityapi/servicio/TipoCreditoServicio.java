/*
 * Creates, lists, updates and deletes credit types and maps them to response DTOs that include
 * their interest ranges. Each public method reads or writes through the repository and converts
 * the result with toResponse.
 */
package com.ralradex.infinityapi.servicio;

import com.ralradex.infinityapi.dto.RangoInteresDTO;
import com.ralradex.infinityapi.dto.TipoCreditoRequest;
import com.ralradex.infinityapi.dto.TipoCreditoResponse;
import com.ralradex.infinityapi.entidad.TipoCredito;
import com.ralradex.infinityapi.repositorio.TipoCreditoRepositorio;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class TipoCreditoServicio {

    private final TipoCreditoRepositorio tipoCreditoRepositorio;

    public TipoCreditoServicio(TipoCreditoRepositorio tipoCreditoRepositorio) {
        this.tipoCreditoRepositorio = tipoCreditoRepositorio;
    }

    public List<TipoCreditoResponse> listar() {
        return tipoCreditoRepositorio.findAll().stream()
                .map(this::toResponse)
                .collect(Collectors.toList());
    }

    /**
     * Same as listar but returns only types flagged active.
     */
    public List<TipoCreditoResponse> listarActivos() {
        return tipoCreditoRepositorio.findByActivoTrue().stream()
                .map(this::toResponse)
                .collect(Collectors.toList());
    }

    public TipoCreditoResponse obtenerPorId(Long id) {
        TipoCredito tc = tipoCreditoRepositorio.findById(id)
                .orElseThrow(() -> new RuntimeException("Tipo de crédito no encontrado con id: " + id));
        return toResponse(tc);
    }

    @Transactional
    public TipoCreditoResponse crear(TipoCreditoRequest req) {
        // Name uniqueness is checked only when creating; actualizar does not check it.
        if (tipoCreditoRepositorio.findByNombre(req.getNombre()).isPresent()) {
            throw new RuntimeException("Ya existe un tipo de crédito con el nombre: " + req.getNombre());
        }
        TipoCredito tc = new TipoCredito(req.getNombre(), req.getDescripcion(), req.getTemDefecto());
        tc.setActivo(req.isActivo());
        return toResponse(tipoCreditoRepositorio.save(tc));
    }

    @Transactional
    public TipoCreditoResponse actualizar(Long id, TipoCreditoRequest req) {
        TipoCredito tc = tipoCreditoRepositorio.findById(id)
                .orElseThrow(() -> new RuntimeException("Tipo de crédito no encontrado con id: " + id));
        // Every field is overwritten with the request value, nulls included. The type's ranges are
        // not touched.
        tc.setNombre(req.getNombre());
        tc.setDescripcion(req.getDescripcion());
        tc.setActivo(req.isActivo());
        tc.setTemDefecto(req.getTemDefecto());
        return toResponse(tipoCreditoRepositorio.save(tc));
    }

    @Transactional
    public void eliminar(Long id) {
        // The existence check comes first so that an unknown id gets this message.
        if (!tipoCreditoRepositorio.existsById(id)) {
            throw new RuntimeException("Tipo de crédito no encontrado con id: " + id);
        }
        tipoCreditoRepositorio.deleteById(id);
    }

    /**
     * Each range DTO carries the parent type's id. When rangos is null, the response's ranges are
     * left unset instead of set to an empty list.
     */
    private TipoCreditoResponse toResponse(TipoCredito tc) {
        TipoCreditoResponse res = new TipoCreditoResponse(
                tc.getId(), tc.getNombre(), tc.getDescripcion(), tc.isActivo(), tc.getTemDefecto());
        if (tc.getRangos() != null) {
            res.setRangos(tc.getRangos().stream()
                    .map(r -> new RangoInteresDTO(r.getId(), r.getMontoMinimo(), r.getMontoMaximo(), r.getTasaMensual(), tc.getId()))
                    .collect(Collectors.toList()));
        }
        return res;
    }
}

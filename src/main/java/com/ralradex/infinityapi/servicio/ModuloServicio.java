/*
 * Manages Modulo entities and returns them as ModuloResponse DTOs for listing, lookup, creation,
 * update and deletion. Both create and update check that the nombre is unique by querying
 * findByNombre before saving. An unknown id always ends in a RuntimeException carrying that id.
 * Every response goes through toResponse, which fixes the five trailing boolean flags to false.
 */
package com.ralradex.infinityapi.servicio;

import com.ralradex.infinityapi.dto.ModuloRequest;
import com.ralradex.infinityapi.dto.ModuloResponse;
import com.ralradex.infinityapi.entidad.Modulo;
import com.ralradex.infinityapi.repositorio.ModuloRepositorio;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ModuloServicio {

    private final ModuloRepositorio moduloRepositorio;

    public ModuloServicio(ModuloRepositorio moduloRepositorio) {
        this.moduloRepositorio = moduloRepositorio;
    }

    /**
     * Loads every module and converts each one. An empty table gives an empty list.
     */
    public List<ModuloResponse> listar() {
        return moduloRepositorio.findAll().stream()
                .map(this::toResponse)
                .collect(Collectors.toList());
    }

    public ModuloResponse obtenerPorId(Long id) {
        Modulo m = moduloRepositorio.findById(id)
                .orElseThrow(() -> new RuntimeException("Módulo no encontrado con id: " + id));
        return toResponse(m);
    }

    @Transactional
    public ModuloResponse crear(ModuloRequest request) {
        // Any existing module with the same nombre blocks creation. What counts as the same
        // depends on the repository's findByNombre.
        if (moduloRepositorio.findByNombre(request.getNombre()).isPresent()) {
            throw new RuntimeException("Ya existe un módulo con el nombre: " + request.getNombre());
        }
        // The entity is built without an id, and toResponse reads the values save returns,
        // including the generated id.
        Modulo m = new Modulo(request.getNombre(), request.getDescripcion(), request.getIcono(), request.getRuta());
        return toResponse(moduloRepositorio.save(m));
    }

    @Transactional
    public ModuloResponse actualizar(Long id, ModuloRequest request) {
        Modulo m = moduloRepositorio.findById(id)
                .orElseThrow(() -> new RuntimeException("Módulo no encontrado con id: " + id));
        // The module being edited is excluded from the duplicate check. Updating id 3 while
        // keeping its own name "Reportes" passes, but taking a name held by id 5 throws.
        moduloRepositorio.findByNombre(request.getNombre()).filter(otro -> !otro.getId().equals(id)).ifPresent(otro -> {
            throw new RuntimeException("Ya existe un módulo con el nombre: " + request.getNombre());
        });
        // All four fields are overwritten, including with nulls, unlike the null-skipping updates
        // elsewhere.
        m.setNombre(request.getNombre());
        m.setDescripcion(request.getDescripcion());
        m.setIcono(request.getIcono());
        m.setRuta(request.getRuta());
        return toResponse(moduloRepositorio.save(m));
    }

    @Transactional
    public void eliminar(Long id) {
        // The existence check turns a missing id into the same not-found RuntimeException used by
        // the lookups, before any delete is attempted.
        if (!moduloRepositorio.existsById(id)) {
            throw new RuntimeException("Módulo no encontrado con id: " + id);
        }
        moduloRepositorio.deleteById(id);
    }

    /**
     * The five boolean arguments of ModuloResponse are always false here, whatever the entity
     * holds.
     */
    private ModuloResponse toResponse(Modulo m) {
        return new ModuloResponse(m.getId(), m.getNombre(), m.getDescripcion(), m.getIcono(), m.getRuta(), false,
                false, false, false, false);
    }
}

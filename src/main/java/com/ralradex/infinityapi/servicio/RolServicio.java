/*
 * Provides create, read, update and delete operations for roles through RolRepositorio, and maps
 * each entity to a RolResponse with id, nombre and descripcion. An unknown id, or a duplicate name
 * on creation, ends in a RuntimeException with a Spanish message. The writes run inside a
 * transaction.
 */
package com.ralradex.infinityapi.servicio;

import com.ralradex.infinityapi.dto.RolRequest;
import com.ralradex.infinityapi.dto.RolResponse;
import com.ralradex.infinityapi.entidad.Rol;
import com.ralradex.infinityapi.repositorio.RolRepositorio;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class RolServicio {

    private final RolRepositorio rolRepositorio;

    public RolServicio(RolRepositorio rolRepositorio) {
        this.rolRepositorio = rolRepositorio;
    }

    public List<RolResponse> listar() {
        return rolRepositorio.findAll().stream()
                .map(this::toResponse)
                .collect(Collectors.toList());
    }

    public RolResponse obtenerPorId(Long id) {
        Rol r = rolRepositorio.findById(id)
                .orElseThrow(() -> new RuntimeException("Rol no encontrado con id: " + id));
        return toResponse(r);
    }

    @Transactional
    public RolResponse crear(RolRequest request) {
        // An existing role with the same nombre rejects the request before anything is built.
        if (rolRepositorio.findByNombre(request.getNombre()).isPresent()) {
            throw new RuntimeException("Ya existe un rol con el nombre: " + request.getNombre());
        }
        // The null id makes save insert a new row.
        Rol r = new Rol(null, request.getNombre(), request.getDescripcion());
        r = rolRepositorio.save(r);
        return toResponse(r);
    }

    @Transactional
    public RolResponse actualizar(Long id, RolRequest request) {
        Rol r = rolRepositorio.findById(id)
                .orElseThrow(() -> new RuntimeException("Rol no encontrado con id: " + id));
        // Both fields are overwritten, so a null in the request replaces the stored value.
        r.setNombre(request.getNombre());
        r.setDescripcion(request.getDescripcion());
        r = rolRepositorio.save(r);
        return toResponse(r);
    }

    @Transactional
    public void eliminar(Long id) {
        // The id is checked first so that an unknown id gives the not-found message.
        if (!rolRepositorio.existsById(id)) {
            throw new RuntimeException("Rol no encontrado con id: " + id);
        }
        rolRepositorio.deleteById(id);
    }

    private RolResponse toResponse(Rol r) {
        return new RolResponse(r.getId(), r.getNombre(), r.getDescripcion());
    }
}

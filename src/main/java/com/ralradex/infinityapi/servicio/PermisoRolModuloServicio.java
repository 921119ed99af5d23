/*
 * Manages the permission rows kept per role and per module, each with view, create, edit, delete
 * and module-visibility flags, and reports them as PermisoRolModuloResponse objects. The role
 * named "ROLE_ADMIN" is handled apart. Listing its permissions builds an all-true entry for every
 * module without reading the permission table, and any attempt to assign or change its permissions
 * is rejected. For other roles, asignar keeps one row per role–module pair by updating the
 * existing row or creating one. actualizar edits the flags of a row found by its id.
 */
package com.ralradex.infinityapi.servicio;

import com.ralradex.infinityapi.dto.PermisoRolModuloRequest;
import com.ralradex.infinityapi.dto.PermisoRolModuloResponse;
import com.ralradex.infinityapi.entidad.Modulo;
import com.ralradex.infinityapi.entidad.PermisoRolModulo;
import com.ralradex.infinityapi.entidad.Rol;
import com.ralradex.infinityapi.repositorio.ModuloRepositorio;
import com.ralradex.infinityapi.repositorio.PermisoRolModuloRepositorio;
import com.ralradex.infinityapi.repositorio.RolRepositorio;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class PermisoRolModuloServicio {

    private final PermisoRolModuloRepositorio permisoRepositorio;
    private final RolRepositorio rolRepositorio;
    private final ModuloRepositorio moduloRepositorio;

    public PermisoRolModuloServicio(PermisoRolModuloRepositorio permisoRepositorio,
                                     RolRepositorio rolRepositorio,
                                     ModuloRepositorio moduloRepositorio) {
        this.permisoRepositorio = permisoRepositorio;
        this.rolRepositorio = rolRepositorio;
        this.moduloRepositorio = moduloRepositorio;
    }

    public List<PermisoRolModuloResponse> listar() {
        return permisoRepositorio.findAll().stream()
                .map(this::toResponse)
                .collect(Collectors.toList());
    }

    public List<PermisoRolModuloResponse> listarPorRol(Long rolId) {
        Rol rol = rolRepositorio.findById(rolId)
                .orElseThrow(() -> new RuntimeException("Rol no encontrado con id: " + rolId));
        
        // El rol ADMIN recibe todos los permisos sobre todos los módulos, sin consultar la tabla de permisos
        if ("ROLE_ADMIN".equals(rol.getNombre())) {
            // These entries have a null id because no stored row backs them.
            return moduloRepositorio.findAll().stream().map(m -> new PermisoRolModuloResponse(
                null, "ROLE_ADMIN", m.getNombre(), m.getRuta(), true, true, true, true, true
            )).collect(Collectors.toList());
        }

        return permisoRepositorio.findByRol(rol).stream()
                .map(this::toResponse)
                .collect(Collectors.toList());
    }

    @Transactional
    public PermisoRolModuloResponse asignar(PermisoRolModuloRequest request) {
        Rol rol = rolRepositorio.findById(request.getRolId())
                .orElseThrow(() -> new RuntimeException("Rol no encontrado con id: " + request.getRolId()));
        
        // This check runs before the module lookup, so for ADMIN an unknown moduloId is never the
        // error reported.
        if ("ROLE_ADMIN".equals(rol.getNombre())) {
            throw new RuntimeException("El rol ADMIN tiene privilegios nativos irrevocables. No se puede modificar.");
        }

        Modulo modulo = moduloRepositorio.findById(request.getModuloId())
                .orElseThrow(() -> new RuntimeException("Módulo no encontrado con id: " + request.getModuloId()));
        
        // Scans the role's permissions for one on this module. If none matches, a new unsaved
        // entity is used, so the save below inserts a row instead of updating one.
        PermisoRolModulo permiso = permisoRepositorio.findByRol(rol).stream()
                .filter(p -> p.getModulo().getId().equals(modulo.getId()))
                .findFirst()
                .orElse(new PermisoRolModulo());
        
        // Set on both paths: a found row keeps the same values, and a new row gets its role–module
        // pair here.
        permiso.setRol(rol);
        permiso.setModulo(modulo);
        permiso.setPView(request.isPView());
        permiso.setPCreate(request.isPCreate());
        // The request's pUpdate flag is stored as the entity's pEdit.
        permiso.setPEdit(request.isPUpdate());
        permiso.setPDelete(request.isPDelete());
        permiso.setVerModulo(request.isVerModulo());
        
        permiso = permisoRepositorio.save(permiso);
        return toResponse(permiso);
    }

    @Transactional
    public PermisoRolModuloResponse actualizar(Long id, PermisoRolModuloRequest request) {
        PermisoRolModulo permiso = permisoRepositorio.findById(id)
                .orElseThrow(() -> new RuntimeException("Permiso no encontrado con id: " + id));
        
        // The guard reads the role already on the stored row, since this method never applies the
        // request's role or module.
        if ("ROLE_ADMIN".equals(permiso.getRol().getNombre())) {
            throw new RuntimeException("El rol ADMIN tiene privilegios nativos irrevocables. No se puede modificar.");
        }

        // Only the five flags change; rol and modulo stay as stored.
        permiso.setPView(request.isPView());
        permiso.setPCreate(request.isPCreate());
        permiso.setPEdit(request.isPUpdate());
        permiso.setPDelete(request.isPDelete());
        permiso.setVerModulo(request.isVerModulo());
        
        permiso = permisoRepositorio.save(permiso);
        return toResponse(permiso);
    }

    @Transactional
    public void eliminar(Long id) {
        // The id is checked first so that an unknown id gives the not-found message.
        if (!permisoRepositorio.existsById(id)) {
            throw new RuntimeException("Permiso no encontrado con id: " + id);
        }
        permisoRepositorio.deleteById(id);
    }

    /**
     * Reads the role and the module through the entity, so both associations must be loadable when
     * this runs.
     */
    private PermisoRolModuloResponse toResponse(PermisoRolModulo p) {
        return new PermisoRolModuloResponse(
                p.getId(),
                p.getRol().getNombre(),
                p.getModulo().getNombre(),
                p.getModulo().getRuta(),
                p.isPView(),
                p.isPCreate(),
                p.isPEdit(),
                p.isPDelete(),
                p.isVerModulo()
        );
    }
}

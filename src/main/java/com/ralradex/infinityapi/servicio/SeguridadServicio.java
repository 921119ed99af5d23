/*
 * Builds the module list a role can reach, with the permission flags each module grants. The role
 * named "ROLE_ADMIN" gets every module with all flags true, and the permission table is not read
 * for it. Any other role gets only the modules whose permission row has verModulo set, with the
 * flags copied from that row.
 */
package com.ralradex.infinityapi.servicio;

import com.ralradex.infinityapi.dto.ModuloResponse;
import com.ralradex.infinityapi.entidad.PermisoRolModulo;
import com.ralradex.infinityapi.entidad.Rol;
import com.ralradex.infinityapi.repositorio.ModuloRepositorio;
import com.ralradex.infinityapi.repositorio.PermisoRolModuloRepositorio;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;

@Service
public class SeguridadServicio {

    private final PermisoRolModuloRepositorio permisoRepositorio;
    private final ModuloRepositorio moduloRepositorio;

    public SeguridadServicio(PermisoRolModuloRepositorio permisoRepositorio,
                              ModuloRepositorio moduloRepositorio) {
        this.permisoRepositorio = permisoRepositorio;
        this.moduloRepositorio = moduloRepositorio;
    }

    public List<ModuloResponse> obtenerModulosPorRol(Rol rol) {
        // Regla de oro: el ROLE_ADMIN siempre es irrevocable y tiene acceso absoluto a todos los módulos.
        if ("ROLE_ADMIN".equals(rol.getNombre())) {
            return moduloRepositorio.findAll().stream()
                    .map(m -> new ModuloResponse(
                            m.getId(), m.getNombre(), m.getDescripcion(), m.getIcono(), m.getRuta(),
                            true, true, true, true, true
                    ))
                    .collect(Collectors.toList());
        }

        List<PermisoRolModulo> permisos = permisoRepositorio.findByRol(rol);
        // A module with no row for the role, or whose row has verModulo false, is left out. As a
        // result, the last flag passed is true for every entry returned.
        return permisos.stream()
                .filter(p -> p.isVerModulo()) // solo retorna los módulos con visibilidad concedida
                .map(p -> new ModuloResponse(
                        p.getModulo().getId(),
                        p.getModulo().getNombre(),
                        p.getModulo().getDescripcion(),
                        p.getModulo().getIcono(),
                        p.getModulo().getRuta(),
                        p.isPView(),
                        p.isPEdit(),
                        p.isPCreate(),
                        p.isPDelete(),
                        p.isVerModulo()
                ))
                .collect(Collectors.toList());
    }
}

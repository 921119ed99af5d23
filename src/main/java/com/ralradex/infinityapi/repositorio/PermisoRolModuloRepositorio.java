/*
 * Spring Data repository for role permissions. It lists or deletes every permission row of one
 * role, matched by the Rol entity.
 */
package com.ralradex.infinityapi.repositorio;

import com.ralradex.infinityapi.entidad.PermisoRolModulo;
import com.ralradex.infinityapi.entidad.Rol;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface PermisoRolModuloRepositorio extends JpaRepository<PermisoRolModulo, Long> {

    List<PermisoRolModulo> findByRol(Rol rol);

    void deleteByRol(Rol rol);
}

/*
 * Spring Data repository for roles, looked up by their unique nombre, such as ROLE_ADMIN.
 */
package com.ralradex.infinityapi.repositorio;

import com.ralradex.infinityapi.entidad.Rol;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;

public interface RolRepositorio extends JpaRepository<Rol, Long> {

    Optional<Rol> findByNombre(String nombre);
}

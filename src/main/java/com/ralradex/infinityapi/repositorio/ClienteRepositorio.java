/*
 * Spring Data repository for Cliente that finds the client linked to a user, either by the Usuario
 * object or by its id.
 */
package com.ralradex.infinityapi.repositorio;

import com.ralradex.infinityapi.entidad.Cliente;
import com.ralradex.infinityapi.entidad.Usuario;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;

public interface ClienteRepositorio extends JpaRepository<Cliente, Long> {

    Optional<Cliente> findByUsuario(Usuario usuario);

    Optional<Cliente> findByUsuarioId(Long usuarioId);
}

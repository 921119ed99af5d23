/*
 * Spring Data repository for accounts, found by the unique email they sign in with.
 */
package com.ralradex.infinityapi.repositorio;

import com.ralradex.infinityapi.entidad.Usuario;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;

public interface UsuarioRepositorio extends JpaRepository<Usuario, Long> {

    Optional<Usuario> findByEmail(String email);
}

/*
 * Spring Data repository for menu modules, with a lookup of one module by its nombre.
 */
package com.ralradex.infinityapi.repositorio;

import com.ralradex.infinityapi.entidad.Modulo;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;

public interface ModuloRepositorio extends JpaRepository<Modulo, Long> {

    Optional<Modulo> findByNombre(String nombre);
}

/*
 * Spring Data repository for Conyuge that returns the spouse record of one client, if there is
 * one.
 */
package com.ralradex.infinityapi.repositorio;

import com.ralradex.infinityapi.entidad.Conyuge;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;

public interface ConyugeRepositorio extends JpaRepository<Conyuge, Long> {

    Optional<Conyuge> findByClienteId(Long clienteId);
}

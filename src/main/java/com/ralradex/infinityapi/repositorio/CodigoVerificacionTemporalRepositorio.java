/*
 * Spring Data repository for temporary codes, which are looked up by email, codigo and tipo
 * together.
 */
package com.ralradex.infinityapi.repositorio;

import com.ralradex.infinityapi.entidad.CodigoVerificacionTemporal;

import java.time.LocalDateTime;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;

public interface CodigoVerificacionTemporalRepositorio extends JpaRepository<CodigoVerificacionTemporal, Long> {

    void deleteByEmailAndTipo(String email, String tipo);

    Optional<CodigoVerificacionTemporal> findByEmailAndCodigoAndTipo(String email, String codigo, String tipo);

    /**
     * Removes every code whose expiraEn is earlier than the given time; passing now clears the
     * expired ones.
     */
    void deleteByExpiraEnBefore(LocalDateTime fecha);
}

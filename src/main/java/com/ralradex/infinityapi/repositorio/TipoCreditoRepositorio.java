/*
 * Spring Data repository for credit products, found by their unique nombre or listed when activo
 * is true.
 */
package com.ralradex.infinityapi.repositorio;

import com.ralradex.infinityapi.entidad.TipoCredito;

import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;

public interface TipoCreditoRepositorio extends JpaRepository<TipoCredito, Long> {

    Optional<TipoCredito> findByNombre(String nombre);

    List<TipoCredito> findByActivoTrue();
}

/*
 * Spring Data repository for currencies, found by codigo or listed when their activo flag is true.
 */
package com.ralradex.infinityapi.repositorio;

import com.ralradex.infinityapi.entidad.Moneda;

import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;

public interface MonedaRepositorio extends JpaRepository<Moneda, Long> {

    Optional<Moneda> findByCodigo(String codigo);

    List<Moneda> findByActivoTrue();
}

/*
 * Spring Data repository for a credit's instalments, returned either unordered or sorted by
 * numeroCuota in ascending order.
 */
package com.ralradex.infinityapi.repositorio;

import com.ralradex.infinityapi.entidad.Cuota;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface CuotaRepositorio extends JpaRepository<Cuota, Long> {

    List<Cuota> findByCreditoId(Long creditoId);

    List<Cuota> findByCreditoIdOrderByNumeroCuotaAsc(Long creditoId);
}

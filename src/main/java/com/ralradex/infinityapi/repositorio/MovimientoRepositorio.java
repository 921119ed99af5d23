/*
 * Spring Data repository for movements; it lists every movement of one credit, in no set order.
 */
package com.ralradex.infinityapi.repositorio;

import com.ralradex.infinityapi.entidad.Movimiento;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface MovimientoRepositorio extends JpaRepository<Movimiento, Long> {

    List<Movimiento> findByCreditoId(Long creditoId);
}

/*
 * Spring Data repository for credits, listed by client, by a single estado, or by any of several
 * estados.
 */
package com.ralradex.infinityapi.repositorio;

import com.ralradex.infinityapi.entidad.Credito;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface CreditoRepositorio extends JpaRepository<Credito, Long> {

    List<Credito> findByClienteId(Long clienteId);

    List<Credito> findByEstado(String estado);

    List<Credito> findByEstadoIn(List<String> estados);
}

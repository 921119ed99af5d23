/*
 * Spring Data repository for wallets. findByClienteId returns an Optional, so it expects at most
 * one wallet per client.
 */
package com.ralradex.infinityapi.repositorio;

import com.ralradex.infinityapi.entidad.CuentaVirtual;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;

public interface CuentaVirtualRepositorio extends JpaRepository<CuentaVirtual, Long> {

    Optional<CuentaVirtual> findByClienteId(Long clienteId);
}

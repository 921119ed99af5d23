/*
 * Spring Data repository for bank accounts that lists one client's accounts in a given estado.
 */
package com.ralradex.infinityapi.repositorio;

import com.ralradex.infinityapi.entidad.CuentaBancaria;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface CuentaBancariaRepositorio extends JpaRepository<CuentaBancaria, Long> {

    List<CuentaBancaria> findByClienteIdAndEstado(Long clienteId, String estado);
}

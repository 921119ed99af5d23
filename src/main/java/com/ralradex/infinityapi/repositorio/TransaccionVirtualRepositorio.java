/*
 * Spring Data repository for wallet entries; it returns at most the 20 newest entries of one
 * wallet, ordered by fecha.
 */
package com.ralradex.infinityapi.repositorio;

import com.ralradex.infinityapi.entidad.TransaccionVirtual;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface TransaccionVirtualRepositorio extends JpaRepository<TransaccionVirtual, Long> {

    List<TransaccionVirtual> findTop20ByCuentaVirtualIdOrderByFechaDesc(Long cuentaVirtualId);
}

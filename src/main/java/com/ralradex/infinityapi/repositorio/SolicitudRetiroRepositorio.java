/*
 * Spring Data repository for withdrawals. It lists one wallet's requests newest first, or every
 * request in one estado oldest first, as a work queue.
 */
package com.ralradex.infinityapi.repositorio;

import com.ralradex.infinityapi.entidad.SolicitudRetiro;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface SolicitudRetiroRepositorio extends JpaRepository<SolicitudRetiro, Long> {

    List<SolicitudRetiro> findByCuentaVirtualIdOrderByFechaSolicitudDesc(Long cuentaVirtualId);

    List<SolicitudRetiro> findByEstadoOrderByFechaSolicitudAsc(String estado);
}

/*
 * Spring Data repository for requirements; it lists those attached to one credit, by the credit's
 * id.
 */
package com.ralradex.infinityapi.repositorio;

import com.ralradex.infinityapi.entidad.Requisito;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface RequisitoRepositorio extends JpaRepository<Requisito, Long> {

    List<Requisito> findByCreditoId(Long creditoId);
}

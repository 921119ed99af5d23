/*
 * Spring Data repository for amount ranges; it lists the ranges belonging to one credit product,
 * by the product's id.
 */
package com.ralradex.infinityapi.repositorio;

import com.ralradex.infinityapi.entidad.RangoInteres;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface RangoInteresRepositorio extends JpaRepository<RangoInteres, Long> {

    List<RangoInteres> findByTipoCreditoId(Long tipoCreditoId);
}

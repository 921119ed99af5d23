/*
 * Spring Data repository for Garante, with only the inherited CRUD methods.
 */
package com.ralradex.infinityapi.repositorio;

import com.ralradex.infinityapi.entidad.Garante;

import org.springframework.data.jpa.repository.JpaRepository;

public interface GaranteRepositorio extends JpaRepository<Garante, Long> {
}

/*
 * Spring Data repository for Trabajador, with only the inherited CRUD methods.
 */
package com.ralradex.infinityapi.repositorio;

import com.ralradex.infinityapi.entidad.Trabajador;

import org.springframework.data.jpa.repository.JpaRepository;

public interface TrabajadorRepositorio extends JpaRepository<Trabajador, Long> {
}

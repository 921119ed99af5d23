/*
 * Maps a row of the monedas table: a currency's codigo, nombre and simbolo, plus an activo flag
 * that findByActivoTrue filters on.
 */
package com.ralradex.infinityapi.entidad;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

/**
 * Currency a credit can be requested in. New currencies start active.
 */
@Entity
@Table(name = "monedas")
public class Moneda {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	/**
	 * Unique and not null at the database level, so saving a second currency with the same codigo
	 * fails on insert. findByCodigo relies on this to return at most one row.
	 */
	@Column(unique = true, nullable = false)
	private String codigo;

	private String nombre;

	private String simbolo;

	/**
	 * Also applies when Jackson builds the object through the no-argument constructor, so a JSON
	 * body without activo yields true.
	 */
	private boolean activo = true;

	public Moneda() {
	}

	public Moneda(String codigo, String nombre, String simbolo) {
		this.codigo = codigo;
		this.nombre = nombre;
		this.simbolo = simbolo;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public String getSimbolo() {
		return simbolo;
	}

	public void setSimbolo(String simbolo) {
		this.simbolo = simbolo;
	}

	public boolean isActivo() {
		return activo;
	}

	public void setActivo(boolean activo) {
		this.activo = activo;
	}
}

/*
 * Maps a row of the roles table with a unique nombre and a descripcion.
 */
package com.ralradex.infinityapi.entidad;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

/**
 * Role whose name, such as ROLE_ADMIN, is the user's only authority.
 */
@Entity
@Table(name = "roles")
public class Rol {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	/**
	 * Unique, so RolRepositorio.findByNombre finds at most one role. Usuario.getAuthorities turns
	 * this value into the user's granted authority.
	 */
	@Column(unique = true, nullable = false)
	private String nombre;

	private String descripcion;

	public Rol() {
	}

	/**
	 * Takes an explicit id, unlike the no-argument constructor, so a caller can build a role with
	 * a known key.
	 */
	public Rol(Long id, String nombre, String descripcion) {
		this.id = id;
		this.nombre = nombre;
		this.descripcion = descripcion;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}
}

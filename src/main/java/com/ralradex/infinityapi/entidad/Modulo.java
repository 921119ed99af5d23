/*
 * Maps a row of the modulos table with the nombre, descripcion, icono and ruta that describe one
 * menu entry. Permission rows in PermisoRolModulo point back at it.
 */
package com.ralradex.infinityapi.entidad;

import com.fasterxml.jackson.annotation.JsonIgnore;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.OneToMany;
import jakarta.persistence.Table;

import java.util.List;

/**
 * Menu module. Deleting a module deletes its role permissions with it.
 */
@Entity
@Table(name = "modulos")
public class Modulo {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	private String nombre;

	private String descripcion;

	private String icono;

	private String ruta;

	/**
	 * Inverse side, mapped by the modulo field of PermisoRolModulo. Only REMOVE cascades, so
	 * saving a module does not save its permissions; they are saved on their own.
	 */
	@OneToMany(mappedBy = "modulo", cascade = CascadeType.REMOVE)
	@JsonIgnore
	private List<PermisoRolModulo> permisos;

	public Modulo() {
	}

	/**
	 * Leaves id null so the identity column assigns it when the module is first saved.
	 */
	public Modulo(String nombre, String descripcion, String icono, String ruta) {
		this.nombre = nombre;
		this.descripcion = descripcion;
		this.icono = icono;
		this.ruta = ruta;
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

	public String getIcono() {
		return icono;
	}

	public void setIcono(String icono) {
		this.icono = icono;
	}

	public String getRuta() {
		return ruta;
	}

	public void setRuta(String ruta) {
		this.ruta = ruta;
	}
}

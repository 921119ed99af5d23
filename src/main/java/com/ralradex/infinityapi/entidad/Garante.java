/*
 * Maps a row of the garantes table holding a guarantor's nombreCompleto, dni and telefono. The id
 * is assigned by the database through an identity column on insert.
 */
package com.ralradex.infinityapi.entidad;

import com.fasterxml.jackson.annotation.JsonIgnore;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

/**
 * Guarantor of a credit. Its credito is left out of JSON.
 */
@Entity
@Table(name = "garantes")
public class Garante {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	/**
	 * Owning side of the many-to-one link, so the credito_id column is written from this field.
	 * Setting it is how a guarantor gets attached, and several guarantors may point at the same
	 * credit.
	 */
	@ManyToOne
	@JoinColumn(name = "credito_id")
	@JsonIgnore
	private Credito credito;

	private String nombreCompleto;

	private String dni;

	private String telefono;

	public Garante() {
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Credito getCredito() {
		return credito;
	}

	public void setCredito(Credito credito) {
		this.credito = credito;
	}

	public String getNombreCompleto() {
		return nombreCompleto;
	}

	public void setNombreCompleto(String nombreCompleto) {
		this.nombreCompleto = nombreCompleto;
	}

	public String getDni() {
		return dni;
	}

	public void setDni(String dni) {
		this.dni = dni;
	}

	public String getTelefono() {
		return telefono;
	}

	public void setTelefono(String telefono) {
		this.telefono = telefono;
	}
}

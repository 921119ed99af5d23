/*
 * Maps a row of the requisitos table: a named document with its estado, obligatorio flag and
 * urlDocumento. It is linked both to a credit and to a client through separate foreign keys.
 */
package com.ralradex.infinityapi.entidad;

import com.fasterxml.jackson.annotation.JsonProperty;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

/**
 * Document a credit requires. Credito and cliente are read from JSON, as {"id": ...}, but not written to it.
 */
@Entity
@Table(name = "requisitos")
public class Requisito {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	private String nombre;

	@ManyToOne
	@JoinColumn(name = "credito_id")
	@JsonProperty(access = JsonProperty.Access.WRITE_ONLY)
	private Credito credito;

	/**
	 * Held apart from credito, so nothing in this class keeps this client equal to the credit's
	 * own client.
	 */
	@ManyToOne
	@JoinColumn(name = "cliente_id")
	@JsonProperty(access = JsonProperty.Access.WRITE_ONLY)
	private Cliente cliente;

	/**
	 * Plain text status; this class fixes no set of values.
	 */
	private String estado;

	/**
	 * A Boolean wrapper, so a missing value stays null and is distinct from false.
	 */
	private Boolean obligatorio;

	/**
	 * Only the location of the document is stored; the file itself is not held in this row.
	 */
	private String urlDocumento;

	public Requisito() {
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

	public Credito getCredito() {
		return credito;
	}

	public void setCredito(Credito credito) {
		this.credito = credito;
	}

	public Cliente getCliente() {
		return cliente;
	}

	public void setCliente(Cliente cliente) {
		this.cliente = cliente;
	}

	public String getEstado() {
		return estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

	public Boolean getObligatorio() {
		return obligatorio;
	}

	public void setObligatorio(Boolean obligatorio) {
		this.obligatorio = obligatorio;
	}

	public String getUrlDocumento() {
		return urlDocumento;
	}

	public void setUrlDocumento(String urlDocumento) {
		this.urlDocumento = urlDocumento;
	}
}

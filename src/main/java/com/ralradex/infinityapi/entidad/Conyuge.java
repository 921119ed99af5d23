/*
 * Maps a row of the conyuges table holding a client's spouse data: name, DNI, occupation, monthly
 * income, phone and address. It is the side of the one-to-one link with Cliente that owns the
 * cliente_id column.
 */
package com.ralradex.infinityapi.entidad;

import com.fasterxml.jackson.annotation.JsonIgnore;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.OneToOne;
import jakarta.persistence.Table;

import java.math.BigDecimal;

/**
 * Spouse of a client. Its cliente is left out of JSON.
 */
@Entity
@Table(name = "conyuges")
public class Conyuge {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	/**
	 * Left out of JSON, so serializing a Cliente, which includes its conyuge, does not loop back
	 * into the client without end.
	 */
	@OneToOne
	@JoinColumn(name = "cliente_id")
	@JsonIgnore
	private Cliente cliente;

	private String nombreCompleto;

	private String dni;

	private String ocupacion;

	/**
	 * Exact BigDecimal, null when unknown. No sign or range check is made here.
	 */
	private BigDecimal ingresosMensuales;

	private String telefono;

	private String direccion;

	public Conyuge() {
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Cliente getCliente() {
		return cliente;
	}

	/**
	 * Setting this is what stores the link, since this side holds cliente_id. Pair it with
	 * Cliente.setConyuge so the two objects agree in memory.
	 */
	public void setCliente(Cliente cliente) {
		this.cliente = cliente;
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

	public String getOcupacion() {
		return ocupacion;
	}

	public void setOcupacion(String ocupacion) {
		this.ocupacion = ocupacion;
	}

	public BigDecimal getIngresosMensuales() {
		return ingresosMensuales;
	}

	public void setIngresosMensuales(BigDecimal ingresosMensuales) {
		this.ingresosMensuales = ingresosMensuales;
	}

	public String getTelefono() {
		return telefono;
	}

	public void setTelefono(String telefono) {
		this.telefono = telefono;
	}

	public String getDireccion() {
		return direccion;
	}

	public void setDireccion(String direccion) {
		this.direccion = direccion;
	}
}

/*
 * Maps a row of the trabajadores table with an employee's dni, cargo, salario, hiring date and
 * contract data. It is joined one-to-one to the Usuario that signs in.
 */
package com.ralradex.infinityapi.entidad;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.OneToOne;
import jakarta.persistence.Table;

import java.math.BigDecimal;
import java.time.LocalDate;

/**
 * Staff profile linked to one Usuario.
 */
@Entity
@Table(name = "trabajadores")
public class Trabajador {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	/**
	 * Owning side, so usuario_id is written from this field. Serializing a worker also writes out
	 * the user, whose own annotations hide its password and code.
	 */
	@OneToOne
	@JoinColumn(name = "usuario_id")
	private Usuario usuario;

	private String dni;

	private String cargo;

	private BigDecimal salario;

	/**
	 * A date without a time of day, unlike the LocalDateTime stamps in the other entities.
	 */
	private LocalDate fechaContratacion;

	private String tipoContrato;

	/**
	 * A primitive that starts false, unlike the activo flags of Moneda and TipoCredito, which
	 * start true. A new worker therefore has no active contract until this is set.
	 */
	private boolean contratoActivo;

	public Trabajador() {
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	public String getDni() {
		return dni;
	}

	public void setDni(String dni) {
		this.dni = dni;
	}

	public String getCargo() {
		return cargo;
	}

	public void setCargo(String cargo) {
		this.cargo = cargo;
	}

	public BigDecimal getSalario() {
		return salario;
	}

	public void setSalario(BigDecimal salario) {
		this.salario = salario;
	}

	public LocalDate getFechaContratacion() {
		return fechaContratacion;
	}

	public void setFechaContratacion(LocalDate fechaContratacion) {
		this.fechaContratacion = fechaContratacion;
	}

	public String getTipoContrato() {
		return tipoContrato;
	}

	public void setTipoContrato(String tipoContrato) {
		this.tipoContrato = tipoContrato;
	}

	public boolean isContratoActivo() {
		return contratoActivo;
	}

	public void setContratoActivo(boolean contratoActivo) {
		this.contratoActivo = contratoActivo;
	}
}

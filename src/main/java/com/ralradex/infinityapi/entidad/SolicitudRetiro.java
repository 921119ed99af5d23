/*
 * Maps a row of the solicitudes_retiro table: an amount taken from one CuentaVirtual and sent to
 * one CuentaBancaria, with its estado and the data recorded when it is processed.
 * SolicitudRetiroRepositorio lists requests per wallet newest first, or per estado oldest first.
 */
package com.ralradex.infinityapi.entidad;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

import java.math.BigDecimal;
import java.time.LocalDateTime;

/**
 * Withdrawal from a wallet to a bank account, PENDIENTE until treasury completes or rejects it.
 */
@Entity
@Table(name = "solicitudes_retiro")
public class SolicitudRetiro {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	/**
	 * Neither account link carries JsonIgnore, so both linked accounts are written out in full
	 * when a request is serialized.
	 */
	@ManyToOne
	@JoinColumn(name = "cuenta_virtual_id")
	private CuentaVirtual cuentaVirtual;

	@ManyToOne
	@JoinColumn(name = "cuenta_bancaria_id")
	private CuentaBancaria cuentaBancaria;

	private BigDecimal monto;

	/**
	 * Free text; queue lookups pass a state name such as PENDIENTE to
	 * findByEstadoOrderByFechaSolicitudAsc.
	 */
	private String estado;

	private String numeroOperacion;

	private String procesadoPor;

	/**
	 * Taken from the JVM clock when the object is built; both repository queries sort on it.
	 */
	private LocalDateTime fechaSolicitud = LocalDateTime.now();

	/**
	 * Starts null, as do numeroOperacion and procesadoPor; this class never sets them itself.
	 */
	private LocalDateTime fechaProcesamiento;

	public SolicitudRetiro() {
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public CuentaVirtual getCuentaVirtual() {
		return cuentaVirtual;
	}

	public void setCuentaVirtual(CuentaVirtual cuentaVirtual) {
		this.cuentaVirtual = cuentaVirtual;
	}

	public CuentaBancaria getCuentaBancaria() {
		return cuentaBancaria;
	}

	public void setCuentaBancaria(CuentaBancaria cuentaBancaria) {
		this.cuentaBancaria = cuentaBancaria;
	}

	public BigDecimal getMonto() {
		return monto;
	}

	public void setMonto(BigDecimal monto) {
		this.monto = monto;
	}

	public String getEstado() {
		return estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

	public String getNumeroOperacion() {
		return numeroOperacion;
	}

	public void setNumeroOperacion(String numeroOperacion) {
		this.numeroOperacion = numeroOperacion;
	}

	public String getProcesadoPor() {
		return procesadoPor;
	}

	public void setProcesadoPor(String procesadoPor) {
		this.procesadoPor = procesadoPor;
	}

	public LocalDateTime getFechaSolicitud() {
		return fechaSolicitud;
	}

	public void setFechaSolicitud(LocalDateTime fechaSolicitud) {
		this.fechaSolicitud = fechaSolicitud;
	}

	public LocalDateTime getFechaProcesamiento() {
		return fechaProcesamiento;
	}

	public void setFechaProcesamiento(LocalDateTime fechaProcesamiento) {
		this.fechaProcesamiento = fechaProcesamiento;
	}
}

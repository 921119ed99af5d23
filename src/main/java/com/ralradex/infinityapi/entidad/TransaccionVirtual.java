/*
 * Maps a row of the transacciones_virtuales table: one entry in a wallet's history with its tipo,
 * concepto, monto, saldoResultante, referencia and timestamp.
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

import java.math.BigDecimal;
import java.time.LocalDateTime;

/**
 * Entry in a wallet's history. Its cuentaVirtual is left out of JSON.
 */
@Entity
@Table(name = "transacciones_virtuales")
public class TransaccionVirtual {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	/**
	 * Owning side through cuenta_virtual_id; the repository's history query filters on this link.
	 */
	@ManyToOne
	@JoinColumn(name = "cuenta_virtual_id")
	@JsonIgnore
	private CuentaVirtual cuentaVirtual;

	private String tipo;

	private String concepto;

	private BigDecimal monto;

	/**
	 * Stored as given, not computed here, so it keeps the balance recorded when the entry was
	 * written even if later entries change the wallet.
	 */
	private BigDecimal saldoResultante;

	private String referencia;

	/**
	 * Set from the JVM clock at construction. findTop20ByCuentaVirtualIdOrderByFechaDesc orders by
	 * it, so this time decides which entries fall among the latest 20.
	 */
	private LocalDateTime fecha = LocalDateTime.now();

	public TransaccionVirtual() {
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

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public String getConcepto() {
		return concepto;
	}

	public void setConcepto(String concepto) {
		this.concepto = concepto;
	}

	public BigDecimal getMonto() {
		return monto;
	}

	public void setMonto(BigDecimal monto) {
		this.monto = monto;
	}

	public BigDecimal getSaldoResultante() {
		return saldoResultante;
	}

	public void setSaldoResultante(BigDecimal saldoResultante) {
		this.saldoResultante = saldoResultante;
	}

	public String getReferencia() {
		return referencia;
	}

	public void setReferencia(String referencia) {
		this.referencia = referencia;
	}

	public LocalDateTime getFecha() {
		return fecha;
	}

	public void setFecha(LocalDateTime fecha) {
		this.fecha = fecha;
	}
}

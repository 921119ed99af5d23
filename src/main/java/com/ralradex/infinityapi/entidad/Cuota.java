/*
 * Maps a row of the cuotas table: one numbered instalment of a Credito. It holds the due date, the
 * amounts that make the instalment up, the remaining balance, grace and status flags, arrears data
 * and payment details. Every value is a plain stored column with no computation in the class, so
 * related fields stay consistent only if the caller sets them together.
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
import java.time.LocalDate;

/**
 * One instalment of a credit's schedule. Its credito is left out of JSON.
 */
@Entity
@Table(name = "cuotas")
public class Cuota {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	/**
	 * Owning many-to-one link through credito_id. It is hidden from JSON, so a serialized
	 * instalment does not embed its credit.
	 */
	@ManyToOne
	@JoinColumn(name = "credito_id")
	@JsonIgnore
	private Credito credito;

	private Integer numeroCuota;

	private LocalDate fechaVencimiento;

	private BigDecimal capital;

	private BigDecimal interes;

	private BigDecimal comision;

	private BigDecimal seguro;

	/**
	 * Stored on its own. Setting capital, interes, comision or seguro never updates it, because no
	 * method here computes it from them.
	 */
	private BigDecimal totalCuota;

	/**
	 * Also a stored value; it is not recalculated from other instalments.
	 */
	private BigDecimal saldoRestante;

	/**
	 * Wrapper Boolean, so it can be null as well as true or false. Unboxing a null in a condition
	 * throws NullPointerException.
	 */
	private Boolean esGracia;

	private String estadoCuota;

	/**
	 * Like penalidad, a nullable BigDecimal with no initializer.
	 */
	private BigDecimal interesMora;

	private BigDecimal penalidad;

	/**
	 * Integer, so null until set. Nothing here derives it from fechaVencimiento and the current
	 * date.
	 */
	private Integer diasAtraso;

	private String metodoPago;

	private String numeroComprobante;

	/**
	 * LocalDate with no time part; null until set.
	 */
	private LocalDate fechaPago;

	/**
	 * A raw id, not a JPA relation. No foreign key is mapped, the next Cuota is not loaded with
	 * this one, and Hibernate does not check that the id exists.
	 */
	private Long cuotaSiguienteId;

	public Cuota() {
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

	public Integer getNumeroCuota() {
		return numeroCuota;
	}

	public void setNumeroCuota(Integer numeroCuota) {
		this.numeroCuota = numeroCuota;
	}

	public LocalDate getFechaVencimiento() {
		return fechaVencimiento;
	}

	public void setFechaVencimiento(LocalDate fechaVencimiento) {
		this.fechaVencimiento = fechaVencimiento;
	}

	public BigDecimal getCapital() {
		return capital;
	}

	public void setCapital(BigDecimal capital) {
		this.capital = capital;
	}

	public BigDecimal getInteres() {
		return interes;
	}

	public void setInteres(BigDecimal interes) {
		this.interes = interes;
	}

	public BigDecimal getComision() {
		return comision;
	}

	public void setComision(BigDecimal comision) {
		this.comision = comision;
	}

	public BigDecimal getSeguro() {
		return seguro;
	}

	public void setSeguro(BigDecimal seguro) {
		this.seguro = seguro;
	}

	public BigDecimal getTotalCuota() {
		return totalCuota;
	}

	public void setTotalCuota(BigDecimal totalCuota) {
		this.totalCuota = totalCuota;
	}

	public BigDecimal getSaldoRestante() {
		return saldoRestante;
	}

	public void setSaldoRestante(BigDecimal saldoRestante) {
		this.saldoRestante = saldoRestante;
	}

	public Boolean getEsGracia() {
		return esGracia;
	}

	public void setEsGracia(Boolean esGracia) {
		this.esGracia = esGracia;
	}

	public String getEstadoCuota() {
		return estadoCuota;
	}

	public void setEstadoCuota(String estadoCuota) {
		this.estadoCuota = estadoCuota;
	}

	public BigDecimal getInteresMora() {
		return interesMora;
	}

	public void setInteresMora(BigDecimal interesMora) {
		this.interesMora = interesMora;
	}

	public BigDecimal getPenalidad() {
		return penalidad;
	}

	public void setPenalidad(BigDecimal penalidad) {
		this.penalidad = penalidad;
	}

	public Integer getDiasAtraso() {
		return diasAtraso;
	}

	public void setDiasAtraso(Integer diasAtraso) {
		this.diasAtraso = diasAtraso;
	}

	public String getMetodoPago() {
		return metodoPago;
	}

	public void setMetodoPago(String metodoPago) {
		this.metodoPago = metodoPago;
	}

	public String getNumeroComprobante() {
		return numeroComprobante;
	}

	public void setNumeroComprobante(String numeroComprobante) {
		this.numeroComprobante = numeroComprobante;
	}

	public LocalDate getFechaPago() {
		return fechaPago;
	}

	public void setFechaPago(LocalDate fechaPago) {
		this.fechaPago = fechaPago;
	}

	public Long getCuotaSiguienteId() {
		return cuotaSiguienteId;
	}

	public void setCuotaSiguienteId(Long cuotaSiguienteId) {
		this.cuotaSiguienteId = cuotaSiguienteId;
	}
}

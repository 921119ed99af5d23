/*
 * Defines one amount band, running from montoMinimo to montoMaximo, together with the monthly rate
 * tasaMensual that applies to it. Bands are stored in rangos_interes and can be tied to a
 * TipoCredito. The entity holds the bounds exactly as given, with no check on their order or on
 * overlap between bands.
 */
package com.ralradex.infinityapi.entidad;

import com.fasterxml.jackson.annotation.JsonIgnore;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

import java.math.BigDecimal;

@Entity
@Table(name = "rangos_interes")
public class RangoInteres extends Auditable {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	/**
	 * All three amounts are declared not null, so a band can be stored only with both bounds and a
	 * rate.
	 */
	@Column(nullable = false)
	private BigDecimal montoMinimo;

	@Column(nullable = false)
	private BigDecimal montoMaximo;

	@Column(nullable = false)
	private BigDecimal tasaMensual;

	/**
	 * Loaded lazily and left out of JSON by JsonIgnore, so turning a band into JSON neither
	 * includes its credit type nor needs that association to be loaded.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "tipo_credito_id")
	@JsonIgnore
	private TipoCredito tipoCredito;

	public RangoInteres() {
	}

	public RangoInteres(BigDecimal montoMinimo, BigDecimal montoMaximo, BigDecimal tasaMensual,
			TipoCredito tipoCredito) {
		this.montoMinimo = montoMinimo;
		this.montoMaximo = montoMaximo;
		this.tasaMensual = tasaMensual;
		this.tipoCredito = tipoCredito;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public BigDecimal getMontoMinimo() {
		return montoMinimo;
	}

	public void setMontoMinimo(BigDecimal montoMinimo) {
		this.montoMinimo = montoMinimo;
	}

	public BigDecimal getMontoMaximo() {
		return montoMaximo;
	}

	public void setMontoMaximo(BigDecimal montoMaximo) {
		this.montoMaximo = montoMaximo;
	}

	public BigDecimal getTasaMensual() {
		return tasaMensual;
	}

	public void setTasaMensual(BigDecimal tasaMensual) {
		this.tasaMensual = tasaMensual;
	}

	public TipoCredito getTipoCredito() {
		return tipoCredito;
	}

	public void setTipoCredito(TipoCredito tipoCredito) {
		this.tipoCredito = tipoCredito;
	}
}

/*
 * Maps a row of the movimientos table: one money movement with its tipo, monto, descripcion and
 * fecha, tied to a credit and optionally to one instalment. For payments, metodoPago,
 * numeroComprobante and the four aplicado amounts record how the sum was received and split.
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

import org.hibernate.annotations.OnDelete;
import org.hibernate.annotations.OnDeleteAction;

/**
 * Money movement on a credit, with how a payment was applied. Its credito is left out of JSON.
 */
@Entity
@Table(name = "movimientos")
public class Movimiento {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	/**
	 * Owning side of the link to the credit through credito_id;
	 * MovimientoRepositorio.findByCreditoId lists a credit's movements by this column.
	 */
	@ManyToOne
	@JoinColumn(name = "credito_id")
	@JsonIgnore
	private Credito credito;

	/**
	 * A regenerated schedule deletes the old instalments; the movement then keeps its figures and
	 * loses only this link.
	 */
	@ManyToOne
	@JoinColumn(name = "cuota_id")
	@OnDelete(action = OnDeleteAction.SET_NULL)
	private Cuota cuota;

	/**
	 * Free text with no fixed set of values here, so callers decide how each kind of movement is
	 * spelled.
	 */
	private String tipo;

	private BigDecimal monto;

	private String descripcion;

	/**
	 * Set from the JVM clock when the object is built, not when it is saved. A value loaded from
	 * the database replaces it.
	 */
	private LocalDateTime fecha = LocalDateTime.now();

	private String metodoPago;

	private String numeroComprobante;

	/**
	 * This and the next three fields each hold one share of an applied payment and are stored next
	 * to monto. This class neither computes nor checks them.
	 */
	private BigDecimal aplicadoInteres;

	private BigDecimal aplicadoMora;

	private BigDecimal aplicadoComision;

	private BigDecimal aplicadoCapital;

	public Movimiento() {
	}

	/**
	 * Fills only the credit, tipo, monto and descripcion. Cuota and the payment fields stay null,
	 * and fecha is the construction time.
	 */
	public Movimiento(Credito credito, String tipo, BigDecimal monto, String descripcion) {
		this.credito = credito;
		this.tipo = tipo;
		this.monto = monto;
		this.descripcion = descripcion;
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

	public Cuota getCuota() {
		return cuota;
	}

	public void setCuota(Cuota cuota) {
		this.cuota = cuota;
	}

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public BigDecimal getMonto() {
		return monto;
	}

	public void setMonto(BigDecimal monto) {
		this.monto = monto;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	public LocalDateTime getFecha() {
		return fecha;
	}

	public void setFecha(LocalDateTime fecha) {
		this.fecha = fecha;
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

	public BigDecimal getAplicadoInteres() {
		return aplicadoInteres;
	}

	public void setAplicadoInteres(BigDecimal aplicadoInteres) {
		this.aplicadoInteres = aplicadoInteres;
	}

	public BigDecimal getAplicadoMora() {
		return aplicadoMora;
	}

	public void setAplicadoMora(BigDecimal aplicadoMora) {
		this.aplicadoMora = aplicadoMora;
	}

	public BigDecimal getAplicadoComision() {
		return aplicadoComision;
	}

	public void setAplicadoComision(BigDecimal aplicadoComision) {
		this.aplicadoComision = aplicadoComision;
	}

	public BigDecimal getAplicadoCapital() {
		return aplicadoCapital;
	}

	public void setAplicadoCapital(BigDecimal aplicadoCapital) {
		this.aplicadoCapital = aplicadoCapital;
	}
}

/*
 * Stores one code row with its email, tipo, expiry time and used flag. It is tied to a user only
 * through the email String, with no entity relation.
 */
package com.ralradex.infinityapi.entidad;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.time.LocalDateTime;

/**
 * One-time code sent by mail for an action (PASSWORD_RESET, 2FA, WALLET_...). New codes are unused.
 */
@Entity
@Table(name = "codigos_verificacion_temporal")
public class CodigoVerificacionTemporal {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	private String email;

	private String codigo;

	private String tipo;

	/**
	 * LocalDateTime has no zone. Comparing it with the current time only makes sense if both
	 * values come from the same zone.
	 */
	private LocalDateTime expiraEn;

	/**
	 * This initializer also runs for the no-argument constructor. When a row is loaded, the stored
	 * column value then replaces it.
	 */
	private boolean usado = false;

	public CodigoVerificacionTemporal() {
	}

	/**
	 * Sets the four values a new code needs. id is left for the database to assign on insert.
	 */
	public CodigoVerificacionTemporal(String email, String codigo, String tipo, LocalDateTime expiraEn) {
		this.email = email;
		this.codigo = codigo;
		this.tipo = tipo;
		this.expiraEn = expiraEn;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public LocalDateTime getExpiraEn() {
		return expiraEn;
	}

	public void setExpiraEn(LocalDateTime expiraEn) {
		this.expiraEn = expiraEn;
	}

	public boolean isUsado() {
		return usado;
	}

	public void setUsado(boolean usado) {
		this.usado = usado;
	}
}

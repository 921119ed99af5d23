/*
 * Maps a row of cuentas_bancarias holding a client's bank name, account number, CCI and status.
 * Several accounts can point at one client through cliente_id.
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
 * Bank account a client withdraws to. New accounts are ACTIVA; deleting one sets INACTIVA.
 */
@Entity
@Table(name = "cuentas_bancarias")
public class CuentaBancaria {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	/**
	 * Owning side of a many-to-one link. It is hidden from JSON, so an account serializes without
	 * nesting its client.
	 */
	@ManyToOne
	@JoinColumn(name = "cliente_id")
	@JsonIgnore
	private Cliente cliente;

	private String banco;

	private String numeroCuenta;

	private String cci;

	/**
	 * The initializer only covers objects created in code. When Hibernate loads a row, it
	 * overwrites this field with the stored column value, which may be any String.
	 */
	private String estado = "ACTIVA";

	public CuentaBancaria() {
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

	public void setCliente(Cliente cliente) {
		this.cliente = cliente;
	}

	public String getBanco() {
		return banco;
	}

	public void setBanco(String banco) {
		this.banco = banco;
	}

	public String getNumeroCuenta() {
		return numeroCuenta;
	}

	public void setNumeroCuenta(String numeroCuenta) {
		this.numeroCuenta = numeroCuenta;
	}

	public String getCci() {
		return cci;
	}

	public void setCci(String cci) {
		this.cci = cci;
	}

	public String getEstado() {
		return estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}
}

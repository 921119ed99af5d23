/*
 * Maps a row of cuentas_virtuales, linked one-to-one to a client through the cliente_id foreign
 * key. It holds an account number and two BigDecimal amounts.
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

/**
 * A client's wallet: the available balance and the amount frozen by pending withdrawals.
 */
@Entity
@Table(name = "cuentas_virtuales")
public class CuentaVirtual {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	/**
	 * Not marked JsonIgnore, unlike the client links in CuentaBancaria and Conyuge, so serializing
	 * a wallet includes its Cliente.
	 */
	@OneToOne
	@JoinColumn(name = "cliente_id")
	private Cliente cliente;

	private String numeroCuenta;

	/**
	 * Neither amount has an initializer, so both are null on a fresh object, and arithmetic on
	 * them throws NullPointerException until they are set.
	 */
	private BigDecimal saldo;

	/**
	 * Kept separate from saldo. No method in this class moves amounts between the two.
	 */
	private BigDecimal saldoCongelado;

	public CuentaVirtual() {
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

	public String getNumeroCuenta() {
		return numeroCuenta;
	}

	public void setNumeroCuenta(String numeroCuenta) {
		this.numeroCuenta = numeroCuenta;
	}

	public BigDecimal getSaldo() {
		return saldo;
	}

	public void setSaldo(BigDecimal saldo) {
		this.saldo = saldo;
	}

	public BigDecimal getSaldoCongelado() {
		return saldoCongelado;
	}

	public void setSaldoCongelado(BigDecimal saldoCongelado) {
		this.saldoCongelado = saldoCongelado;
	}
}

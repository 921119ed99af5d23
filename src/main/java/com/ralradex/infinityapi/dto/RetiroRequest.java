/*
 * Describes a wallet withdrawal by amount, target account id and verification code, with no checks
 * inside the class.
 */
package com.ralradex.infinityapi.dto;

import java.math.BigDecimal;

/**
 * Retiro de la billetera hacia una cuenta bancaria del cliente.
 */
public class RetiroRequest {

    /**
     * BigDecimal keeps the amount exact, and this class accepts zero, negative or null values.
     */
    private BigDecimal monto;
    /**
     * Refers to the bank account by id only, and the account is not loaded here.
     */
    private Long cuentaBancariaId;
    private String codigoVerificacion;

    public RetiroRequest() {
    }

    public BigDecimal getMonto() {
        return monto;
    }

    public void setMonto(BigDecimal monto) {
        this.monto = monto;
    }

    public Long getCuentaBancariaId() {
        return cuentaBancariaId;
    }

    public void setCuentaBancariaId(Long cuentaBancariaId) {
        this.cuentaBancariaId = cuentaBancariaId;
    }

    public String getCodigoVerificacion() {
        return codigoVerificacion;
    }

    public void setCodigoVerificacion(String codigoVerificacion) {
        this.codigoVerificacion = codigoVerificacion;
    }
}

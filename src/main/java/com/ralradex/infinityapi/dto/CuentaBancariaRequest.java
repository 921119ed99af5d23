/*
 * A JSON-bound bean whose four String fields arrive in one request, so the account data and the
 * code that confirms it are submitted together.
 */
package com.ralradex.infinityapi.dto;

/**
 * Cuenta bancaria a registrar, con el código enviado por correo.
 */
public class CuentaBancariaRequest {

    private String banco;
    /**
     * The account number and cci are strings, so leading zeros are kept and long codes cannot
     * overflow a numeric type.
     */
    private String numeroCuenta;
    private String cci;
    private String codigoVerificacion;

    public CuentaBancariaRequest() {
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

    public String getCodigoVerificacion() {
        return codigoVerificacion;
    }

    public void setCodigoVerificacion(String codigoVerificacion) {
        this.codigoVerificacion = codigoVerificacion;
    }
}

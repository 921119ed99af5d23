/*
 * Carries one payment against a credit: the amount, the payment method and the receipt number.
 */
package com.ralradex.infinityapi.dto;

import java.math.BigDecimal;

/**
 * Pago de una cuota o pago anticipado de un crédito.
 */
public class PagoRequest {

    /**
     * BigDecimal keeps the paid amount exact. Nothing in this class requires it, so monto may
     * arrive null.
     */
    private BigDecimal monto;
    /**
     * The method is free text and this class accepts any value.
     */
    private String metodoPago;
    private String numeroComprobante;

    public PagoRequest() {
    }

    public BigDecimal getMonto() {
        return monto;
    }

    public void setMonto(BigDecimal monto) {
        this.monto = monto;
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
}

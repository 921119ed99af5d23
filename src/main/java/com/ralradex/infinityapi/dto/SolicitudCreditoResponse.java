/*
 * Reports the outcome of registering a credit application: the new credit id, its state, the
 * product and currency as names, the amount and a message. It can be built empty and filled
 * through setters, or in one call through the six-argument constructor.
 */
package com.ralradex.infinityapi.dto;

import java.math.BigDecimal;

/**
 * Respuesta al registrar una solicitud de crédito.
 */
public class SolicitudCreditoResponse {

    private Long creditoId;
    /**
     * A String, not an enum, so any text is accepted.
     */
    private String estado;
    private String tipoCredito;
    private String moneda;
    private BigDecimal montoSolicitado;
    private String mensaje;

    public SolicitudCreditoResponse() {
    }

    /**
     * Arguments follow field order. estado, tipoCredito, moneda and mensaje are all strings, so a
     * swap among them compiles without any error.
     */
    public SolicitudCreditoResponse(Long creditoId, String estado, String tipoCredito, String moneda, BigDecimal montoSolicitado, String mensaje) {
        this.creditoId = creditoId;
        this.estado = estado;
        this.tipoCredito = tipoCredito;
        this.moneda = moneda;
        this.montoSolicitado = montoSolicitado;
        this.mensaje = mensaje;
    }

    public Long getCreditoId() {
        return creditoId;
    }

    public void setCreditoId(Long creditoId) {
        this.creditoId = creditoId;
    }

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public String getTipoCredito() {
        return tipoCredito;
    }

    public void setTipoCredito(String tipoCredito) {
        this.tipoCredito = tipoCredito;
    }

    public String getMoneda() {
        return moneda;
    }

    public void setMoneda(String moneda) {
        this.moneda = moneda;
    }

    public BigDecimal getMontoSolicitado() {
        return montoSolicitado;
    }

    public void setMontoSolicitado(BigDecimal montoSolicitado) {
        this.montoSolicitado = montoSolicitado;
    }

    public String getMensaje() {
        return mensaje;
    }

    public void setMensaje(String mensaje) {
        this.mensaje = mensaje;
    }
}

/*
 * Flattens a credit awaiting disbursement into one listing row: credit id, client name and
 * document, amount, currency, credit type and approval time. Values are copied in through setters,
 * so the class holds no link back to the credit entity and computes nothing itself.
 */
package com.ralradex.infinityapi.dto;

import java.math.BigDecimal;
import java.time.LocalDateTime;

/**
 * Crédito aprobado que espera su desembolso.
 */
public class DesembolsoPendienteResponse {

    private Long creditoId;
    private String nombreCliente;
    private String documentoCliente;
    /**
     * BigDecimal makes the amount serialise exactly, for example 2500.50, rather than as a rounded
     * double.
     */
    private BigDecimal montoADesembolsar;
    private String moneda;
    private String tipoCredito;
    /**
     * LocalDateTime carries no time zone, so the approval time appears in JSON without any offset.
     */
    private LocalDateTime fechaAprobacion;

    public DesembolsoPendienteResponse() {
    }

    public Long getCreditoId() {
        return creditoId;
    }

    public void setCreditoId(Long creditoId) {
        this.creditoId = creditoId;
    }

    public String getNombreCliente() {
        return nombreCliente;
    }

    public void setNombreCliente(String nombreCliente) {
        this.nombreCliente = nombreCliente;
    }

    public String getDocumentoCliente() {
        return documentoCliente;
    }

    public void setDocumentoCliente(String documentoCliente) {
        this.documentoCliente = documentoCliente;
    }

    public BigDecimal getMontoADesembolsar() {
        return montoADesembolsar;
    }

    public void setMontoADesembolsar(BigDecimal montoADesembolsar) {
        this.montoADesembolsar = montoADesembolsar;
    }

    public String getMoneda() {
        return moneda;
    }

    public void setMoneda(String moneda) {
        this.moneda = moneda;
    }

    public String getTipoCredito() {
        return tipoCredito;
    }

    public void setTipoCredito(String tipoCredito) {
        this.tipoCredito = tipoCredito;
    }

    public LocalDateTime getFechaAprobacion() {
        return fechaAprobacion;
    }

    public void setFechaAprobacion(LocalDateTime fechaAprobacion) {
        this.fechaAprobacion = fechaAprobacion;
    }
}

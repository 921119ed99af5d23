/*
 * Lists one pending credit application for review: its id, the applicant's identity and address,
 * the amount, the currency and credit type names, the request time and the state. Only a
 * no-argument constructor exists, so each instance is built empty and filled through setters, and
 * any field left unset stays null.
 */
package com.ralradex.infinityapi.dto;

import java.math.BigDecimal;
import java.time.LocalDateTime;

/**
 * Solicitud de crédito que espera evaluación.
 */
public class SolicitudPendienteResponse {

    private Long creditoId;
    private String nombreCliente;
    private String tipoDocumento;
    private String numeroDocumento;
    /**
     * Carries only domicilio, not the separate direccion field of SolicitudCreditoRequest.
     */
    private String domicilio;
    private BigDecimal montoSolicitado;
    /**
     * Currency and credit type are sent as display names rather than ids, unlike in
     * SolicitudCreditoRequest.
     */
    private String monedaNombre;
    private String tipoCreditoNombre;
    /**
     * LocalDateTime carries no time zone or offset, so the value must be read in whatever zone the
     * producer used.
     */
    private LocalDateTime fechaSolicitud;
    /**
     * Free-text state, and nothing in this class limits it to pending values.
     */
    private String estado;

    public SolicitudPendienteResponse() {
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

    public String getTipoDocumento() {
        return tipoDocumento;
    }

    public void setTipoDocumento(String tipoDocumento) {
        this.tipoDocumento = tipoDocumento;
    }

    public String getNumeroDocumento() {
        return numeroDocumento;
    }

    public void setNumeroDocumento(String numeroDocumento) {
        this.numeroDocumento = numeroDocumento;
    }

    public String getDomicilio() {
        return domicilio;
    }

    public void setDomicilio(String domicilio) {
        this.domicilio = domicilio;
    }

    public BigDecimal getMontoSolicitado() {
        return montoSolicitado;
    }

    public void setMontoSolicitado(BigDecimal montoSolicitado) {
        this.montoSolicitado = montoSolicitado;
    }

    public String getMonedaNombre() {
        return monedaNombre;
    }

    public void setMonedaNombre(String monedaNombre) {
        this.monedaNombre = monedaNombre;
    }

    public String getTipoCreditoNombre() {
        return tipoCreditoNombre;
    }

    public void setTipoCreditoNombre(String tipoCreditoNombre) {
        this.tipoCreditoNombre = tipoCreditoNombre;
    }

    public LocalDateTime getFechaSolicitud() {
        return fechaSolicitud;
    }

    public void setFechaSolicitud(LocalDateTime fechaSolicitud) {
        this.fechaSolicitud = fechaSolicitud;
    }

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }
}

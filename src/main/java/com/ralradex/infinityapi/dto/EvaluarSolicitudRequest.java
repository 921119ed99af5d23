/*
 * Carries an evaluator's verdict on a credit application: the target status, the approved amount,
 * term and rate, free-text remarks, and the extra requirements to request. Every field is
 * nullable, so a request may carry terms, requirements, both or neither.
 */
package com.ralradex.infinityapi.dto;

import java.math.BigDecimal;
import java.util.List;

/**
 * Decisión del evaluador sobre una solicitud de crédito.
 */
public class EvaluarSolicitudRequest {

    private String nuevoEstado;
    private BigDecimal montoAprobado;
    /**
     * Integer rather than int, so an omitted term is null instead of 0.
     */
    private Integer plazoMeses;
    private BigDecimal tasaAprobada;
    private String observaciones;
    /**
     * Requirements are given by name as strings, and an empty list and a null list are distinct
     * values here.
     */
    private List<String> requisitosASolicitar;

    public EvaluarSolicitudRequest() {
    }

    public String getNuevoEstado() {
        return nuevoEstado;
    }

    public void setNuevoEstado(String nuevoEstado) {
        this.nuevoEstado = nuevoEstado;
    }

    public BigDecimal getMontoAprobado() {
        return montoAprobado;
    }

    public void setMontoAprobado(BigDecimal montoAprobado) {
        this.montoAprobado = montoAprobado;
    }

    public Integer getPlazoMeses() {
        return plazoMeses;
    }

    public void setPlazoMeses(Integer plazoMeses) {
        this.plazoMeses = plazoMeses;
    }

    public BigDecimal getTasaAprobada() {
        return tasaAprobada;
    }

    public void setTasaAprobada(BigDecimal tasaAprobada) {
        this.tasaAprobada = tasaAprobada;
    }

    public String getObservaciones() {
        return observaciones;
    }

    public void setObservaciones(String observaciones) {
        this.observaciones = observaciones;
    }

    public List<String> getRequisitosASolicitar() {
        return requisitosASolicitar;
    }

    public void setRequisitosASolicitar(List<String> requisitosASolicitar) {
        this.requisitosASolicitar = requisitosASolicitar;
    }
}

/*
 * Carries a partial change to a credit: approved amount, tem, term in months, status and evaluator
 * note.
 */
package com.ralradex.infinityapi.dto;

import java.math.BigDecimal;

/**
 * Cambios de un crédito; los campos nulos no se modifican.
 */
public class UpdateCreditoRequest {

    /**
     * Every field uses a wrapper or reference type so that each one can be null. A primitive int
     * for plazoMeses could not tell "not sent" apart from 0.
     */
    private BigDecimal montoAprobado;
    private BigDecimal tem;
    private Integer plazoMeses;
    /**
     * A plain String. Nothing here checks which status values are allowed.
     */
    private String estado;
    private String observacionEvaluador;

    public UpdateCreditoRequest() {
    }

    public BigDecimal getMontoAprobado() {
        return montoAprobado;
    }

    public void setMontoAprobado(BigDecimal montoAprobado) {
        this.montoAprobado = montoAprobado;
    }

    public BigDecimal getTem() {
        return tem;
    }

    public void setTem(BigDecimal tem) {
        this.tem = tem;
    }

    public Integer getPlazoMeses() {
        return plazoMeses;
    }

    public void setPlazoMeses(Integer plazoMeses) {
        this.plazoMeses = plazoMeses;
    }

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public String getObservacionEvaluador() {
        return observacionEvaluador;
    }

    public void setObservacionEvaluador(String observacionEvaluador) {
        this.observacionEvaluador = observacionEvaluador;
    }
}

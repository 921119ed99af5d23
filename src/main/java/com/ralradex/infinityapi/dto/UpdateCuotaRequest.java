/*
 * Carries a partial change to one instalment: its due date, the four amounts that make it up, and
 * its status.
 */
package com.ralradex.infinityapi.dto;

import java.math.BigDecimal;
import java.time.LocalDate;

/**
 * Cambios de una cuota; los campos nulos no se modifican.
 */
public class UpdateCuotaRequest {

    /**
     * LocalDate holds only a calendar day, with no time or zone.
     */
    private LocalDate fechaVencimiento;
    /**
     * The amounts are BigDecimal rather than primitives, so each one can stay null independently
     * of the others.
     */
    private BigDecimal capital;
    private BigDecimal interes;
    private BigDecimal comision;
    private BigDecimal seguro;
    /**
     * There is no totalCuota, saldoRestante or payment field here, so those Cuota values can't be
     * set through this request.
     */
    private String estadoCuota;

    public UpdateCuotaRequest() {
    }

    public LocalDate getFechaVencimiento() {
        return fechaVencimiento;
    }

    public void setFechaVencimiento(LocalDate fechaVencimiento) {
        this.fechaVencimiento = fechaVencimiento;
    }

    public BigDecimal getCapital() {
        return capital;
    }

    public void setCapital(BigDecimal capital) {
        this.capital = capital;
    }

    public BigDecimal getInteres() {
        return interes;
    }

    public void setInteres(BigDecimal interes) {
        this.interes = interes;
    }

    public BigDecimal getComision() {
        return comision;
    }

    public void setComision(BigDecimal comision) {
        this.comision = comision;
    }

    public BigDecimal getSeguro() {
        return seguro;
    }

    public void setSeguro(BigDecimal seguro) {
        this.seguro = seguro;
    }

    public String getEstadoCuota() {
        return estadoCuota;
    }

    public void setEstadoCuota(String estadoCuota) {
        this.estadoCuota = estadoCuota;
    }
}

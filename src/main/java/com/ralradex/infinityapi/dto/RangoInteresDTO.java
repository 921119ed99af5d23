/*
 * Carries one amount band and its monthly rate as plain values, and links to its credit type by id
 * rather than by object. Nothing here checks that the minimum is below the maximum or that the
 * rate is positive.
 */
package com.ralradex.infinityapi.dto;

import java.math.BigDecimal;

/**
 * Rango de montos y su tasa mensual dentro de un tipo de crédito.
 */
public class RangoInteresDTO {

    private Long id;
    private BigDecimal montoMinimo;
    private BigDecimal montoMaximo;
    private BigDecimal tasaMensual;
    private Long tipoCreditoId;

    public RangoInteresDTO() {
    }

    /**
     * Arguments follow field order. montoMinimo, montoMaximo and tasaMensual are all BigDecimal,
     * so swapping two of them still compiles and only shows up as wrong data.
     */
    public RangoInteresDTO(Long id, BigDecimal montoMinimo, BigDecimal montoMaximo, BigDecimal tasaMensual, Long tipoCreditoId) {
        this.id = id;
        this.montoMinimo = montoMinimo;
        this.montoMaximo = montoMaximo;
        this.tasaMensual = tasaMensual;
        this.tipoCreditoId = tipoCreditoId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public BigDecimal getMontoMinimo() {
        return montoMinimo;
    }

    public void setMontoMinimo(BigDecimal montoMinimo) {
        this.montoMinimo = montoMinimo;
    }

    public BigDecimal getMontoMaximo() {
        return montoMaximo;
    }

    public void setMontoMaximo(BigDecimal montoMaximo) {
        this.montoMaximo = montoMaximo;
    }

    public BigDecimal getTasaMensual() {
        return tasaMensual;
    }

    public void setTasaMensual(BigDecimal tasaMensual) {
        this.tasaMensual = tasaMensual;
    }

    public Long getTipoCreditoId() {
        return tipoCreditoId;
    }

    public void setTipoCreditoId(Long tipoCreditoId) {
        this.tipoCreditoId = tipoCreditoId;
    }
}

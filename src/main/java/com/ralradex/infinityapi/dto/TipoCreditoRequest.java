/*
 * Carries the editable fields of a credit type. The no-argument constructor and the setters let
 * the object be filled one field at a time.
 */
package com.ralradex.infinityapi.dto;

import java.math.BigDecimal;

/**
 * Datos de un tipo de crédito.
 */
public class TipoCreditoRequest {

    private String nombre;
    private String descripcion;
    /**
     * Kept as a BigDecimal so the value stays exact, and it stays null when the caller sends none.
     * The primitive activo below falls back to false instead.
     */
    private BigDecimal temDefecto;
    private boolean activo;

    public TipoCreditoRequest() {
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public BigDecimal getTemDefecto() {
        return temDefecto;
    }

    public void setTemDefecto(BigDecimal temDefecto) {
        this.temDefecto = temDefecto;
    }

    public boolean isActivo() {
        return activo;
    }

    public void setActivo(boolean activo) {
        this.activo = activo;
    }
}

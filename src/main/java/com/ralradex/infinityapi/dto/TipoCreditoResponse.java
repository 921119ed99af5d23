/*
 * Returns a stored credit type together with its list of RangoInteresDTO entries. The
 * five-argument constructor fills the scalar fields, and the ranges are attached afterwards
 * through setRangos.
 */
package com.ralradex.infinityapi.dto;

import java.math.BigDecimal;
import java.util.List;

/**
 * Tipo de crédito con sus rangos de tasa.
 */
public class TipoCreditoResponse {

    private Long id;
    private String nombre;
    private String descripcion;
    private boolean activo;
    private BigDecimal temDefecto;
    /**
     * Neither constructor sets this field. A response built without a later setRangos call
     * therefore carries null here, not an empty list.
     */
    private List<RangoInteresDTO> rangos;

    public TipoCreditoResponse() {
    }

    /**
     * The arguments are positional. nombre and descripcion are adjacent Strings, so swapping them
     * still compiles but stores each value in the other's field.
     */
    public TipoCreditoResponse(Long id, String nombre, String descripcion, boolean activo, BigDecimal temDefecto) {
        this.id = id;
        this.nombre = nombre;
        this.descripcion = descripcion;
        this.activo = activo;
        this.temDefecto = temDefecto;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public boolean isActivo() {
        return activo;
    }

    public void setActivo(boolean activo) {
        this.activo = activo;
    }

    public BigDecimal getTemDefecto() {
        return temDefecto;
    }

    public void setTemDefecto(BigDecimal temDefecto) {
        this.temDefecto = temDefecto;
    }

    public List<RangoInteresDTO> getRangos() {
        return rangos;
    }

    public void setRangos(List<RangoInteresDTO> rangos) {
        this.rangos = rangos;
    }
}

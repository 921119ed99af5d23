/*
 * Binds a currency's code, name, symbol and active flag. It has no id field and carries only
 * values that can be edited.
 */
package com.ralradex.infinityapi.dto;

/**
 * Datos de una moneda.
 */
public class MonedaRequest {

    private String codigo;
    private String nombre;
    private String simbolo;
    /**
     * A primitive boolean, so a body that omits activo binds as false rather than null.
     */
    private boolean activo;

    public MonedaRequest() {
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getSimbolo() {
        return simbolo;
    }

    public void setSimbolo(String simbolo) {
        this.simbolo = simbolo;
    }

    public boolean isActivo() {
        return activo;
    }

    public void setActivo(boolean activo) {
        this.activo = activo;
    }
}

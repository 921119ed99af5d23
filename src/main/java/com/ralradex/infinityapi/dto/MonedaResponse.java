/*
 * Mirrors MonedaRequest plus the id. It can be built in one call through the all-arguments
 * constructor or through the no-argument constructor and setters.
 */
package com.ralradex.infinityapi.dto;

/**
 * Moneda tal como la ve el cliente del API.
 */
public class MonedaResponse {

    private Long id;
    private String codigo;
    private String nombre;
    private String simbolo;
    private boolean activo;

    public MonedaResponse() {
    }

    /**
     * The parameter order is id, codigo, nombre, simbolo, activo. codigo, nombre and simbolo are
     * all String, so the compiler will not catch two of them swapped.
     */
    public MonedaResponse(Long id, String codigo, String nombre, String simbolo, boolean activo) {
        this.id = id;
        this.codigo = codigo;
        this.nombre = nombre;
        this.simbolo = simbolo;
        this.activo = activo;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

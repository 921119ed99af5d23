/*
 * Returns a role as its id, name and description. It is built either empty through setters or in
 * one step through the three-argument constructor.
 */
package com.ralradex.infinityapi.dto;

/**
 * Rol del sistema.
 */
public class RolResponse {

    private Long id;
    private String nombre;
    private String descripcion;

    public RolResponse() {
    }

    /**
     * Arguments go in field order. nombre and descripcion are both strings, so swapping them still
     * compiles.
     */
    public RolResponse(Long id, String nombre, String descripcion) {
        this.id = id;
        this.nombre = nombre;
        this.descripcion = descripcion;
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
}

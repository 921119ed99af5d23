/*
 * Holds a role's name and description as two plain strings, with no id and no validation.
 */
package com.ralradex.infinityapi.dto;

/**
 * Datos de un rol.
 */
public class RolRequest {

    /**
     * May be null or empty, because the class applies no rule to it.
     */
    private String nombre;
    private String descripcion;

    public RolRequest() {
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

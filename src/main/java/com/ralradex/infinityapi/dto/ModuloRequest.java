/*
 * Binds the editable data of a menu module: name, description, icon and route. It has no id field,
 * so the identity of the module being changed has to come from outside the body, for example the
 * URL.
 */
package com.ralradex.infinityapi.dto;

/**
 * Datos de un módulo del menú.
 */
public class ModuloRequest {

    private String nombre;
    private String descripcion;
    private String icono;
    private String ruta;

    public ModuloRequest() {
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

    public String getIcono() {
        return icono;
    }

    public void setIcono(String icono) {
        this.icono = icono;
    }

    public String getRuta() {
        return ruta;
    }

    public void setRuta(String ruta) {
        this.ruta = ruta;
    }
}

/*
 * Describes one menu module together with a role's permission flags on it. It is built either
 * through the ten-argument constructor or empty and then filled by setters. The four p-prefixed
 * flags carry explicit @JsonProperty names on both getter and setter. Without them, Jackson would
 * derive the name pview from isPView, and the JSON keys would lose the pView spelling.
 */
package com.ralradex.infinityapi.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Módulo del menú con los permisos del rol que lo consulta.
 */
public class ModuloResponse {

    private Long id;
    private String nombre;
    private String descripcion;
    private String icono;
    private String ruta;
    private boolean pView;
    private boolean pEdit;
    private boolean pCreate;
    private boolean pDelete;
    /**
     * Unlike the p flags, verModulo needs no annotation, because isVerModulo already maps to the
     * property verModulo.
     */
    private boolean verModulo;

    public ModuloResponse() {
    }

    /**
     * The argument order is id, nombre, descripcion, icono, ruta, then pView, pEdit, pCreate,
     * pDelete, verModulo. The five booleans are positional, so swapping two at a call site still
     * compiles and silently exchanges permissions.
     */
    public ModuloResponse(Long id, String nombre, String descripcion, String icono, String ruta, boolean pView, boolean pEdit, boolean pCreate, boolean pDelete, boolean verModulo) {
        this.id = id;
        this.nombre = nombre;
        this.descripcion = descripcion;
        this.icono = icono;
        this.ruta = ruta;
        this.pView = pView;
        this.pEdit = pEdit;
        this.pCreate = pCreate;
        this.pDelete = pDelete;
        this.verModulo = verModulo;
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

    @JsonProperty("pView")
    public boolean isPView() {
        return pView;
    }

    @JsonProperty("pView")
    public void setPView(boolean pView) {
        this.pView = pView;
    }

    @JsonProperty("pEdit")
    public boolean isPEdit() {
        return pEdit;
    }

    @JsonProperty("pEdit")
    public void setPEdit(boolean pEdit) {
        this.pEdit = pEdit;
    }

    @JsonProperty("pCreate")
    public boolean isPCreate() {
        return pCreate;
    }

    @JsonProperty("pCreate")
    public void setPCreate(boolean pCreate) {
        this.pCreate = pCreate;
    }

    @JsonProperty("pDelete")
    public boolean isPDelete() {
        return pDelete;
    }

    @JsonProperty("pDelete")
    public void setPDelete(boolean pDelete) {
        this.pDelete = pDelete;
    }

    public boolean isVerModulo() {
        return verModulo;
    }

    public void setVerModulo(boolean verModulo) {
        this.verModulo = verModulo;
    }
}

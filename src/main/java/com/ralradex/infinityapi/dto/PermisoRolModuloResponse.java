/*
 * Reports one role-module permission row with its own id, the role and module given by name and
 * route rather than by id, and five flags. It can be filled through the nine-argument constructor
 * or by setters. The p-prefixed accessors carry explicit @JsonProperty names so the JSON keeps the
 * pView, pCreate, pEdit and pDelete keys.
 */
package com.ralradex.infinityapi.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Permisos de un rol sobre un módulo.
 */
public class PermisoRolModuloResponse {

    private Long id;
    private String rolNombre;
    private String moduloNombre;
    private String moduloRuta;
    private boolean pView;
    private boolean pCreate;
    /**
     * The edit permission is named pEdit here, the same key ModuloResponse uses, while
     * PermisoRolModuloRequest calls it pUpdate.
     */
    private boolean pEdit;
    private boolean pDelete;
    private boolean verModulo;

    public PermisoRolModuloResponse() {
    }

    /**
     * The flag order here is pView, pCreate, pEdit, pDelete, then verModulo, while ModuloResponse
     * takes pEdit before pCreate. Copying a call between the two constructors without reordering
     * swaps the create and edit permissions.
     */
    public PermisoRolModuloResponse(Long id, String rolNombre, String moduloNombre, String moduloRuta, boolean pView, boolean pCreate, boolean pEdit, boolean pDelete, boolean verModulo) {
        this.id = id;
        this.rolNombre = rolNombre;
        this.moduloNombre = moduloNombre;
        this.moduloRuta = moduloRuta;
        this.pView = pView;
        this.pCreate = pCreate;
        this.pEdit = pEdit;
        this.pDelete = pDelete;
        this.verModulo = verModulo;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getRolNombre() {
        return rolNombre;
    }

    public void setRolNombre(String rolNombre) {
        this.rolNombre = rolNombre;
    }

    public String getModuloNombre() {
        return moduloNombre;
    }

    public void setModuloNombre(String moduloNombre) {
        this.moduloNombre = moduloNombre;
    }

    public String getModuloRuta() {
        return moduloRuta;
    }

    public void setModuloRuta(String moduloRuta) {
        this.moduloRuta = moduloRuta;
    }

    @JsonProperty("pView")
    public boolean isPView() {
        return pView;
    }

    @JsonProperty("pView")
    public void setPView(boolean pView) {
        this.pView = pView;
    }

    @JsonProperty("pCreate")
    public boolean isPCreate() {
        return pCreate;
    }

    @JsonProperty("pCreate")
    public void setPCreate(boolean pCreate) {
        this.pCreate = pCreate;
    }

    @JsonProperty("pEdit")
    public boolean isPEdit() {
        return pEdit;
    }

    @JsonProperty("pEdit")
    public void setPEdit(boolean pEdit) {
        this.pEdit = pEdit;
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

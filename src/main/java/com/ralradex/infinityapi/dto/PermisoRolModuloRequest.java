/*
 * Binds a permission assignment that names the role and the module by id and sets four action
 * flags plus menu visibility. The p-prefixed accessors have explicit @JsonProperty names so the
 * JSON keys keep the pView, pCreate, pUpdate and pDelete spelling. Without them, Jackson would use
 * the lowercased names it derives.
 */
package com.ralradex.infinityapi.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Permisos de un rol sobre un módulo. pUpdate se guarda como pEdit.
 */
public class PermisoRolModuloRequest {

    private Long rolId;
    private Long moduloId;
    /**
     * Primitive flags default to false, so any flag left out of the body binds as a denial.
     */
    private boolean pView;
    private boolean pCreate;
    /**
     * Clients must send the key pUpdate. A pEdit key does not set this field, which then stays
     * false.
     */
    private boolean pUpdate;
    private boolean pDelete;
    private boolean verModulo;

    public PermisoRolModuloRequest() {
    }

    public Long getRolId() {
        return rolId;
    }

    public void setRolId(Long rolId) {
        this.rolId = rolId;
    }

    public Long getModuloId() {
        return moduloId;
    }

    public void setModuloId(Long moduloId) {
        this.moduloId = moduloId;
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

    @JsonProperty("pUpdate")
    public boolean isPUpdate() {
        return pUpdate;
    }

    @JsonProperty("pUpdate")
    public void setPUpdate(boolean pUpdate) {
        this.pUpdate = pUpdate;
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

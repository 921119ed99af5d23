/*
 * Returns a user's id, email, full name, role and enabled flag. Because there is no password
 * field, serializing this object can't expose one.
 */
package com.ralradex.infinityapi.dto;

/**
 * Usuario sin su contraseña.
 */
public class UsuarioResponse {

    private Long id;
    private String email;
    private String nombreCompleto;
    /**
     * The role is a String here, unlike the numeric rolId in UsuarioRequest.
     */
    private String rol;
    /**
     * Primitive boolean, so it is false unless it is set or passed to the constructor.
     */
    private boolean habilitado;

    public UsuarioResponse() {
    }

    /**
     * The arguments are positional. email and nombreCompleto are both Strings, so swapping them
     * compiles but mislabels the user.
     */
    public UsuarioResponse(Long id, String email, String nombreCompleto, String rol, boolean habilitado) {
        this.id = id;
        this.email = email;
        this.nombreCompleto = nombreCompleto;
        this.rol = rol;
        this.habilitado = habilitado;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getNombreCompleto() {
        return nombreCompleto;
    }

    public void setNombreCompleto(String nombreCompleto) {
        this.nombreCompleto = nombreCompleto;
    }

    public String getRol() {
        return rol;
    }

    public void setRol(String rol) {
        this.rol = rol;
    }

    public boolean isHabilitado() {
        return habilitado;
    }

    public void setHabilitado(boolean habilitado) {
        this.habilitado = habilitado;
    }
}

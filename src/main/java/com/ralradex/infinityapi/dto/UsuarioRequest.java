/*
 * Holds the fields of an administrative user: email, password, full name and role id. Each field
 * has a getter and a setter.
 */
package com.ralradex.infinityapi.dto;

/**
 * Datos de un usuario administrativo.
 */
public class UsuarioRequest {

    private String email;
    /**
     * Holds the password exactly as sent. This class does no hashing or validation.
     */
    private String contrasena;
    private String nombreCompleto;
    /**
     * Points to a role by id. It is null when no role is sent.
     */
    private Long rolId;

    public UsuarioRequest() {
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getContrasena() {
        return contrasena;
    }

    public void setContrasena(String contrasena) {
        this.contrasena = contrasena;
    }

    public String getNombreCompleto() {
        return nombreCompleto;
    }

    public void setNombreCompleto(String nombreCompleto) {
        this.nombreCompleto = nombreCompleto;
    }

    public Long getRolId() {
        return rolId;
    }

    public void setRolId(Long rolId) {
        this.rolId = rolId;
    }
}

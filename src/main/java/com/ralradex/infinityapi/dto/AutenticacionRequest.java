/*
 * Carries the login email and password as a mutable bean. The no-argument constructor and setters
 * are the shape Jackson needs to bind a JSON request body.
 */
package com.ralradex.infinityapi.dto;

/**
 * Credenciales de inicio de sesión.
 */
public class AutenticacionRequest {

    private String email;
    private String contrasena;

    public AutenticacionRequest() {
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
}

/*
 * Carries the three values needed to reset a password as plain strings. The class neither checks
 * the code nor compares it with anything.
 */
package com.ralradex.infinityapi.dto;

/**
 * Código de recuperación y la nueva contraseña.
 */
public class RestablecerContrasenaRequest {

    private String email;
    private String codigo;
    /**
     * Held as given, with no length or content rule applied here.
     */
    private String nuevaContrasena;

    public RestablecerContrasenaRequest() {
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getNuevaContrasena() {
        return nuevaContrasena;
    }

    public void setNuevaContrasena(String nuevaContrasena) {
        this.nuevaContrasena = nuevaContrasena;
    }
}

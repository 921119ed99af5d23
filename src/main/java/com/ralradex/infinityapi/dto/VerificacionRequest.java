/*
 * Holds the email and the code as two plain Strings. This class does no matching, trimming or
 * format check.
 */
package com.ralradex.infinityapi.dto;

/**
 * Correo y código recibido para verificar una cuenta.
 */
public class VerificacionRequest {

    private String email;
    private String codigo;

    public VerificacionRequest() {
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
}

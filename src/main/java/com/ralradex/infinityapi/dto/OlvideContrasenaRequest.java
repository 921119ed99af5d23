package com.ralradex.infinityapi.dto;

/**
 * Correo al que se envía el código de recuperación.
 */
public class OlvideContrasenaRequest {

    private String email;

    public OlvideContrasenaRequest() {
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}

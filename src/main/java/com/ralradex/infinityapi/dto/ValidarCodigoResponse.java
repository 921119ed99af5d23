/*
 * Pairs a pass/fail flag with a message for the caller. The two-argument constructor sets both at
 * once.
 */
package com.ralradex.infinityapi.dto;

/**
 * Resultado de validar un código 2FA.
 */
public class ValidarCodigoResponse {

    /**
     * Primitive boolean, so the no-argument constructor yields false, meaning not valid, until the
     * flag is set.
     */
    private boolean valido;
    private String mensaje;

    public ValidarCodigoResponse() {
    }

    public ValidarCodigoResponse(boolean valido, String mensaje) {
        this.valido = valido;
        this.mensaje = mensaje;
    }

    public boolean isValido() {
        return valido;
    }

    public void setValido(boolean valido) {
        this.valido = valido;
    }

    public String getMensaje() {
        return mensaje;
    }

    public void setMensaje(String mensaje) {
        this.mensaje = mensaje;
    }
}

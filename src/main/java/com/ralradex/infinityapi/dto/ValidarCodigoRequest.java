package com.ralradex.infinityapi.dto;

/**
 * Código 2FA que el usuario autenticado quiere validar.
 */
public class ValidarCodigoRequest {

    private String codigo;

    public ValidarCodigoRequest() {
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }
}

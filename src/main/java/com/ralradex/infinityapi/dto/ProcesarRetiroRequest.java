/*
 * Holds a treasury decision as three separately settable values, with no validation or link
 * between them inside the class.
 */
package com.ralradex.infinityapi.dto;

/**
 * Decisión de tesorería sobre una solicitud de retiro.
 */
public class ProcesarRetiroRequest {

    /**
     * Boolean rather than boolean, so it stays null until set, and code that unboxes it to boolean
     * while it is null throws NullPointerException.
     */
    private Boolean aprobado;
    private String numeroOperacion;
    private String motivoRechazo;

    public ProcesarRetiroRequest() {
    }

    public Boolean getAprobado() {
        return aprobado;
    }

    public void setAprobado(Boolean aprobado) {
        this.aprobado = aprobado;
    }

    public String getNumeroOperacion() {
        return numeroOperacion;
    }

    public void setNumeroOperacion(String numeroOperacion) {
        this.numeroOperacion = numeroOperacion;
    }

    public String getMotivoRechazo() {
        return motivoRechazo;
    }

    public void setMotivoRechazo(String motivoRechazo) {
        this.motivoRechazo = motivoRechazo;
    }
}

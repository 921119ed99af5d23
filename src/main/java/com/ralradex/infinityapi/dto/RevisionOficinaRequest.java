/*
 * Gathers what an advisor records during an office review: approved amount, term and rate, contact
 * and address data, income, acceptance flags and payment details. Every field is an object type,
 * so each can be null when nothing is sent for it. The class only stores values and applies no
 * rule tying, for example, aceptaContrato to the approved terms.
 */
package com.ralradex.infinityapi.dto;

import java.math.BigDecimal;

/**
 * Datos capturados por el asesor en la revisión en oficina.
 */
public class RevisionOficinaRequest {

    /**
     * The three approved terms are independent values, and nothing here checks them against each
     * other or against any range.
     */
    private BigDecimal montoAprobado;
    private Integer plazoMeses;
    /**
     * This class fixes no unit or scale for the rate, so how it is expressed depends on the code
     * that fills it.
     */
    private BigDecimal tasaAprobada;
    private String contactoFamiliarNombre;
    private String contactoFamiliarCelular;
    /**
     * A Boolean wrapper, so besides true and false it can be null, and unboxing a null into
     * boolean throws NullPointerException.
     */
    private Boolean viveCasaPropia;
    private String direccionActual;
    private String direccionTrabajo;
    private String referenciaTrabajo;
    /**
     * numeroDocumento, email and celular are stored as given, with no format or uniqueness check.
     */
    private String numeroDocumento;
    private String email;
    private String celular;
    private BigDecimal ingresoMensual;
    /**
     * The same three-state Boolean as viveCasaPropia. A null here is distinct from false, and
     * unboxing it throws NullPointerException.
     */
    private Boolean aceptaTasa;
    private Boolean aceptaContrato;
    /**
     * formaPago and garantia are free text, so any value passes through and no set of allowed
     * options is enforced here.
     */
    private String formaPago;
    private String garantia;
    /**
     * The bank account is free text here, unlike the numeric cuentaBancariaId used in
     * RetiroRequest.
     */
    private String cuentaBancaria;
    private String bancoDeposito;

    public RevisionOficinaRequest() {
    }

    public BigDecimal getMontoAprobado() {
        return montoAprobado;
    }

    public void setMontoAprobado(BigDecimal montoAprobado) {
        this.montoAprobado = montoAprobado;
    }

    public Integer getPlazoMeses() {
        return plazoMeses;
    }

    public void setPlazoMeses(Integer plazoMeses) {
        this.plazoMeses = plazoMeses;
    }

    public BigDecimal getTasaAprobada() {
        return tasaAprobada;
    }

    public void setTasaAprobada(BigDecimal tasaAprobada) {
        this.tasaAprobada = tasaAprobada;
    }

    public String getContactoFamiliarNombre() {
        return contactoFamiliarNombre;
    }

    public void setContactoFamiliarNombre(String contactoFamiliarNombre) {
        this.contactoFamiliarNombre = contactoFamiliarNombre;
    }

    public String getContactoFamiliarCelular() {
        return contactoFamiliarCelular;
    }

    public void setContactoFamiliarCelular(String contactoFamiliarCelular) {
        this.contactoFamiliarCelular = contactoFamiliarCelular;
    }

    public Boolean getViveCasaPropia() {
        return viveCasaPropia;
    }

    public void setViveCasaPropia(Boolean viveCasaPropia) {
        this.viveCasaPropia = viveCasaPropia;
    }

    public String getDireccionActual() {
        return direccionActual;
    }

    public void setDireccionActual(String direccionActual) {
        this.direccionActual = direccionActual;
    }

    public String getDireccionTrabajo() {
        return direccionTrabajo;
    }

    public void setDireccionTrabajo(String direccionTrabajo) {
        this.direccionTrabajo = direccionTrabajo;
    }

    public String getReferenciaTrabajo() {
        return referenciaTrabajo;
    }

    public void setReferenciaTrabajo(String referenciaTrabajo) {
        this.referenciaTrabajo = referenciaTrabajo;
    }

    public String getNumeroDocumento() {
        return numeroDocumento;
    }

    public void setNumeroDocumento(String numeroDocumento) {
        this.numeroDocumento = numeroDocumento;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCelular() {
        return celular;
    }

    public void setCelular(String celular) {
        this.celular = celular;
    }

    public BigDecimal getIngresoMensual() {
        return ingresoMensual;
    }

    public void setIngresoMensual(BigDecimal ingresoMensual) {
        this.ingresoMensual = ingresoMensual;
    }

    /**
     * Returns the stored Boolean as it is, including null.
     */
    public Boolean getAceptaTasa() {
        return aceptaTasa;
    }

    public void setAceptaTasa(Boolean aceptaTasa) {
        this.aceptaTasa = aceptaTasa;
    }

    public Boolean getAceptaContrato() {
        return aceptaContrato;
    }

    public void setAceptaContrato(Boolean aceptaContrato) {
        this.aceptaContrato = aceptaContrato;
    }

    public String getFormaPago() {
        return formaPago;
    }

    public void setFormaPago(String formaPago) {
        this.formaPago = formaPago;
    }

    public String getGarantia() {
        return garantia;
    }

    public void setGarantia(String garantia) {
        this.garantia = garantia;
    }

    public String getCuentaBancaria() {
        return cuentaBancaria;
    }

    public void setCuentaBancaria(String cuentaBancaria) {
        this.cuentaBancaria = cuentaBancaria;
    }

    public String getBancoDeposito() {
        return bancoDeposito;
    }

    public void setBancoDeposito(String bancoDeposito) {
        this.bancoDeposito = bancoDeposito;
    }
}

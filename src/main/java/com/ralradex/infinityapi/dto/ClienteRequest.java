/*
 * Collects a client's profile for create or update requests: identity, contact and address,
 * employment and income, spouse details, a family contact, and the credit limit and status. Every
 * field is a reference type, including Boolean for viveCasaPropia and BigDecimal for amounts. An
 * absent JSON property therefore stays null and can be told apart from false or zero.
 */
package com.ralradex.infinityapi.dto;

import java.math.BigDecimal;

/**
 * Datos de perfil de un cliente; los campos nulos no se modifican.
 */
public class ClienteRequest {

    private String nombreCompleto;
    private String email;
    /**
     * Phone numbers are strings so that leading zeros and symbols such as + survive.
     */
    private String telefono;
    private String celular;
    private String tipoDocumento;
    private String numeroDocumento;
    private String direccion;
    private String referencia;
    private String domicilio;
    /**
     * The birth date is kept as text, not a date type, so Jackson accepts any string here. Parsing
     * and the expected format fall to the code that reads this value.
     */
    private String fechaNacimiento;
    private String estadoCivil;
    private String situacionLaboral;
    private String empresa;
    private String cargoOcupacion;
    /**
     * BigDecimal keeps decimal income exact, so 1500.10 stays 1500.10 instead of becoming a binary
     * double approximation.
     */
    private BigDecimal ingresoMensual;
    /**
     * The employer's tax id is text, which keeps any leading zeros that a numeric type would drop.
     */
    private String rucEmpresa;
    private String telefonoEmpresa;
    private String direccionEmpresa;
    private String canalEstadoCuenta;
    private String tipoPersona;
    /**
     * Family contact name and mobile are independent values, and either may be null without the
     * other.
     */
    private String contactoFamiliarNombre;
    private String contactoFamiliarCelular;
    /**
     * A Boolean wrapper rather than boolean, so an omitted value binds as null, not false. With a
     * primitive, leaving the field out could not be told apart from a "no".
     */
    private Boolean viveCasaPropia;
    /**
     * The six spouse fields are independent nullable values, and this class does not tie them to
     * estadoCivil.
     */
    private String conyugeNombre;
    private String conyugeDni;
    private String conyugeOcupacion;
    /**
     * Spouse income uses BigDecimal for the same exactness as ingresoMensual.
     */
    private BigDecimal conyugeIngresos;
    private String conyugeTelefono;
    private String conyugeDireccion;
    /**
     * The credit limit sits in the same request as the profile fields and follows the same
     * nullable rule.
     */
    private BigDecimal limiteCredito;
    /**
     * Status is free text; this class does not restrict it to any set of values.
     */
    private String estado;

    /**
     * Jackson needs this no-argument constructor to create the bean before calling the setter for
     * each JSON property that is present.
     */
    public ClienteRequest() {
    }

    public String getNombreCompleto() {
        return nombreCompleto;
    }

    public void setNombreCompleto(String nombreCompleto) {
        this.nombreCompleto = nombreCompleto;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTelefono() {
        return telefono;
    }

    public void setTelefono(String telefono) {
        this.telefono = telefono;
    }

    public String getCelular() {
        return celular;
    }

    public void setCelular(String celular) {
        this.celular = celular;
    }

    public String getTipoDocumento() {
        return tipoDocumento;
    }

    public void setTipoDocumento(String tipoDocumento) {
        this.tipoDocumento = tipoDocumento;
    }

    public String getNumeroDocumento() {
        return numeroDocumento;
    }

    public void setNumeroDocumento(String numeroDocumento) {
        this.numeroDocumento = numeroDocumento;
    }

    public String getDireccion() {
        return direccion;
    }

    public void setDireccion(String direccion) {
        this.direccion = direccion;
    }

    public String getReferencia() {
        return referencia;
    }

    public void setReferencia(String referencia) {
        this.referencia = referencia;
    }

    public String getDomicilio() {
        return domicilio;
    }

    public void setDomicilio(String domicilio) {
        this.domicilio = domicilio;
    }

    public String getFechaNacimiento() {
        return fechaNacimiento;
    }

    public void setFechaNacimiento(String fechaNacimiento) {
        this.fechaNacimiento = fechaNacimiento;
    }

    public String getEstadoCivil() {
        return estadoCivil;
    }

    public void setEstadoCivil(String estadoCivil) {
        this.estadoCivil = estadoCivil;
    }

    public String getSituacionLaboral() {
        return situacionLaboral;
    }

    public void setSituacionLaboral(String situacionLaboral) {
        this.situacionLaboral = situacionLaboral;
    }

    public String getEmpresa() {
        return empresa;
    }

    public void setEmpresa(String empresa) {
        this.empresa = empresa;
    }

    public String getCargoOcupacion() {
        return cargoOcupacion;
    }

    public void setCargoOcupacion(String cargoOcupacion) {
        this.cargoOcupacion = cargoOcupacion;
    }

    public BigDecimal getIngresoMensual() {
        return ingresoMensual;
    }

    public void setIngresoMensual(BigDecimal ingresoMensual) {
        this.ingresoMensual = ingresoMensual;
    }

    public String getRucEmpresa() {
        return rucEmpresa;
    }

    public void setRucEmpresa(String rucEmpresa) {
        this.rucEmpresa = rucEmpresa;
    }

    public String getTelefonoEmpresa() {
        return telefonoEmpresa;
    }

    public void setTelefonoEmpresa(String telefonoEmpresa) {
        this.telefonoEmpresa = telefonoEmpresa;
    }

    public String getDireccionEmpresa() {
        return direccionEmpresa;
    }

    public void setDireccionEmpresa(String direccionEmpresa) {
        this.direccionEmpresa = direccionEmpresa;
    }

    public String getCanalEstadoCuenta() {
        return canalEstadoCuenta;
    }

    public void setCanalEstadoCuenta(String canalEstadoCuenta) {
        this.canalEstadoCuenta = canalEstadoCuenta;
    }

    public String getTipoPersona() {
        return tipoPersona;
    }

    public void setTipoPersona(String tipoPersona) {
        this.tipoPersona = tipoPersona;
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

    /**
     * A get prefix is used because the type is the Boolean wrapper. Bean introspection picks up an
     * is prefix only for primitive boolean.
     */
    public Boolean getViveCasaPropia() {
        return viveCasaPropia;
    }

    public void setViveCasaPropia(Boolean viveCasaPropia) {
        this.viveCasaPropia = viveCasaPropia;
    }

    public String getConyugeNombre() {
        return conyugeNombre;
    }

    public void setConyugeNombre(String conyugeNombre) {
        this.conyugeNombre = conyugeNombre;
    }

    public String getConyugeDni() {
        return conyugeDni;
    }

    public void setConyugeDni(String conyugeDni) {
        this.conyugeDni = conyugeDni;
    }

    public String getConyugeOcupacion() {
        return conyugeOcupacion;
    }

    public void setConyugeOcupacion(String conyugeOcupacion) {
        this.conyugeOcupacion = conyugeOcupacion;
    }

    public BigDecimal getConyugeIngresos() {
        return conyugeIngresos;
    }

    public void setConyugeIngresos(BigDecimal conyugeIngresos) {
        this.conyugeIngresos = conyugeIngresos;
    }

    public String getConyugeTelefono() {
        return conyugeTelefono;
    }

    public void setConyugeTelefono(String conyugeTelefono) {
        this.conyugeTelefono = conyugeTelefono;
    }

    public String getConyugeDireccion() {
        return conyugeDireccion;
    }

    public void setConyugeDireccion(String conyugeDireccion) {
        this.conyugeDireccion = conyugeDireccion;
    }

    public BigDecimal getLimiteCredito() {
        return limiteCredito;
    }

    public void setLimiteCredito(BigDecimal limiteCredito) {
        this.limiteCredito = limiteCredito;
    }

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }
}

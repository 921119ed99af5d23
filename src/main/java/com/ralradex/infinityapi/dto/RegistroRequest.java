/*
 * Collects registration input as strings, with a no-argument constructor and setters, so a caller
 * builds it empty and fills it field by field. No parsing, trimming or validation happens here.
 */
package com.ralradex.infinityapi.dto;

/**
 * Datos de registro de un cliente, o de un administrador cuando trae secretKey.
 */
public class RegistroRequest {

    private String nombreCompleto;
    private String email;
    /**
     * Stored exactly as set. The class applies no hashing or masking, and the getter returns the
     * same string.
     */
    private String contrasena;
    private String telefono;
    private String tipoDocumento;
    private String numeroDocumento;
    private String direccion;
    /**
     * A String, not a date type, so any format reaches the consumer unparsed, and a bad value only
     * fails where it is converted.
     */
    private String fechaNacimiento;
    /**
     * Stays null when not supplied, because the class gives it no default.
     */
    private String secretKey;

    public RegistroRequest() {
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

    public String getContrasena() {
        return contrasena;
    }

    public void setContrasena(String contrasena) {
        this.contrasena = contrasena;
    }

    public String getTelefono() {
        return telefono;
    }

    public void setTelefono(String telefono) {
        this.telefono = telefono;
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

    public String getFechaNacimiento() {
        return fechaNacimiento;
    }

    public void setFechaNacimiento(String fechaNacimiento) {
        this.fechaNacimiento = fechaNacimiento;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }
}

/*
 * Holds in one object the account fields of a user (email, full name, password, role id) and the
 * employment fields of a worker (DNI, position, salary, hire date, contract type and contract
 * flag). It has a no-argument constructor and a setter for every field.
 */
package com.ralradex.infinityapi.dto;

import java.math.BigDecimal;
import java.time.LocalDate;

/**
 * Datos de un trabajador y de su usuario.
 */
public class TrabajadorRequest {

    private String email;
    private String nombreCompleto;
    /**
     * Holds the password exactly as sent. Nothing in this class hashes, trims or validates it.
     */
    private String contrasena;
    /**
     * Points to a role by id only. It is null when no role is sent.
     */
    private Long rolId;
    private String dni;
    private String cargo;
    /**
     * BigDecimal keeps the salary exact. No sign or range is enforced here.
     */
    private BigDecimal salario;
    private LocalDate fechaContratacion;
    private String tipoContrato;
    /**
     * Primitive boolean, so a request that never sets it reads false rather than null.
     */
    private boolean contratoActivo;

    public TrabajadorRequest() {
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getNombreCompleto() {
        return nombreCompleto;
    }

    public void setNombreCompleto(String nombreCompleto) {
        this.nombreCompleto = nombreCompleto;
    }

    public String getContrasena() {
        return contrasena;
    }

    public void setContrasena(String contrasena) {
        this.contrasena = contrasena;
    }

    public Long getRolId() {
        return rolId;
    }

    public void setRolId(Long rolId) {
        this.rolId = rolId;
    }

    public String getDni() {
        return dni;
    }

    public void setDni(String dni) {
        this.dni = dni;
    }

    public String getCargo() {
        return cargo;
    }

    public void setCargo(String cargo) {
        this.cargo = cargo;
    }

    public BigDecimal getSalario() {
        return salario;
    }

    public void setSalario(BigDecimal salario) {
        this.salario = salario;
    }

    public LocalDate getFechaContratacion() {
        return fechaContratacion;
    }

    public void setFechaContratacion(LocalDate fechaContratacion) {
        this.fechaContratacion = fechaContratacion;
    }

    public String getTipoContrato() {
        return tipoContrato;
    }

    public void setTipoContrato(String tipoContrato) {
        this.tipoContrato = tipoContrato;
    }

    public boolean isContratoActivo() {
        return contratoActivo;
    }

    public void setContratoActivo(boolean contratoActivo) {
        this.contratoActivo = contratoActivo;
    }
}

/*
 * Flattens a worker and its linked user into one object. usuarioId and id are two separate keys,
 * the role comes as a String, and an enabled flag is added. The worker fields mirror
 * TrabajadorRequest but leave out the password.
 */
package com.ralradex.infinityapi.dto;

import java.math.BigDecimal;
import java.time.LocalDate;

/**
 * Trabajador junto con los datos de su usuario.
 */
public class TrabajadorResponse {

    /**
     * Key of the user record. It is distinct from id below, which identifies the worker record, so
     * mixing the two points at the wrong row.
     */
    private Long usuarioId;
    private Long id;
    private String email;
    private String nombreCompleto;
    /**
     * The role is a String here, while TrabajadorRequest sends a numeric rolId.
     */
    private String rol;
    private String dni;
    /**
     * Primitive boolean, so a response built with the no-argument constructor reports false until
     * the flag is set.
     */
    private boolean habilitado;
    private String cargo;
    private BigDecimal salario;
    private LocalDate fechaContratacion;
    private String tipoContrato;
    private boolean contratoActivo;

    public TrabajadorResponse() {
    }

    /**
     * All twelve values are positional. usuarioId and id are both Long, and several neighbouring
     * parameters are Strings, so swapping two of them still compiles but fills the wrong fields.
     * For example, passing (id, usuarioId, ...) silently reverses the two keys.
     */
    public TrabajadorResponse(Long usuarioId, Long id, String email, String nombreCompleto, String rol, String dni, boolean habilitado, String cargo, BigDecimal salario, LocalDate fechaContratacion, String tipoContrato, boolean contratoActivo) {
        this.usuarioId = usuarioId;
        this.id = id;
        this.email = email;
        this.nombreCompleto = nombreCompleto;
        this.rol = rol;
        this.dni = dni;
        this.habilitado = habilitado;
        this.cargo = cargo;
        this.salario = salario;
        this.fechaContratacion = fechaContratacion;
        this.tipoContrato = tipoContrato;
        this.contratoActivo = contratoActivo;
    }

    public Long getUsuarioId() {
        return usuarioId;
    }

    public void setUsuarioId(Long usuarioId) {
        this.usuarioId = usuarioId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public String getRol() {
        return rol;
    }

    public void setRol(String rol) {
        this.rol = rol;
    }

    public String getDni() {
        return dni;
    }

    public void setDni(String dni) {
        this.dni = dni;
    }

    public boolean isHabilitado() {
        return habilitado;
    }

    public void setHabilitado(boolean habilitado) {
        this.habilitado = habilitado;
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

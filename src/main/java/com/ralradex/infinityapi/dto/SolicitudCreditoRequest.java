/*
 * Carries the whole credit application form as a flat set of fields: the requested product and
 * terms, identity and contact data, address parts, employment and income, business details, spouse
 * and guarantor. Every field is an object type, so any of them can be null when the form leaves it
 * out. Dates are kept as text and amounts as BigDecimal. The class parses, trims and validates
 * nothing, so every such rule belongs to the code that reads it.
 */
package com.ralradex.infinityapi.dto;

import java.math.BigDecimal;

/**
 * Formulario completo con el que un cliente solicita un crédito.
 */
public class SolicitudCreditoRequest {

    /**
     * The credit type and currency are given as ids only. No lookup happens in this class, so an
     * unknown id passes through unchanged.
     */
    private Long tipoCreditoId;
    private Long monedaId;
    /**
     * BigDecimal keeps the requested amount exact, and the class accepts null, zero or negative
     * values.
     */
    private BigDecimal montoSolicitado;
    /**
     * plazoMeses and periodoGracia are Integer wrappers, so both stay null when absent, and
     * unboxing either into int while it is null throws NullPointerException.
     */
    private Integer plazoMeses;
    /**
     * No relation between the grace period and the term is checked here, so a grace period longer
     * than the term is stored as given.
     */
    private Integer periodoGracia;
    /**
     * Free text with no format check. How it maps to a real account depends on the code that reads
     * it.
     */
    private String cuentaDesembolso;
    /**
     * A String rather than a fixed set of options, so any channel name passes.
     */
    private String canalEstadoCuenta;
    /**
     * tipoDocumento and numeroDocumento are separate strings, and nothing here checks that the
     * number fits the chosen type.
     */
    private String tipoDocumento;
    private String numeroDocumento;
    /**
     * Held as text, so a malformed date is only noticed where it is parsed.
     */
    private String fechaNacimiento;
    /**
     * domicilio and direccion are two separate fields. The class neither derives one from the
     * other nor checks that they agree.
     */
    private String domicilio;
    private String direccion;
    private String referencia;
    /**
     * telefono and celular are stored independently, and either or both may be null.
     */
    private String telefono;
    private String celular;
    /**
     * tipoPersona is free text. The class does not change which later fields are needed based on
     * it.
     */
    private String tipoPersona;
    private String estadoCivil;
    private String situacionLaboral;
    private String empresa;
    private String cargoOcupacion;
    /**
     * ingresoMensual is separate from ingresoBrutoMensual and otrosIngresos further down, and the
     * class neither sums nor compares them.
     */
    private BigDecimal ingresoMensual;
    /**
     * rucEmpresa, telefonoEmpresa and direccionEmpresa are plain strings without format checks.
     */
    private String rucEmpresa;
    private String telefonoEmpresa;
    private String direccionEmpresa;
    private String nacionalidad;
    private String gradoInstruccion;
    /**
     * The address is split into departamento, provincia, distrito, urbanizacion, manzana, lote and
     * codigoPostal, all strings with no cross-check between levels.
     */
    private String departamento;
    private String provincia;
    private String distrito;
    private String urbanizacion;
    private String manzana;
    private String lote;
    /**
     * A String, so leading zeros survive.
     */
    private String codigoPostal;
    private BigDecimal ingresoBrutoMensual;
    /**
     * rucPropio, rucEmpresa and rucJuridico are held side by side, with no check that only one of
     * them is set.
     */
    private String rucPropio;
    /**
     * A text date like fechaNacimiento, and likewise not parsed here.
     */
    private String fechaIngresoLaboral;
    /**
     * razonSocialJuridica, rucJuridico and representanteLegal are stored whatever tipoPersona
     * holds, and the class neither clears nor requires them.
     */
    private String razonSocialJuridica;
    private String rucJuridico;
    private String representanteLegal;
    /**
     * May be null, which is not the same as zero. A total that adds it must handle that case,
     * since BigDecimal.add with a null argument throws NullPointerException.
     */
    private BigDecimal otrosIngresos;
    private String tipoRenta;
    private String nombrePropioNegocio;
    /**
     * An Integer wrapper, so null means not given, and nothing here rejects negative counts.
     */
    private Integer numeroDependientes;
    /**
     * The conyuge fields are four independent values. They are stored whatever estadoCivil holds,
     * because the class never reads estadoCivil.
     */
    private String conyugeNombre;
    private String conyugeDni;
    /**
     * A BigDecimal like the other incomes, and it is never folded into them here.
     */
    private BigDecimal conyugeIngresos;
    private String conyugeOcupacion;
    /**
     * garanteNombre, garanteDni and garanteTelefono are optional strings, with no check that they
     * are filled together.
     */
    private String garanteNombre;
    private String garanteDni;
    private String garanteTelefono;

    /**
     * Leaves all fifty fields null, so the object is filled only through setters.
     */
    public SolicitudCreditoRequest() {
    }

    public Long getTipoCreditoId() {
        return tipoCreditoId;
    }

    public void setTipoCreditoId(Long tipoCreditoId) {
        this.tipoCreditoId = tipoCreditoId;
    }

    public Long getMonedaId() {
        return monedaId;
    }

    public void setMonedaId(Long monedaId) {
        this.monedaId = monedaId;
    }

    public BigDecimal getMontoSolicitado() {
        return montoSolicitado;
    }

    public void setMontoSolicitado(BigDecimal montoSolicitado) {
        this.montoSolicitado = montoSolicitado;
    }

    public Integer getPlazoMeses() {
        return plazoMeses;
    }

    public void setPlazoMeses(Integer plazoMeses) {
        this.plazoMeses = plazoMeses;
    }

    public Integer getPeriodoGracia() {
        return periodoGracia;
    }

    public void setPeriodoGracia(Integer periodoGracia) {
        this.periodoGracia = periodoGracia;
    }

    public String getCuentaDesembolso() {
        return cuentaDesembolso;
    }

    public void setCuentaDesembolso(String cuentaDesembolso) {
        this.cuentaDesembolso = cuentaDesembolso;
    }

    public String getCanalEstadoCuenta() {
        return canalEstadoCuenta;
    }

    public void setCanalEstadoCuenta(String canalEstadoCuenta) {
        this.canalEstadoCuenta = canalEstadoCuenta;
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

    public String getFechaNacimiento() {
        return fechaNacimiento;
    }

    public void setFechaNacimiento(String fechaNacimiento) {
        this.fechaNacimiento = fechaNacimiento;
    }

    public String getDomicilio() {
        return domicilio;
    }

    public void setDomicilio(String domicilio) {
        this.domicilio = domicilio;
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

    public String getTipoPersona() {
        return tipoPersona;
    }

    public void setTipoPersona(String tipoPersona) {
        this.tipoPersona = tipoPersona;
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

    public String getNacionalidad() {
        return nacionalidad;
    }

    public void setNacionalidad(String nacionalidad) {
        this.nacionalidad = nacionalidad;
    }

    public String getGradoInstruccion() {
        return gradoInstruccion;
    }

    public void setGradoInstruccion(String gradoInstruccion) {
        this.gradoInstruccion = gradoInstruccion;
    }

    public String getDepartamento() {
        return departamento;
    }

    public void setDepartamento(String departamento) {
        this.departamento = departamento;
    }

    public String getProvincia() {
        return provincia;
    }

    public void setProvincia(String provincia) {
        this.provincia = provincia;
    }

    public String getDistrito() {
        return distrito;
    }

    public void setDistrito(String distrito) {
        this.distrito = distrito;
    }

    public String getUrbanizacion() {
        return urbanizacion;
    }

    public void setUrbanizacion(String urbanizacion) {
        this.urbanizacion = urbanizacion;
    }

    public String getManzana() {
        return manzana;
    }

    public void setManzana(String manzana) {
        this.manzana = manzana;
    }

    public String getLote() {
        return lote;
    }

    public void setLote(String lote) {
        this.lote = lote;
    }

    public String getCodigoPostal() {
        return codigoPostal;
    }

    public void setCodigoPostal(String codigoPostal) {
        this.codigoPostal = codigoPostal;
    }

    public BigDecimal getIngresoBrutoMensual() {
        return ingresoBrutoMensual;
    }

    public void setIngresoBrutoMensual(BigDecimal ingresoBrutoMensual) {
        this.ingresoBrutoMensual = ingresoBrutoMensual;
    }

    public String getRucPropio() {
        return rucPropio;
    }

    public void setRucPropio(String rucPropio) {
        this.rucPropio = rucPropio;
    }

    public String getFechaIngresoLaboral() {
        return fechaIngresoLaboral;
    }

    public void setFechaIngresoLaboral(String fechaIngresoLaboral) {
        this.fechaIngresoLaboral = fechaIngresoLaboral;
    }

    public String getRazonSocialJuridica() {
        return razonSocialJuridica;
    }

    public void setRazonSocialJuridica(String razonSocialJuridica) {
        this.razonSocialJuridica = razonSocialJuridica;
    }

    public String getRucJuridico() {
        return rucJuridico;
    }

    public void setRucJuridico(String rucJuridico) {
        this.rucJuridico = rucJuridico;
    }

    public String getRepresentanteLegal() {
        return representanteLegal;
    }

    public void setRepresentanteLegal(String representanteLegal) {
        this.representanteLegal = representanteLegal;
    }

    public BigDecimal getOtrosIngresos() {
        return otrosIngresos;
    }

    public void setOtrosIngresos(BigDecimal otrosIngresos) {
        this.otrosIngresos = otrosIngresos;
    }

    public String getTipoRenta() {
        return tipoRenta;
    }

    public void setTipoRenta(String tipoRenta) {
        this.tipoRenta = tipoRenta;
    }

    public String getNombrePropioNegocio() {
        return nombrePropioNegocio;
    }

    public void setNombrePropioNegocio(String nombrePropioNegocio) {
        this.nombrePropioNegocio = nombrePropioNegocio;
    }

    /**
     * Returns the wrapper as it is, so a caller unboxing it to int must handle null first.
     */
    public Integer getNumeroDependientes() {
        return numeroDependientes;
    }

    public void setNumeroDependientes(Integer numeroDependientes) {
        this.numeroDependientes = numeroDependientes;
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

    public BigDecimal getConyugeIngresos() {
        return conyugeIngresos;
    }

    public void setConyugeIngresos(BigDecimal conyugeIngresos) {
        this.conyugeIngresos = conyugeIngresos;
    }

    public String getConyugeOcupacion() {
        return conyugeOcupacion;
    }

    public void setConyugeOcupacion(String conyugeOcupacion) {
        this.conyugeOcupacion = conyugeOcupacion;
    }

    public String getGaranteNombre() {
        return garanteNombre;
    }

    public void setGaranteNombre(String garanteNombre) {
        this.garanteNombre = garanteNombre;
    }

    public String getGaranteDni() {
        return garanteDni;
    }

    public void setGaranteDni(String garanteDni) {
        this.garanteDni = garanteDni;
    }

    public String getGaranteTelefono() {
        return garanteTelefono;
    }

    /**
     * Like every setter here, it stores the argument without checking it.
     */
    public void setGaranteTelefono(String garanteTelefono) {
        this.garanteTelefono = garanteTelefono;
    }
}

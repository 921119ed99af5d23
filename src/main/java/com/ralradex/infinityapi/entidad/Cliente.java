/*
 * Maps a row of the clientes table: a client's personal, contact, document, employment and
 * credit-application data, linked to its Usuario account and to an optional Conyuge. The client
 * owns the usuario_id foreign key, while the spouse link is owned by Conyuge through its
 * cliente_id column. Status and category values are plain Strings, so this class enforces no set
 * of allowed values.
 */
package com.ralradex.infinityapi.entidad;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.OneToOne;
import jakarta.persistence.Table;

import java.math.BigDecimal;
import java.time.LocalDate;

/**
 * Client profile linked to one Usuario. The spouse is saved and removed with the client.
 */
@Entity
@Table(name = "clientes")
public class Cliente {

	/**
	 * Assigned by the database on insert (IDENTITY), so a new Cliente has a null id until it is
	 * persisted.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	/**
	 * Owning side of the link: this entity writes usuario_id, so calling setUsuario on the client
	 * is what stores the association.
	 */
	@OneToOne
	@JoinColumn(name = "usuario_id")
	private Usuario usuario;

	private String telefono;

	private String celular;

	private String tipoDocumento;

	private String numeroDocumento;

	private String direccion;

	private String referencia;

	private String domicilio;

	/**
	 * LocalDate, a calendar day with no time or zone.
	 */
	private LocalDate fechaNacimiento;

	private String estado;

	/**
	 * There is no initializer, so this is null until set, and code reading it has to handle null
	 * before comparing or adding.
	 */
	private BigDecimal limiteCredito;

	private String estadoCivil;

	private String situacionLaboral;

	private String empresa;

	private String cargoOcupacion;

	/**
	 * Monthly income as an exact BigDecimal. It is null when not provided.
	 */
	private BigDecimal ingresoMensual;

	private String rucEmpresa;

	private String telefonoEmpresa;

	private String direccionEmpresa;

	private String canalEstadoCuenta;

	private String tipoPersona;

	private String contactoFamiliarNombre;

	private String contactoFamiliarCelular;

	/**
	 * Wrapper Boolean, so it has three possible states: true, false, or null when unknown.
	 */
	private Boolean viveCasaPropia;

	/**
	 * Stored as TEXT rather than the default string column, so it can hold long request data. This
	 * class does not parse or check its content.
	 */
	@Column(columnDefinition = "TEXT")
	private String datosSolicitud;

	/**
	 * Inverse side of the link: mappedBy puts the cliente_id column in conyuges. CascadeType.ALL
	 * carries persist, merge, remove, refresh and detach from the client to its spouse.
	 */
	@OneToOne(mappedBy = "cliente", cascade = CascadeType.ALL)
	private Conyuge conyuge;

	public Cliente() {
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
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

	public LocalDate getFechaNacimiento() {
		return fechaNacimiento;
	}

	public void setFechaNacimiento(LocalDate fechaNacimiento) {
		this.fechaNacimiento = fechaNacimiento;
	}

	public String getEstado() {
		return estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

	public BigDecimal getLimiteCredito() {
		return limiteCredito;
	}

	public void setLimiteCredito(BigDecimal limiteCredito) {
		this.limiteCredito = limiteCredito;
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
	 * Returns the wrapper as stored. Unboxing it into a boolean throws NullPointerException when
	 * the value is null.
	 */
	public Boolean getViveCasaPropia() {
		return viveCasaPropia;
	}

	public void setViveCasaPropia(Boolean viveCasaPropia) {
		this.viveCasaPropia = viveCasaPropia;
	}

	public String getDatosSolicitud() {
		return datosSolicitud;
	}

	public void setDatosSolicitud(String datosSolicitud) {
		this.datosSolicitud = datosSolicitud;
	}

	public Conyuge getConyuge() {
		return conyuge;
	}

	/**
	 * Sets only this side of the link. Conyuge owns the foreign key, so the spouse also needs
	 * setCliente(this), or the link is not written. For example, calling client.setConyuge(c)
	 * alone and then saving cascades the insert of c but leaves its cliente_id null.
	 */
	public void setConyuge(Conyuge conyuge) {
		this.conyuge = conyuge;
	}
}

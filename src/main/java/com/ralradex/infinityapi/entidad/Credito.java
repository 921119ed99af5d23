/*
 * Persists one credit request and its later evaluation and disbursement data as a row of the
 * creditos table. Each row links to a client, a credit type and a currency, and owns its
 * installments and guarantors as child rows. The no-argument constructor gives a new record its
 * starting state, and the setters fill the remaining fields one by one as the record moves through
 * evaluation. When the entity is turned into JSON through its getters, getNombreCliente adds a
 * derived client name next to the stored fields.
 */
package com.ralradex.infinityapi.entidad;

import com.fasterxml.jackson.annotation.JsonProperty;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.OneToMany;
import jakarta.persistence.Table;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;

@Entity
@Table(name = "creditos")
public class Credito extends Auditable {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	/**
	 * Required link: the join column is declared not null, so a row can't be stored without a
	 * client.
	 */
	@ManyToOne
	@JoinColumn(name = "cliente_id", nullable = false)
	private Cliente cliente;

	/**
	 * Unlike cliente, the type link here and the moneda link below are nullable, so a credit can
	 * be stored without either one.
	 */
	@ManyToOne
	@JoinColumn(name = "tipo_credito_id")
	private TipoCredito tipoCredito;

	@ManyToOne
	@JoinColumn(name = "moneda_id")
	private Moneda moneda;

	/**
	 * Only the date of disbursement is kept, while fechaInicio and fechaVencimiento also carry a
	 * time of day.
	 */
	@Column(name = "fecha_desembolso")
	private LocalDate fechaDesembolso;

	@Column(name = "evaluado_por")
	private String evaluadoPor;

	/**
	 * The no-argument constructor sets this to the current moment; the full constructor takes it
	 * from its argument instead.
	 */
	private LocalDateTime fechaInicio;

	private LocalDateTime fechaVencimiento;

	private BigDecimal tem;

	private BigDecimal montoCredito;

	private BigDecimal montoTotal;

	private BigDecimal gananciaInteres;

	private BigDecimal cuotaMensual;

	private Integer plazoMeses;

	private BigDecimal debeActualidad;

	private Integer renovaciones;

	private Integer periodoGracia;

	private String cuentaDesembolso;

	private Integer cuotasAnuales;

	private String mesesGratificacion;

	private Integer diaPagoHaberes;

	private String bancoDesembolso;

	// Campos específicos de la Evaluación
	private BigDecimal montoAprobado;

	private Integer numeroCuotasAprobado;

	private BigDecimal tasaAprobada; // TEM aprobado

	/**
	 * Mapped to a TEXT column, so the note isn't held to the default string column length of 255.
	 */
	@Column(columnDefinition = "TEXT")
	private String observacionEvaluador;

	private String canalEstadoCuenta;

	/**
	 * The database default fills only inserts that leave this column out. Entities built with the
	 * no-argument constructor already carry SOLICITADO. Values must fit in 20 characters.
	 */
	@Column(columnDefinition = "VARCHAR(20) DEFAULT 'SOLICITADO'")
	private String estado;

	/**
	 * The foreign key sits on each Cuota's credito field (mappedBy), so a Cuota added here is
	 * linked only if it also points back to this Credito. Because of cascade ALL and
	 * orphanRemoval, saving or deleting this credit saves or deletes its installments, and
	 * removing one from the list deletes its row.
	 */
	@OneToMany(mappedBy = "credito", cascade = CascadeType.ALL, orphanRemoval = true)
	private List<Cuota> cuotas;

	/**
	 * Garantes follow the same rules as cuotas: they are linked through their own credito field,
	 * saved and deleted with this credit, and deleted when removed from the list.
	 */
	@OneToMany(mappedBy = "credito", cascade = CascadeType.ALL, orphanRemoval = true)
	private List<Garante> garantes;

	/**
	 * Starting state for a new request is estado SOLICITADO, zero renovaciones and fechaInicio set
	 * to now. Every other field stays null, including the cuotas and garantes lists.
	 */
	public Credito() {
		this.estado = "SOLICITADO";
		this.renovaciones = 0;
		this.fechaInicio = LocalDateTime.now();
	}

	/**
	 * Sets only the listed fields and applies none of the no-argument defaults, so a null estado
	 * or renovaciones stays null. tipoCredito, moneda, the evaluation fields and the child lists
	 * are left unset.
	 */
	public Credito(Long id, Cliente cliente, LocalDateTime fechaInicio, LocalDateTime fechaVencimiento, BigDecimal tem,
			BigDecimal montoCredito, BigDecimal montoTotal, BigDecimal gananciaInteres, BigDecimal cuotaMensual,
			Integer plazoMeses, BigDecimal debeActualidad, Integer renovaciones, String estado) {
		this.id = id;
		this.cliente = cliente;
		this.fechaInicio = fechaInicio;
		this.fechaVencimiento = fechaVencimiento;
		this.tem = tem;
		this.montoCredito = montoCredito;
		this.montoTotal = montoTotal;
		this.gananciaInteres = gananciaInteres;
		this.cuotaMensual = cuotaMensual;
		this.plazoMeses = plazoMeses;
		this.debeActualidad = debeActualidad;
		this.renovaciones = renovaciones;
		this.estado = estado;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Cliente getCliente() {
		return cliente;
	}

	public void setCliente(Cliente cliente) {
		this.cliente = cliente;
	}

	public TipoCredito getTipoCredito() {
		return tipoCredito;
	}

	public void setTipoCredito(TipoCredito tipoCredito) {
		this.tipoCredito = tipoCredito;
	}

	public Moneda getMoneda() {
		return moneda;
	}

	public void setMoneda(Moneda moneda) {
		this.moneda = moneda;
	}

	public LocalDate getFechaDesembolso() {
		return fechaDesembolso;
	}

	public void setFechaDesembolso(LocalDate fechaDesembolso) {
		this.fechaDesembolso = fechaDesembolso;
	}

	public String getEvaluadoPor() {
		return evaluadoPor;
	}

	public void setEvaluadoPor(String evaluadoPor) {
		this.evaluadoPor = evaluadoPor;
	}

	public LocalDateTime getFechaInicio() {
		return fechaInicio;
	}

	public void setFechaInicio(LocalDateTime fechaInicio) {
		this.fechaInicio = fechaInicio;
	}

	public LocalDateTime getFechaVencimiento() {
		return fechaVencimiento;
	}

	public void setFechaVencimiento(LocalDateTime fechaVencimiento) {
		this.fechaVencimiento = fechaVencimiento;
	}

	public BigDecimal getTem() {
		return tem;
	}

	public void setTem(BigDecimal tem) {
		this.tem = tem;
	}

	public BigDecimal getMontoCredito() {
		return montoCredito;
	}

	public void setMontoCredito(BigDecimal montoCredito) {
		this.montoCredito = montoCredito;
	}

	public BigDecimal getMontoTotal() {
		return montoTotal;
	}

	public void setMontoTotal(BigDecimal montoTotal) {
		this.montoTotal = montoTotal;
	}

	public BigDecimal getGananciaInteres() {
		return gananciaInteres;
	}

	public void setGananciaInteres(BigDecimal gananciaInteres) {
		this.gananciaInteres = gananciaInteres;
	}

	public BigDecimal getCuotaMensual() {
		return cuotaMensual;
	}

	public void setCuotaMensual(BigDecimal cuotaMensual) {
		this.cuotaMensual = cuotaMensual;
	}

	public Integer getPlazoMeses() {
		return plazoMeses;
	}

	public void setPlazoMeses(Integer plazoMeses) {
		this.plazoMeses = plazoMeses;
	}

	public BigDecimal getDebeActualidad() {
		return debeActualidad;
	}

	public void setDebeActualidad(BigDecimal debeActualidad) {
		this.debeActualidad = debeActualidad;
	}

	public Integer getRenovaciones() {
		return renovaciones;
	}

	public void setRenovaciones(Integer renovaciones) {
		this.renovaciones = renovaciones;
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

	public BigDecimal getMontoAprobado() {
		return montoAprobado;
	}

	public void setMontoAprobado(BigDecimal montoAprobado) {
		this.montoAprobado = montoAprobado;
	}

	public Integer getNumeroCuotasAprobado() {
		return numeroCuotasAprobado;
	}

	public void setNumeroCuotasAprobado(Integer numeroCuotasAprobado) {
		this.numeroCuotasAprobado = numeroCuotasAprobado;
	}

	public BigDecimal getTasaAprobada() {
		return tasaAprobada;
	}

	public void setTasaAprobada(BigDecimal tasaAprobada) {
		this.tasaAprobada = tasaAprobada;
	}

	public String getObservacionEvaluador() {
		return observacionEvaluador;
	}

	public void setObservacionEvaluador(String observacionEvaluador) {
		this.observacionEvaluador = observacionEvaluador;
	}

	public String getCanalEstadoCuenta() {
		return canalEstadoCuenta;
	}

	public void setCanalEstadoCuenta(String canalEstadoCuenta) {
		this.canalEstadoCuenta = canalEstadoCuenta;
	}

	public String getEstado() {
		return estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

	public Integer getCuotasAnuales() {
		return cuotasAnuales;
	}

	public void setCuotasAnuales(Integer cuotasAnuales) {
		this.cuotasAnuales = cuotasAnuales;
	}

	public String getMesesGratificacion() {
		return mesesGratificacion;
	}

	public void setMesesGratificacion(String mesesGratificacion) {
		this.mesesGratificacion = mesesGratificacion;
	}

	public Integer getDiaPagoHaberes() {
		return diaPagoHaberes;
	}

	public void setDiaPagoHaberes(Integer diaPagoHaberes) {
		this.diaPagoHaberes = diaPagoHaberes;
	}

	public String getBancoDesembolso() {
		return bancoDesembolso;
	}

	public void setBancoDesembolso(String bancoDesembolso) {
		this.bancoDesembolso = bancoDesembolso;
	}

	public List<Cuota> getCuotas() {
		return cuotas;
	}

	public void setCuotas(List<Cuota> cuotas) {
		this.cuotas = cuotas;
	}

	public List<Garante> getGarantes() {
		return garantes;
	}

	public void setGarantes(List<Garante> garantes) {
		this.garantes = garantes;
	}

	/**
	 * Shows up in JSON as nombreCliente even though no field backs it, and it reads the client's
	 * usuario on each call. When both links are set it returns that usuario's full name. When
	 * cliente or its usuario is null it returns the fixed text Cliente Desconocido instead of
	 * throwing a NullPointerException.
	 */
	@JsonProperty("nombreCliente")
	public String getNombreCliente() {
		if (this.cliente != null && this.cliente.getUsuario() != null) {
			return this.cliente.getUsuario().getNombreCompleto();
		}
		return "Cliente Desconocido";
	}
}

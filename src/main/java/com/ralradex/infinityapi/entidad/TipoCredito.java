/*
 * Maps a row of the tipos_credito table: a credit product's unique nombre, descripcion, temDefecto
 * and activo flag. The product owns its list of RangoInteres rows.
 */
package com.ralradex.infinityapi.entidad;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.OneToMany;
import jakarta.persistence.Table;

import java.math.BigDecimal;
import java.util.List;

/**
 * Credit product with its default monthly rate (temDefecto) and its amount ranges, which are removed with it.
 */
@Entity
@Table(name = "tipos_credito")
public class TipoCredito {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@Column(unique = true, nullable = false)
	private String nombre;

	private String descripcion;

	private BigDecimal temDefecto;

	/**
	 * Starts true under both constructors; findByActivoTrue returns only products still marked
	 * active.
	 */
	private boolean activo = true;

	/**
	 * cascade ALL saves and deletes ranges together with the product, and orphanRemoval deletes a
	 * range as soon as it is dropped from this list. Each range must still have its tipoCredito
	 * set, because that field owns the foreign key.
	 */
	@OneToMany(mappedBy = "tipoCredito", cascade = CascadeType.ALL, orphanRemoval = true)
	private List<RangoInteres> rangos;

	public TipoCredito() {
	}

	/**
	 * Leaves rangos null rather than an empty list, so a list must be set before ranges can be
	 * added to it.
	 */
	public TipoCredito(String nombre, String descripcion, BigDecimal temDefecto) {
		this.nombre = nombre;
		this.descripcion = descripcion;
		this.temDefecto = temDefecto;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	public BigDecimal getTemDefecto() {
		return temDefecto;
	}

	public void setTemDefecto(BigDecimal temDefecto) {
		this.temDefecto = temDefecto;
	}

	public boolean isActivo() {
		return activo;
	}

	public void setActivo(boolean activo) {
		this.activo = activo;
	}

	public List<RangoInteres> getRangos() {
		return rangos;
	}

	public void setRangos(List<RangoInteres> rangos) {
		this.rangos = rangos;
	}
}

package com.ralradex.infinityapi.entidad;

import jakarta.persistence.Column;
import jakarta.persistence.MappedSuperclass;

import java.time.LocalDateTime;

import org.hibernate.annotations.CreationTimestamp;
import org.hibernate.annotations.UpdateTimestamp;

/**
 * Creation and last-update timestamps, filled in by Hibernate when a row is inserted or updated.
 */
@MappedSuperclass
public abstract class Auditable {

	@CreationTimestamp
	@Column(updatable = false)
	private LocalDateTime fechaCreacion;

	@UpdateTimestamp
	private LocalDateTime fechaActualizacion;

	public LocalDateTime getFechaCreacion() {
		return fechaCreacion;
	}

	public LocalDateTime getFechaActualizacion() {
		return fechaActualizacion;
	}
}

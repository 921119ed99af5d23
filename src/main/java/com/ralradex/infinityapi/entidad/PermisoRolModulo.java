/*
 * Stores five boolean permission flags for one pair of a Rol and a Modulo, as a row of
 * permisos_rol_modulo. Both links are declared not null at the database level. The constructor
 * with arguments sets every field except the generated id.
 */
package com.ralradex.infinityapi.entidad;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

@Entity
@Table(name = "permisos_rol_modulo")
public class PermisoRolModulo {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@ManyToOne
	@JoinColumn(name = "rol_id", nullable = false)
	private Rol rol;

	@ManyToOne
	@JoinColumn(name = "modulo_id", nullable = false)
	private Modulo modulo;

	/**
	 * The flags are primitive booleans, so a new instance starts with all five false, and the
	 * mapped columns never receive null from this entity.
	 */
	@Column(name = "p_view")
	private boolean pView;

	@Column(name = "p_edit")
	private boolean pEdit;

	@Column(name = "p_create")
	private boolean pCreate;

	@Column(name = "p_delete")
	private boolean pDelete;

	/**
	 * verModulo has its own column, separate from p_view, and the code here keeps no rule that
	 * ties the two together.
	 */
	@Column(name = "ver_modulo")
	private boolean verModulo;

	public PermisoRolModulo() {
	}

	/**
	 * Builds a complete permission row in one call. The id stays null until the entity is
	 * persisted and the IDENTITY column assigns it.
	 */
	public PermisoRolModulo(Rol rol, Modulo modulo, boolean pView, boolean pEdit, boolean pCreate, boolean pDelete,
			boolean verModulo) {
		this.rol = rol;
		this.modulo = modulo;
		this.pView = pView;
		this.pEdit = pEdit;
		this.pCreate = pCreate;
		this.pDelete = pDelete;
		this.verModulo = verModulo;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Rol getRol() {
		return rol;
	}

	public void setRol(Rol rol) {
		this.rol = rol;
	}

	public Modulo getModulo() {
		return modulo;
	}

	public void setModulo(Modulo modulo) {
		this.modulo = modulo;
	}

	public boolean isPView() {
		return pView;
	}

	public void setPView(boolean pView) {
		this.pView = pView;
	}

	public boolean isPEdit() {
		return pEdit;
	}

	public void setPEdit(boolean pEdit) {
		this.pEdit = pEdit;
	}

	public boolean isPCreate() {
		return pCreate;
	}

	public void setPCreate(boolean pCreate) {
		this.pCreate = pCreate;
	}

	public boolean isPDelete() {
		return pDelete;
	}

	public void setPDelete(boolean pDelete) {
		this.pDelete = pDelete;
	}

	public boolean isVerModulo() {
		return verModulo;
	}

	public void setVerModulo(boolean verModulo) {
		this.verModulo = verModulo;
	}
}

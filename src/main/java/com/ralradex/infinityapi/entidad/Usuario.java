/*
 * Maps a row of the usuarios table and also serves as the Spring Security UserDetails for the same
 * account. The role supplies the single authority and the email serves as the username. The
 * class-level ignore list keeps the getters that UserDetails adds, such as getPassword and
 * getUsername, out of serialized JSON.
 */
package com.ralradex.infinityapi.entidad;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

import java.time.LocalDateTime;
import java.util.Collection;
import java.util.List;

import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.userdetails.UserDetails;

/**
 * Account that signs in with its email. The password hash and the verification code never appear in JSON.
 */
@JsonIgnoreProperties({ "password", "username", "authorities", "enabled", "accountNonExpired",
		"accountNonLocked", "credentialsNonExpired" })
@Entity
@Table(name = "usuarios")
public class Usuario implements UserDetails {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	private String nombreCompleto;

	// Unique and required, so findByEmail returns at most one account, and a second sign-up with
	// the same email fails on insert.
	@Column(unique = true, nullable = false)
	private String email;

	@JsonIgnore
	private String contrasena;

	// Each user has one role, which many users may share; getAuthorities reads it on every call.
	@ManyToOne
	@JoinColumn(name = "rol_id")
	private Rol rol;

	private boolean habilitado;

	@JsonIgnore
	private String codigoVerificacion;

	// Paired with codigoVerificacion. The class stores the expiry but does not compare it with the
	// clock.
	@JsonIgnore
	private LocalDateTime codigoExpiraEn;

	public Usuario() {
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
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

	public Rol getRol() {
		return rol;
	}

	public void setRol(Rol rol) {
		this.rol = rol;
	}

	public boolean isHabilitado() {
		return habilitado;
	}

	public void setHabilitado(boolean habilitado) {
		this.habilitado = habilitado;
	}

	public String getCodigoVerificacion() {
		return codigoVerificacion;
	}

	public void setCodigoVerificacion(String codigoVerificacion) {
		this.codigoVerificacion = codigoVerificacion;
	}

	public LocalDateTime getCodigoExpiraEn() {
		return codigoExpiraEn;
	}

	public void setCodigoExpiraEn(LocalDateTime codigoExpiraEn) {
		this.codigoExpiraEn = codigoExpiraEn;
	}

	/**
	 * The only authority is the role's name, such as ROLE_ADMIN.
	 */
	@Override
	public Collection<? extends GrantedAuthority> getAuthorities() {
		// Needs rol to be set: a user whose rol is null throws NullPointerException here. List.of
		// returns an immutable one-element list.
		return List.of(new SimpleGrantedAuthority(rol.getNombre()));
	}

	@Override
	public String getPassword() {
		// Returns the stored hash unchanged; authentication matches the submitted password against
		// this value.
		return contrasena;
	}

	/**
	 * The email is the username that logins and tokens carry.
	 */
	@Override
	public String getUsername() {
		return email;
	}
}

/*
 * Manages user accounts through the user and role repositories: listing staff users, looking users
 * up by id or email, creating, updating, enabling or disabling, and deleting them. Lookups that
 * find nothing throw a RuntimeException whose message names the missing id or email. Every method
 * that returns data maps entities through toResponse, so callers receive role names rather than
 * role entities, and the stored password hash is left out. Passwords are hashed with the injected
 * PasswordEncoder before being stored, both on create and on update.
 */
package com.ralradex.infinityapi.servicio;

import com.ralradex.infinityapi.dto.UsuarioRequest;
import com.ralradex.infinityapi.dto.UsuarioResponse;
import com.ralradex.infinityapi.entidad.Rol;
import com.ralradex.infinityapi.entidad.Usuario;
import com.ralradex.infinityapi.repositorio.RolRepositorio;
import com.ralradex.infinityapi.repositorio.UsuarioRepositorio;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class UsuarioServicio {

    private final UsuarioRepositorio usuarioRepositorio;
    private final RolRepositorio rolRepositorio;
    private final PasswordEncoder passwordEncoder;

    public UsuarioServicio(UsuarioRepositorio usuarioRepositorio,
                           RolRepositorio rolRepositorio,
                           PasswordEncoder passwordEncoder) {
        this.usuarioRepositorio = usuarioRepositorio;
        this.rolRepositorio = rolRepositorio;
        this.passwordEncoder = passwordEncoder;
    }

    public List<UsuarioResponse> listarAdministrativos() {
        // Se listan todos los usuarios excepto los clientes
        return usuarioRepositorio.findAll().stream()
                .filter(u -> !u.getRol().getNombre().equals("ROLE_CLIENTE"))
                .map(this::toResponse)
                .collect(Collectors.toList());
    }

    public UsuarioResponse obtenerPorId(Long id) {
        Usuario u = usuarioRepositorio.findById(id)
                .orElseThrow(() -> new RuntimeException("Usuario no encontrado con id: " + id));
        return toResponse(u);
    }

    public Usuario obtenerEntidadPorEmail(String email) {
        return usuarioRepositorio.findByEmail(email)
                .orElseThrow(() -> new RuntimeException("Usuario no encontrado con email: " + email));
    }

    @Transactional
    public UsuarioResponse crear(UsuarioRequest request) {
        // The email uniqueness check runs before the role lookup, so a duplicate email is reported
        // even when the role id is also invalid.
        if (usuarioRepositorio.findByEmail(request.getEmail()).isPresent()) {
            throw new RuntimeException("Ya existe un usuario con el correo: " + request.getEmail());
        }

        Rol rol = rolRepositorio.findById(request.getRolId())
                .orElseThrow(() -> new RuntimeException("Rol no encontrado con id: " + request.getRolId()));

        Usuario u = new Usuario();
        u.setEmail(request.getEmail());
        u.setContrasena(passwordEncoder.encode(request.getContrasena()));
        u.setNombreCompleto(request.getNombreCompleto());
        u.setRol(rol);
        // New accounts start enabled; cambiarEstado is the only method here that changes this flag
        // afterwards.
        u.setHabilitado(true);

        return toResponse(usuarioRepositorio.save(u));
    }

    @Transactional
    public UsuarioResponse actualizar(Long id, UsuarioRequest request) {
        Usuario u = usuarioRepositorio.findById(id)
                .orElseThrow(() -> new RuntimeException("Usuario no encontrado con id: " + id));

        // Name and email are overwritten from the request, including with null if the request
        // leaves them empty.
        u.setNombreCompleto(request.getNombreCompleto());
        u.setEmail(request.getEmail());
        
        // Solo actualizar password si se envía uno nuevo
        if (request.getContrasena() != null && !request.getContrasena().isBlank()) {
            u.setContrasena(passwordEncoder.encode(request.getContrasena()));
        }

        // A null role id keeps the current role; a non-null id that matches no role aborts the
        // update with an exception.
        if (request.getRolId() != null) {
            Rol rol = rolRepositorio.findById(request.getRolId())
                    .orElseThrow(() -> new RuntimeException("Rol no encontrado con id: " + request.getRolId()));
            u.setRol(rol);
        }

        return toResponse(usuarioRepositorio.save(u));
    }

    @Transactional
    public UsuarioResponse cambiarEstado(Long id, boolean habilitado) {
        Usuario u = usuarioRepositorio.findById(id)
                .orElseThrow(() -> new RuntimeException("Usuario no encontrado con id: " + id));
        u.setHabilitado(habilitado);
        return toResponse(usuarioRepositorio.save(u));
    }

    @Transactional
    public void eliminar(Long id) {
        // Checking existence first makes a missing id raise the same "not found" error as the
        // other methods instead of passing through deleteById.
        if (!usuarioRepositorio.existsById(id)) {
            throw new RuntimeException("Usuario no encontrado con id: " + id);
        }
        usuarioRepositorio.deleteById(id);
    }

    private UsuarioResponse toResponse(Usuario u) {
        return new UsuarioResponse(u.getId(), u.getEmail(), u.getNombreCompleto(), u.getRol().getNombre(), u.isHabilitado());
    }
}

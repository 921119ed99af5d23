/*
 * Manages workers. Each Trabajador record is paired with a Usuario login that holds the email,
 * encoded password, name, role and enabled flag. Creating saves the user first and then the worker
 * linked to it, and updating edits both records. cambiarEstado changes only the user's enabled
 * flag, and eliminar removes the worker and then its user. toResponse merges both records into one
 * DTO, so it needs the user and the user's role to be present.
 */
package com.ralradex.infinityapi.servicio;

import com.ralradex.infinityapi.dto.TrabajadorRequest;
import com.ralradex.infinityapi.dto.TrabajadorResponse;
import com.ralradex.infinityapi.entidad.Rol;
import com.ralradex.infinityapi.entidad.Trabajador;
import com.ralradex.infinityapi.entidad.Usuario;
import com.ralradex.infinityapi.repositorio.RolRepositorio;
import com.ralradex.infinityapi.repositorio.TrabajadorRepositorio;
import com.ralradex.infinityapi.repositorio.UsuarioRepositorio;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class TrabajadorServicio {

    private final TrabajadorRepositorio trabajadorRepositorio;
    private final UsuarioRepositorio usuarioRepositorio;
    private final RolRepositorio rolRepositorio;

    private final PasswordEncoder passwordEncoder;

    public TrabajadorServicio(TrabajadorRepositorio trabajadorRepositorio,
            UsuarioRepositorio usuarioRepositorio,
            RolRepositorio rolRepositorio,
            PasswordEncoder passwordEncoder) {
        this.trabajadorRepositorio = trabajadorRepositorio;
        this.usuarioRepositorio = usuarioRepositorio;
        this.rolRepositorio = rolRepositorio;
        this.passwordEncoder = passwordEncoder;
    }

    public List<TrabajadorResponse> listar() {
        return trabajadorRepositorio.findAll().stream()
                .map(this::toResponse)
                .collect(Collectors.toList());
    }

    public TrabajadorResponse obtenerPorId(Long id) {
        Trabajador t = trabajadorRepositorio.findById(id)
                .orElseThrow(() -> new RuntimeException("Trabajador no encontrado con id: " + id));
        return toResponse(t);
    }

    @Transactional
    public TrabajadorResponse crear(TrabajadorRequest request) {
        // Email uniqueness is checked only here; actualizar sets the new email without checking
        // it.
        if (usuarioRepositorio.findByEmail(request.getEmail()).isPresent()) {
            throw new RuntimeException("Ya existe un usuario con el correo: " + request.getEmail());
        }

        // A null rolId falls back to the role named "ROLE_TRABAJADOR". The value is then copied
        // into a final variable because the lambda below can only capture effectively final
        // locals.
        Long rolIdMutable = request.getRolId();
        if (rolIdMutable == null) {
            rolIdMutable = rolRepositorio.findByNombre("ROLE_TRABAJADOR")
                    .orElseThrow(() -> new RuntimeException("Rol ROLE_TRABAJADOR no encontrado"))
                    .getId();
        }
        final Long rolId = rolIdMutable;

        Rol rol = rolRepositorio.findById(rolId)
                .orElseThrow(() -> new RuntimeException("Rol no encontrado con id: " + rolId));

        // No record has been written yet, so the order of these checks only decides which error is
        // reported first.
        if (request.getContrasena() == null || request.getContrasena().isBlank()) {
            throw new RuntimeException("La contraseña del trabajador es requerida.");
        }

        Usuario usuario = new Usuario();
        usuario.setEmail(request.getEmail());
        // Only the encoder's output is stored, never the raw password.
        usuario.setContrasena(passwordEncoder.encode(request.getContrasena()));

        usuario.setNombreCompleto(request.getNombreCompleto());
        usuario.setRol(rol);
        usuario.setHabilitado(true);
        // The saved instance is reassigned so the worker is linked to the persisted user.
        usuario = usuarioRepositorio.save(usuario);

        Trabajador trabajador = new Trabajador();
        trabajador.setUsuario(usuario);
        trabajador.setDni(request.getDni());
        trabajador.setCargo(request.getCargo());
        trabajador.setSalario(request.getSalario());
        trabajador.setFechaContratacion(request.getFechaContratacion());
        trabajador.setTipoContrato(request.getTipoContrato());
        trabajador.setContratoActivo(request.isContratoActivo());

        return toResponse(trabajadorRepositorio.save(trabajador));
    }

    @Transactional
    public TrabajadorResponse actualizar(Long id, TrabajadorRequest request) {
        Trabajador t = trabajadorRepositorio.findById(id).orElseThrow(() -> new RuntimeException("Trabajador no encontrado con id: " + id));
        
        Usuario u = t.getUsuario();
        u.setNombreCompleto(request.getNombreCompleto());
        u.setEmail(request.getEmail());
        // A null or blank password keeps the current hash, and a null rolId keeps the current
        // role. The name and email are always overwritten.
        if (request.getContrasena() != null && !request.getContrasena().isBlank()) {
            u.setContrasena(passwordEncoder.encode(request.getContrasena()));
        }
        if (request.getRolId() != null) {
            Rol rol = rolRepositorio.findById(request.getRolId()).orElseThrow(() -> new RuntimeException("Rol no encontrado"));
            u.setRol(rol);
        }
        usuarioRepositorio.save(u);

        t.setDni(request.getDni());
        t.setCargo(request.getCargo());
        t.setSalario(request.getSalario());
        t.setFechaContratacion(request.getFechaContratacion());
        t.setTipoContrato(request.getTipoContrato());
        t.setContratoActivo(request.isContratoActivo());

        return toResponse(trabajadorRepositorio.save(t));
    }

    @Transactional
    public TrabajadorResponse cambiarEstado(Long id, boolean habilitado) {
        Trabajador t = trabajadorRepositorio.findById(id).orElseThrow(() -> new RuntimeException("Trabajador no encontrado con id: " + id));
        // Only the user row is saved. The response is built from the same in-memory Trabajador,
        // whose user now carries the new flag.
        t.getUsuario().setHabilitado(habilitado);
        usuarioRepositorio.save(t.getUsuario());
        return toResponse(t);
    }

    @Transactional
    public void eliminar(Long id) {
        Trabajador t = trabajadorRepositorio.findById(id).orElseThrow(() -> new RuntimeException("Trabajador no encontrado con id: " + id));
        // The user id is read before the worker is deleted. The worker, which holds the reference
        // to the user, is removed first, and then the user by that id.
        Long usuarioId = t.getUsuario().getId();
        trabajadorRepositorio.delete(t);
        usuarioRepositorio.deleteById(usuarioId);
    }

    private TrabajadorResponse toResponse(Trabajador t) {
        Usuario u = t.getUsuario();
        return new TrabajadorResponse(
                u.getId(), t.getId(), u.getEmail(), u.getNombreCompleto(), u.getRol().getNombre(),
                t.getDni(), u.isHabilitado(),
                t.getCargo(), t.getSalario(), t.getFechaContratacion(),
                t.getTipoContrato(), t.isContratoActivo()
        );
    }
}

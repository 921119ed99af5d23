/*
 * Serves the administration of staff user accounts and the menu of whoever is logged in. Every
 * endpoint except one delegates directly to UsuarioServicio with the path id or body. The
 * exception is /me/modulos, which chains two services: UsuarioServicio turns the caller's email
 * into a user entity, and SeguridadServicio turns that user's role into the visible modules.
 * Creation answers 201, deletion 204 and the rest 200.
 */
package com.ralradex.infinityapi.controlador;

import com.ralradex.infinityapi.dto.ModuloResponse;
import com.ralradex.infinityapi.dto.UsuarioRequest;
import com.ralradex.infinityapi.dto.UsuarioResponse;
import com.ralradex.infinityapi.servicio.SeguridadServicio;
import com.ralradex.infinityapi.servicio.UsuarioServicio;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.security.SecurityRequirement;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.security.core.Authentication;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * CRUD de usuarios administrativos y menú del usuario autenticado.
 */
@RestController
@RequestMapping("/api/v1/usuarios")
@Tag(name = "Usuarios", description = "Usuarios administrativos y módulos del usuario autenticado")
@SecurityRequirement(name = "bearerAuth")
public class UsuarioControlador {

    private final UsuarioServicio usuarioServicio;
    /**
     * This service is only used by misModulos, to turn a role into its list of modules with
     * permission flags.
     */
    private final SeguridadServicio seguridadServicio;

    public UsuarioControlador(UsuarioServicio usuarioServicio, SeguridadServicio seguridadServicio) {
        this.usuarioServicio = usuarioServicio;
        this.seguridadServicio = seguridadServicio;
    }

    @GetMapping
    @Operation(summary = "Listar los usuarios que no son clientes")
    public ResponseEntity<List<UsuarioResponse>> listar() {
        // listarAdministrativos does the filtering that keeps client accounts out of this list;
        // the handler itself filters nothing.
        return ResponseEntity.ok(usuarioServicio.listarAdministrativos());
    }

    /**
     * /me/modulos has two segments after the base path, so it cannot match the single-segment
     * /{id} pattern declared below.
     */
    @GetMapping("/me/modulos")
    @Operation(summary = "Módulos visibles para el rol del usuario autenticado")
    public ResponseEntity<List<ModuloResponse>> misModulos(Authentication authentication) {
        // The principal name is looked up as an email. SeguridadServicio then receives only the
        // user's role, not the user, so two users who share a role get the same module list.
        return ResponseEntity.ok(seguridadServicio.obtenerModulosPorRol(
                usuarioServicio.obtenerEntidadPorEmail(authentication.getName()).getRol()));
    }

    @GetMapping("/{id}")
    @Operation(summary = "Obtener un usuario por su ID")
    public ResponseEntity<UsuarioResponse> obtener(@PathVariable Long id) {
        return ResponseEntity.ok(usuarioServicio.obtenerPorId(id));
    }

    @PostMapping
    @Operation(summary = "Crear un usuario")
    public ResponseEntity<UsuarioResponse> crear(@RequestBody UsuarioRequest request) {
        return ResponseEntity.status(HttpStatus.CREATED).body(usuarioServicio.crear(request));
    }

    @PutMapping("/{id}")
    @Operation(summary = "Actualizar un usuario")
    public ResponseEntity<UsuarioResponse> actualizar(@PathVariable Long id, @RequestBody UsuarioRequest request) {
        return ResponseEntity.ok(usuarioServicio.actualizar(id, request));
    }

    @PatchMapping("/{id}/estado")
    @Operation(summary = "Habilitar o deshabilitar un usuario")
    public ResponseEntity<UsuarioResponse> cambiarEstado(@PathVariable Long id, @RequestParam boolean habilitado) {
        // habilitado is a required query parameter, for example PATCH
        // /api/v1/usuarios/7/estado?habilitado=false. A request without it fails parameter binding
        // before the service is called.
        return ResponseEntity.ok(usuarioServicio.cambiarEstado(id, habilitado));
    }

    @DeleteMapping("/{id}")
    @Operation(summary = "Eliminar un usuario")
    public ResponseEntity<Void> eliminar(@PathVariable Long id) {
        usuarioServicio.eliminar(id);
        return ResponseEntity.noContent().build();
    }
}

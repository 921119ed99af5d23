/*
 * RBAC permission endpoints under /api/v1/permisos that decide what each role may do in each
 * module, with every route delegating to PermisoRolModuloServicio. The class-level bearerAuth
 * annotation marks all routes as token-protected in the OpenAPI docs. There are two ways to write
 * a permission: POST sends a request to asignar, and PUT targets an existing permission by its own
 * id. Listing can cover every role or be filtered by a role id.
 */
package com.ralradex.infinityapi.controlador;

import com.ralradex.infinityapi.dto.PermisoRolModuloRequest;
import com.ralradex.infinityapi.dto.PermisoRolModuloResponse;
import com.ralradex.infinityapi.servicio.PermisoRolModuloServicio;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.security.SecurityRequirement;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/v1/permisos")
@Tag(name = "Permisos Rol-Módulo", description = "Asignación de permisos (RBAC): qué puede hacer cada rol en cada módulo")
@SecurityRequirement(name = "bearerAuth")
public class PermisoRolModuloControlador {

    private final PermisoRolModuloServicio permisoServicio;

    public PermisoRolModuloControlador(PermisoRolModuloServicio permisoServicio) {
        this.permisoServicio = permisoServicio;
    }

    @GetMapping
    @Operation(summary = "Listar todos los permisos de todos los roles")
    public ResponseEntity<List<PermisoRolModuloResponse>> listar() {
        return ResponseEntity.ok(permisoServicio.listar());
    }

    @GetMapping("/rol/{rolId}")
    @Operation(summary = "Listar los permisos de un rol específico")
    public ResponseEntity<List<PermisoRolModuloResponse>> listarPorRol(@PathVariable Long rolId) {
        // The path id here is a role id, not a permission id. The PUT and DELETE routes below use
        // permission ids.
        return ResponseEntity.ok(permisoServicio.listarPorRol(rolId));
    }

    @PostMapping
    @Operation(summary = "Asignar permiso a un rol sobre un módulo (si ya existe, lo actualiza)")
    public ResponseEntity<PermisoRolModuloResponse> asignar(@RequestBody PermisoRolModuloRequest request) {
        // The status is 201 on every successful call, including the case the operation summary
        // describes as updating an existing permission.
        return ResponseEntity.status(HttpStatus.CREATED).body(permisoServicio.asignar(request));
    }

    @PutMapping("/{id}")
    @Operation(summary = "Actualizar los flags de un permiso existente por ID")
    public ResponseEntity<PermisoRolModuloResponse> actualizar(
            @PathVariable Long id,
            @RequestBody PermisoRolModuloRequest request) {
        // The target is found by the permission's own id. The request body supplies the new flag
        // values.
        return ResponseEntity.ok(permisoServicio.actualizar(id, request));
    }

    @DeleteMapping("/{id}")
    @Operation(summary = "Eliminar un permiso (revocar acceso del rol al módulo)")
    public ResponseEntity<Void> eliminar(@PathVariable Long id) {
        permisoServicio.eliminar(id);
        // Deleting removes the role's access to that module and answers 204 with no body.
        return ResponseEntity.noContent().build();
    }
}

/*
 * Serves role maintenance over REST under /api/v1/roles. Each handler passes the path id or the
 * JSON body straight to RolServicio and wraps the result, so lookup failures, validation and
 * persistence are decided in the service. Reads and updates answer 200, creation answers 201 with
 * the new role in the body, and deletion answers 204 with an empty body.
 */
package com.ralradex.infinityapi.controlador;

import com.ralradex.infinityapi.dto.RolRequest;
import com.ralradex.infinityapi.dto.RolResponse;
import com.ralradex.infinityapi.servicio.RolServicio;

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

/**
 * CRUD de roles.
 */
@RestController
@RequestMapping("/api/v1/roles")
@Tag(name = "Roles", description = "Gestión de roles del sistema")
@SecurityRequirement(name = "bearerAuth")
public class RolControlador {

    private final RolServicio rolServicio;

    /**
     * Spring supplies the service through this single constructor, and the final field cannot be
     * reassigned later.
     */
    public RolControlador(RolServicio rolServicio) {
        this.rolServicio = rolServicio;
    }

    @GetMapping
    @Operation(summary = "Listar los roles")
    public ResponseEntity<List<RolResponse>> listar() {
        return ResponseEntity.ok(rolServicio.listar());
    }

    @GetMapping("/{id}")
    @Operation(summary = "Obtener un rol por su ID")
    public ResponseEntity<RolResponse> obtener(@PathVariable Long id) {
        // The id comes from the URL segment, and this handler adds no existence check of its own,
        // so an unknown id gets whatever outcome obtenerPorId produces.
        return ResponseEntity.ok(rolServicio.obtenerPorId(id));
    }

    @PostMapping
    @Operation(summary = "Crear un rol")
    public ResponseEntity<RolResponse> crear(@RequestBody RolRequest request) {
        // status(CREATED) replaces ok() to report a creation. No Location header is set, so
        // callers read the new id from the returned body.
        return ResponseEntity.status(HttpStatus.CREATED).body(rolServicio.crear(request));
    }

    @PutMapping("/{id}")
    @Operation(summary = "Actualizar un rol")
    public ResponseEntity<RolResponse> actualizar(@PathVariable Long id, @RequestBody RolRequest request) {
        return ResponseEntity.ok(rolServicio.actualizar(id, request));
    }

    @DeleteMapping("/{id}")
    @Operation(summary = "Eliminar un rol")
    public ResponseEntity<Void> eliminar(@PathVariable Long id) {
        // The service call runs before the response is built. If eliminar throws, the 204 is never
        // produced and the exception decides the reply.
        rolServicio.eliminar(id);
        return ResponseEntity.noContent().build();
    }
}

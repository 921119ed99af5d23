/*
 * Administers worker accounts through TrabajadorServicio: listing, lookup by id, creation, update,
 * enabling or disabling access, and deletion. Each handler forwards its path id, query flag or
 * body to the service and wraps the result, returning 201 on create, 204 on delete and 200
 * otherwise. The class-level bearerAuth marker documents every endpoint as token-protected in
 * OpenAPI. Any rules about linked user records or roles live in the service.
 */
package com.ralradex.infinityapi.controlador;

import com.ralradex.infinityapi.dto.TrabajadorRequest;
import com.ralradex.infinityapi.dto.TrabajadorResponse;
import com.ralradex.infinityapi.servicio.TrabajadorServicio;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.security.SecurityRequirement;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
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
 * CRUD de Trabajadores (usuarios administrativos).
 */
@RestController
@RequestMapping("/api/v1/trabajadores")
@Tag(name = "Trabajadores", description = "CRUD de usuarios administrativos (trabajadores y admins)")
@SecurityRequirement(name = "bearerAuth")
public class TrabajadorControlador {

    private final TrabajadorServicio trabajadorServicio;

    public TrabajadorControlador(TrabajadorServicio trabajadorServicio) {
        this.trabajadorServicio = trabajadorServicio;
    }

    @GetMapping
    @Operation(summary = "Listar todos los trabajadores")
    public ResponseEntity<List<TrabajadorResponse>> listar() {
        return ResponseEntity.ok(trabajadorServicio.listar());
    }

    @GetMapping("/{id}")
    @Operation(summary = "Obtener un trabajador por su ID")
    public ResponseEntity<TrabajadorResponse> obtener(@PathVariable Long id) {
        // The path id is handed as-is to the service, which is responsible for the not-found case.
        return ResponseEntity.ok(trabajadorServicio.obtenerPorId(id));
    }

    @PostMapping
    @Operation(summary = "Crear un nuevo trabajador (crea Usuario + perfil Trabajador)")
    public ResponseEntity<TrabajadorResponse> crear(@RequestBody TrabajadorRequest request) {
        // Creation answers 201 with the service's view of the new worker, not the request that was
        // sent.
        return ResponseEntity.status(HttpStatus.CREATED).body(trabajadorServicio.crear(request));
    }

    @PutMapping("/{id}")
    @Operation(summary = "Actualizar datos de un trabajador")
    public ResponseEntity<TrabajadorResponse> actualizar(@PathVariable Long id,
            @RequestBody TrabajadorRequest request) {
        // Updates reuse the same TrabajadorRequest as creation; how missing fields are treated is
        // decided by the service.
        return ResponseEntity.ok(trabajadorServicio.actualizar(id, request));
    }

    @PatchMapping("/{id}/estado")
    @Operation(summary = "Habilitar o deshabilitar el acceso de un trabajador")
    public ResponseEntity<TrabajadorResponse> cambiarEstado(
            @PathVariable Long id,
            @RequestParam boolean habilitado) {
        // The flag comes from the query string, as in PATCH
        // /api/v1/trabajadores/7/estado?habilitado=false. Because the parameter is a primitive
        // boolean and required, omitting it makes Spring reject the request before the service is
        // called.
        return ResponseEntity.ok(trabajadorServicio.cambiarEstado(id, habilitado));
    }

    @DeleteMapping("/{id}")
    @Operation(summary = "Eliminar un trabajador y su usuario asociado")
    public ResponseEntity<Void> eliminar(@PathVariable Long id) {
        trabajadorServicio.eliminar(id);
        // Answers 204 with no body once the service call returns without throwing.
        return ResponseEntity.noContent().build();
    }
}

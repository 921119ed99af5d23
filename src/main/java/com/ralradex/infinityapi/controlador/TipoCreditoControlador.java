/*
 * Publishes the credit-type catalog through TipoCreditoServicio. It offers a public listing of
 * active types for the client form, an admin listing of every type, lookup by id, and create,
 * update and delete. Each handler passes its path id or request body straight to the service and
 * only chooses the HTTP status: 201 on create, 204 with no body on delete, and 200 otherwise. The
 * bearerAuth markers only document token use in OpenAPI; this class declares no access rules.
 */
package com.ralradex.infinityapi.controlador;

import com.ralradex.infinityapi.dto.TipoCreditoRequest;
import com.ralradex.infinityapi.dto.TipoCreditoResponse;
import com.ralradex.infinityapi.servicio.TipoCreditoServicio;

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
@RequestMapping("/api/v1/tipos-credito")
@Tag(name = "Tipos de Crédito", description = "Gestión de los tipos de crédito disponibles (Estudiantil, Efectivo, Vehicular)")
public class TipoCreditoControlador {

    private final TipoCreditoServicio tipoCreditoServicio;

    public TipoCreditoControlador(TipoCreditoServicio tipoCreditoServicio) {
        this.tipoCreditoServicio = tipoCreditoServicio;
    }

    @GetMapping
    @Operation(summary = "Listar tipos de crédito activos (público — para el formulario del cliente)")
    public ResponseEntity<List<TipoCreditoResponse>> listarActivos() {
        return ResponseEntity.ok(tipoCreditoServicio.listarActivos());
    }

    @GetMapping("/todos")
    @Operation(summary = "Listar todos los tipos de crédito (admin)")
    @SecurityRequirement(name = "bearerAuth")
    public ResponseEntity<List<TipoCreditoResponse>> listarTodos() {
        return ResponseEntity.ok(tipoCreditoServicio.listar());
    }

    /**
     * Carries no bearerAuth marker, matching the public listing so the client form can fetch a
     * single type.
     */
    @GetMapping("/{id}")
    @Operation(summary = "Obtener tipo de crédito por ID")
    public ResponseEntity<TipoCreditoResponse> obtener(@PathVariable Long id) {
        return ResponseEntity.ok(tipoCreditoServicio.obtenerPorId(id));
    }

    @PostMapping
    @Operation(summary = "Crear tipo de crédito")
    @SecurityRequirement(name = "bearerAuth")
    public ResponseEntity<TipoCreditoResponse> crear(@RequestBody TipoCreditoRequest req) {
        return ResponseEntity.status(HttpStatus.CREATED).body(tipoCreditoServicio.crear(req));
    }

    @PutMapping("/{id}")
    @Operation(summary = "Actualizar tipo de crédito")
    @SecurityRequirement(name = "bearerAuth")
    public ResponseEntity<TipoCreditoResponse> actualizar(@PathVariable Long id, @RequestBody TipoCreditoRequest req) {
        // Updates take the same TipoCreditoRequest used for creation; which fields change is
        // decided by the service.
        return ResponseEntity.ok(tipoCreditoServicio.actualizar(id, req));
    }

    @DeleteMapping("/{id}")
    @Operation(summary = "Eliminar tipo de crédito")
    @SecurityRequirement(name = "bearerAuth")
    public ResponseEntity<Void> eliminar(@PathVariable Long id) {
        tipoCreditoServicio.eliminar(id);
        // Delete answers 204 No Content with an empty body rather than returning the removed type.
        return ResponseEntity.noContent().build();
    }
}

/*
 * Currency endpoints under /api/v1/monedas, each delegating to MonedaServicio. Unlike the other
 * controllers, this one sets the bearerAuth OpenAPI requirement per method rather than on the
 * class. The two GET routes listarActivas and obtener are left unmarked, while listarTodas, crear,
 * actualizar and eliminar carry it. This affects only the generated docs, not what is actually
 * allowed. Two list views exist: the root path returns the service's active currencies, and /todas
 * returns all of them.
 */
package com.ralradex.infinityapi.controlador;

import com.ralradex.infinityapi.dto.MonedaRequest;
import com.ralradex.infinityapi.dto.MonedaResponse;
import com.ralradex.infinityapi.servicio.MonedaServicio;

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
@RequestMapping("/api/v1/monedas")
@Tag(name = "Monedas", description = "Gestión de monedas disponibles (PEN, USD, EUR)")
public class MonedaControlador {

    private final MonedaServicio monedaServicio;

    public MonedaControlador(MonedaServicio monedaServicio) {
        this.monedaServicio = monedaServicio;
    }

    @GetMapping
    @Operation(summary = "Listar monedas activas (público — para el formulario del cliente)")
    public ResponseEntity<List<MonedaResponse>> listarActivas() {
        // This route calls listarActivas, which is a different service method from the listar used
        // by /todas.
        return ResponseEntity.ok(monedaServicio.listarActivas());
    }

    /**
     * Spring prefers a literal path segment over a template, so GET /todas is routed here and
     * never to obtener's /{id}.
     */
    @GetMapping("/todas")
    @Operation(summary = "Listar todas las monedas (admin)")
    @SecurityRequirement(name = "bearerAuth")
    public ResponseEntity<List<MonedaResponse>> listarTodas() {
        return ResponseEntity.ok(monedaServicio.listar());
    }

    @GetMapping("/{id}")
    @Operation(summary = "Obtener moneda por ID")
    public ResponseEntity<MonedaResponse> obtener(@PathVariable Long id) {
        return ResponseEntity.ok(monedaServicio.obtenerPorId(id));
    }

    @PostMapping
    @Operation(summary = "Crear moneda")
    @SecurityRequirement(name = "bearerAuth")
    public ResponseEntity<MonedaResponse> crear(@RequestBody MonedaRequest req) {
        // Create answers 201 with the stored currency DTO. Update reuses the same MonedaRequest
        // shape.
        return ResponseEntity.status(HttpStatus.CREATED).body(monedaServicio.crear(req));
    }

    @PutMapping("/{id}")
    @Operation(summary = "Actualizar moneda")
    @SecurityRequirement(name = "bearerAuth")
    public ResponseEntity<MonedaResponse> actualizar(@PathVariable Long id, @RequestBody MonedaRequest req) {
        return ResponseEntity.ok(monedaServicio.actualizar(id, req));
    }

    @DeleteMapping("/{id}")
    @Operation(summary = "Eliminar moneda")
    @SecurityRequirement(name = "bearerAuth")
    public ResponseEntity<Void> eliminar(@PathVariable Long id) {
        monedaServicio.eliminar(id);
        // The reply is 204 with no body.
        return ResponseEntity.noContent().build();
    }
}

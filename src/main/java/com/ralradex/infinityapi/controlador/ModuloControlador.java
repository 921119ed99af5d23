/*
 * CRUD endpoints under /api/v1/modulos, each of which delegates one-to-one to ModuloServicio and
 * returns its DTOs unchanged. The class-level bearerAuth requirement only documents, in the
 * generated OpenAPI description, that every route expects a bearer token. The annotation does not
 * enforce that itself. Creating a module answers 201 with the new DTO, deleting one answers 204
 * with no body, and the other routes answer 200.
 */
package com.ralradex.infinityapi.controlador;

import com.ralradex.infinityapi.dto.ModuloRequest;
import com.ralradex.infinityapi.dto.ModuloResponse;
import com.ralradex.infinityapi.servicio.ModuloServicio;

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
@RequestMapping("/api/v1/modulos")
@Tag(name = "Módulos", description = "Gestión de módulos del sistema (menú dinámico RBAC)")
@SecurityRequirement(name = "bearerAuth")
public class ModuloControlador {

    private final ModuloServicio moduloServicio;

    public ModuloControlador(ModuloServicio moduloServicio) {
        this.moduloServicio = moduloServicio;
    }

    @GetMapping
    @Operation(summary = "Listar todos los módulos del sistema")
    public ResponseEntity<List<ModuloResponse>> listar() {
        return ResponseEntity.ok(moduloServicio.listar());
    }

    @GetMapping("/{id}")
    @Operation(summary = "Obtener un módulo por ID")
    public ResponseEntity<ModuloResponse> obtener(@PathVariable Long id) {
        return ResponseEntity.ok(moduloServicio.obtenerPorId(id));
    }

    @PostMapping
    @Operation(summary = "Crear un nuevo módulo")
    public ResponseEntity<ModuloResponse> crear(@RequestBody ModuloRequest request) {
        // The response is 201 Created with the service's DTO as the body. No Location header is
        // set.
        return ResponseEntity.status(HttpStatus.CREATED).body(moduloServicio.crear(request));
    }

    @PutMapping("/{id}")
    @Operation(summary = "Actualizar un módulo existente")
    public ResponseEntity<ModuloResponse> actualizar(@PathVariable Long id, @RequestBody ModuloRequest request) {
        // The same ModuloRequest type is used for create and update. The path id chooses which
        // module the service changes.
        return ResponseEntity.ok(moduloServicio.actualizar(id, request));
    }

    @DeleteMapping("/{id}")
    @Operation(summary = "Eliminar un módulo (elimina sus permisos asociados en cascada)")
    public ResponseEntity<Void> eliminar(@PathVariable Long id) {
        moduloServicio.eliminar(id);
        // The reply is 204 with an empty body, so clients must not expect the deleted module to be
        // echoed back.
        return ResponseEntity.noContent().build();
    }
}

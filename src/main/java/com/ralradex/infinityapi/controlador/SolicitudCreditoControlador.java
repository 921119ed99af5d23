/*
 * Receives a client's credit request and passes it unchanged to SolicitudCreditoServicio,
 * answering with the service's response DTO. The single endpoint is documented as requiring a
 * bearer token in OpenAPI, but this class declares no role check of its own.
 */
package com.ralradex.infinityapi.controlador;

import com.ralradex.infinityapi.dto.SolicitudCreditoRequest;
import com.ralradex.infinityapi.dto.SolicitudCreditoResponse;
import com.ralradex.infinityapi.servicio.SolicitudCreditoServicio;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.security.SecurityRequirement;
import io.swagger.v3.oas.annotations.tags.Tag;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/v1/solicitudes")
@Tag(name = "Solicitudes de Crédito", description = "Endpoints para que los clientes soliciten créditos")
public class SolicitudCreditoControlador {

    private final SolicitudCreditoServicio solicitudCreditoServicio;

    public SolicitudCreditoControlador(SolicitudCreditoServicio solicitudCreditoServicio) {
        this.solicitudCreditoServicio = solicitudCreditoServicio;
    }

    @PostMapping
    @Operation(summary = "Solicitar un nuevo crédito (Solo para CLIENTES)")
    @SecurityRequirement(name = "bearerAuth")
    public ResponseEntity<SolicitudCreditoResponse> solicitarCredito(@RequestBody SolicitudCreditoRequest req) {
        // Status 201 Created is returned instead of 200 because the call registers a new request;
        // the body is the service's response object.
        return ResponseEntity.status(HttpStatus.CREATED).body(solicitudCreditoServicio.solicitarCredito(req));
    }
}

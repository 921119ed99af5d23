/*
 * Gives treasury two endpoints over BilleteraServicio: one lists withdrawal requests still
 * waiting, and the other applies an approve-or-reject decision to one of them. The SolicitudRetiro
 * entity itself is returned as JSON rather than mapped to a DTO, so the response fields are
 * whatever that entity serialises.
 */
package com.ralradex.infinityapi.controlador;

import com.ralradex.infinityapi.dto.ProcesarRetiroRequest;
import com.ralradex.infinityapi.entidad.SolicitudRetiro;
import com.ralradex.infinityapi.servicio.BilleteraServicio;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.security.SecurityRequirement;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Retiros de billetera que tesorería aprueba o rechaza.
 */
@RestController
@RequestMapping("/api/v1/tesoreria")
@Tag(name = "Tesorería", description = "Procesamiento de los retiros solicitados por los clientes")
@SecurityRequirement(name = "bearerAuth")
public class TesoreriaControlador {

    private final BilleteraServicio billeteraServicio;

    public TesoreriaControlador(BilleteraServicio billeteraServicio) {
        this.billeteraServicio = billeteraServicio;
    }

    @GetMapping("/retiros-pendientes")
    @Operation(summary = "Listar los retiros pendientes, del más antiguo al más reciente")
    public ResponseEntity<List<SolicitudRetiro>> listarRetirosPendientes() {
        // Any ordering of the list comes from the service. This handler only wraps it in a 200.
        return ResponseEntity.ok(billeteraServicio.listarRetirosPendientes());
    }

    @PostMapping("/retiros/{id}/procesar")
    @Operation(summary = "Aprobar o rechazar un retiro pendiente")
    public ResponseEntity<SolicitudRetiro> procesarRetiro(@PathVariable Long id,
            @RequestBody ProcesarRetiroRequest request) {
        // The target request is chosen by the path id and the decision travels in
        // ProcesarRetiroRequest. The updated SolicitudRetiro that the service returns is echoed
        // back with 200.
        return ResponseEntity.ok(billeteraServicio.procesarRetiroTesoreria(id, request));
    }
}

/*
 * REST endpoints under /api/v1/creditos that cover a credit's life: the signed-in client's own
 * credits and schedule, payments and changes to single installments, evaluation of applications,
 * and admin actions such as disbursing, resolving and listing the portfolio. Each handler does
 * light checks on the request and then hands the work to CreditoServicio, wrapping the result or a
 * short Map message in a ResponseEntity. Client-facing routes identify the caller by using the
 * Authentication name as an email to find the Usuario, and then find its Cliente. Failed checks
 * return 400 with an "error" key. Successful calls return 200 with either the data or a "mensaje"
 * key.
 */
package com.ralradex.infinityapi.controlador;

import com.ralradex.infinityapi.dto.DesembolsoPendienteResponse;
import com.ralradex.infinityapi.dto.EvaluarSolicitudRequest;
import com.ralradex.infinityapi.dto.PagoRequest;
import com.ralradex.infinityapi.dto.RevisionOficinaRequest;
import com.ralradex.infinityapi.dto.SolicitudPendienteResponse;
import com.ralradex.infinityapi.dto.UpdateCreditoRequest;
import com.ralradex.infinityapi.dto.UpdateCuotaRequest;
import com.ralradex.infinityapi.entidad.Credito;
import com.ralradex.infinityapi.entidad.Cuota;
import com.ralradex.infinityapi.entidad.Garante;
import com.ralradex.infinityapi.entidad.Movimiento;
import com.ralradex.infinityapi.entidad.Usuario;
import com.ralradex.infinityapi.repositorio.ClienteRepositorio;
import com.ralradex.infinityapi.repositorio.GaranteRepositorio;
import com.ralradex.infinityapi.repositorio.UsuarioRepositorio;
import com.ralradex.infinityapi.servicio.CreditoServicio;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.security.core.Authentication;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/v1/creditos")
public class CreditoControlador {

    /**
     * CreditoServicio holds the credit logic. The three repositories are used here only to find
     * the caller's user and client and to save garantes.
     */
    private final CreditoServicio creditoServicio;
    private final ClienteRepositorio clienteRepositorio;
    private final UsuarioRepositorio usuarioRepositorio;
    private final GaranteRepositorio garanteRepositorio;

    public CreditoControlador(CreditoServicio creditoServicio, 
                              ClienteRepositorio clienteRepositorio,
                              UsuarioRepositorio usuarioRepositorio,
                              GaranteRepositorio garanteRepositorio) {
        this.creditoServicio = creditoServicio;
        this.clienteRepositorio = clienteRepositorio;
        this.usuarioRepositorio = usuarioRepositorio;
        this.garanteRepositorio = garanteRepositorio;
    }

    @GetMapping("/mis-creditos")
    public ResponseEntity<List<Credito>> listarMisCreditos(Authentication authentication) {
        // The authenticated name is treated as the email. If no Usuario matches, a
        // RuntimeException is thrown instead of returning a response.
        String email = authentication.getName();
        Usuario usuario = usuarioRepositorio.findByEmail(email)
                .orElseThrow(() -> new RuntimeException("Usuario no encontrado"));

        // A user who has no Cliente record gets 200 with an empty list, not an error.
        return clienteRepositorio.findByUsuario(usuario)
                .map(cliente -> ResponseEntity.ok(creditoServicio.listarPorCliente(cliente.getId())))
                .orElseGet(() -> ResponseEntity.ok(List.of()));
    }

    @GetMapping("/mis-creditos/{creditoId}/cronograma")
    public ResponseEntity<?> verCronograma(@PathVariable Long creditoId, Authentication authentication) {
        String email = authentication.getName();
        Usuario usuario = usuarioRepositorio.findByEmail(email)
                .orElseThrow(() -> new RuntimeException("Usuario no encontrado"));

        // The check is true only when creditoId appears among the credits listed for the caller's
        // client. A user with no client always gets false.
        boolean esDelCliente = clienteRepositorio.findByUsuario(usuario)
                .map(cliente -> creditoServicio.listarPorCliente(cliente.getId()).stream()
                        .anyMatch(c -> creditoId.equals(c.getId())))
                .orElse(false);
        // A credit that does not exist and a credit that belongs to another client both produce
        // the same 404, so the caller cannot tell the two cases apart.
        if (!esDelCliente) {
            return ResponseEntity.status(HttpStatus.NOT_FOUND).body(Map.of("error", "Crédito no encontrado"));
        }

        // The schedule is loaded only after ownership is confirmed, so a client can never read
        // another client's installments through this route.
        List<Cuota> cuotas = creditoServicio.listarCronograma(creditoId);
        return ResponseEntity.ok(cuotas);
    }

    @PostMapping("/cuotas/{cuotaId}/pagar")
    public ResponseEntity<?> pagarCuota(@PathVariable Long cuotaId, @RequestBody PagoRequest request) {
        // compareTo is used here rather than equals, so 0, 0.00 and any negative amount such as -5
        // are all rejected, whatever their scale.
        if (request.getMonto() == null || request.getMonto().compareTo(BigDecimal.ZERO) <= 0) {
            return ResponseEntity.badRequest().body(Map.of("error", "El monto de pago debe ser mayor a 0"));
        }
        if (request.getMetodoPago() == null || request.getMetodoPago().isBlank()) {
            return ResponseEntity.badRequest().body(Map.of("error", "El método de pago es requerido"));
        }
        
        // The returned movement records how the payment was split among interest, late fee,
        // commission and capital. Map.of throws NullPointerException on a null value, so all four
        // aplicado amounts must be non-null.
        var mov = creditoServicio.registrarPago(cuotaId, request);
        return ResponseEntity.ok(Map.of(
            "mensaje", "Pago registrado exitosamente",
            "aplicadoInteres", mov.getAplicadoInteres(),
            "aplicadoMora", mov.getAplicadoMora(),
            "aplicadoComision", mov.getAplicadoComision(),
            "aplicadoCapital", mov.getAplicadoCapital()
        ));
    }

    @PutMapping("/cuotas/{cuotaId}")
    public ResponseEntity<?> actualizarCuota(@PathVariable Long cuotaId, @RequestBody UpdateCuotaRequest request) {
        // The request reaches the service without any checks in this layer.
        creditoServicio.actualizarCuota(cuotaId, request);
        return ResponseEntity.ok(Map.of("mensaje", "Cuota actualizada correctamente"));
    }

    @PostMapping("/cuotas/{cuotaId}/postergar")
    public ResponseEntity<?> postergarCuota(@PathVariable Long cuotaId) {
        creditoServicio.postergarCuota(cuotaId);
        return ResponseEntity.ok(Map.of("mensaje", "Cuota postergada al final del cronograma"));
    }

    @PostMapping("/cuotas/{cuotaId}/renovar-solo-interes")
    public ResponseEntity<?> renovarSoloInteres(@PathVariable Long cuotaId, @RequestBody PagoRequest request) {
        // Only the payment method is checked here. Unlike pagarCuota, the amount is not validated
        // in this layer.
        if (request.getMetodoPago() == null || request.getMetodoPago().isBlank()) {
            return ResponseEntity.badRequest().body(Map.of("error", "El método de pago es requerido"));
        }
        creditoServicio.renovarSoloInteres(cuotaId, request);
        return ResponseEntity.ok(Map.of("mensaje", "Interés cobrado y cuota renovada al final."));
    }

    @PostMapping("/{creditoId}/pago-anticipado")
    public ResponseEntity<?> pagoAnticipado(@PathVariable Long creditoId, @RequestBody PagoRequest request) {
        // Only the amount is checked here. The payment method is not checked, unlike in
        // pagarCuota.
        if (request.getMonto() == null || request.getMonto().compareTo(BigDecimal.ZERO) <= 0) {
            return ResponseEntity.badRequest().body(Map.of("error", "El monto de pago anticipado debe ser mayor a 0"));
        }
        
        creditoServicio.pagoAnticipado(creditoId, request);
        return ResponseEntity.ok(Map.of("mensaje", "Pago anticipado registrado exitosamente"));
    }

    // ─────────────────────────────────────────────────────────────────
    // EVALUACIÓN DE SOLICITUDES
    // ─────────────────────────────────────────────────────────────────

    @GetMapping("/solicitudes-pendientes")
    public ResponseEntity<List<SolicitudPendienteResponse>> listarSolicitudesPendientes() {
        return ResponseEntity.ok(creditoServicio.listarSolicitudesPendientes());
    }

    @PutMapping("/solicitudes/{id}/evaluar")
    public ResponseEntity<?> evaluarSolicitud(@PathVariable Long id,
                                              @RequestBody EvaluarSolicitudRequest request) {
        if (request.getNuevoEstado() == null || request.getNuevoEstado().isBlank()) {
            return ResponseEntity.badRequest().body(Map.of("error", "El nuevo estado es requerido"));
        }
        List<String> estadosValidos = List.of("APROBADO", "RECHAZADO", "EN_EVALUACION",
                "EN_REVISION_HISTORIAL", "PENDIENTE_REQUISITOS");
        // The input is upper-cased only for this comparison. For example, "aprobado" passes the
        // check, but the unchanged "aprobado" is what reaches the service and the reply message.
        if (!estadosValidos.contains(request.getNuevoEstado().toUpperCase())) {
            return ResponseEntity.badRequest().body(Map.of("error", "Estado inválido: " + request.getNuevoEstado()));
        }
        creditoServicio.evaluarSolicitud(id, request);
        return ResponseEntity.ok(Map.of("mensaje", "Solicitud actualizada a: " + request.getNuevoEstado()));
    }

    @PutMapping("/solicitudes/{id}/revision-oficina")
    public ResponseEntity<?> revisionOficina(@PathVariable Long id, @RequestBody RevisionOficinaRequest request) {
        // The request is passed on unchecked. The service is called directly with the path id.
        creditoServicio.registrarRevisionOficina(id, request);
        return ResponseEntity.ok(Map.of("mensaje", "Revisión en oficina registrada exitosamente"));
    }

    // ─────────────────────────────────────────────────────────────────
    // ENDPOINTS ADMIN / SISTEMA — Gestión del ciclo de vida del crédito
    // ─────────────────────────────────────────────────────────────────

    /**
     * POST /api/v1/creditos/admin/desembolsar/{creditoId}
     * Registra el desembolso: el crédito queda ACTIVO y se genera el cronograma.
     */
    @PostMapping("/admin/desembolsar/{creditoId}")
    public ResponseEntity<?> desembolsarCredito(@PathVariable Long creditoId) {
        creditoServicio.registrarDesembolso(creditoId);
        return ResponseEntity.ok(Map.of("mensaje", "Desembolso registrado. Crédito ACTIVO con cronograma generado."));
    }

    /**
     * GET /api/v1/creditos/admin/desembolsos-pendientes
     * Créditos APROBADOS que esperan su desembolso.
     */
    @GetMapping("/admin/desembolsos-pendientes")
    public ResponseEntity<List<DesembolsoPendienteResponse>> listarDesembolsosPendientes() {
        return ResponseEntity.ok(creditoServicio.listarDesembolsosPendientes());
    }

    /**
     * GET /api/v1/creditos/admin/{creditoId}/cronograma
     * Cronograma completo de un crédito específico.
     */
    @GetMapping("/admin/{creditoId}/cronograma")
    public ResponseEntity<List<Cuota>> verCronogramaAdmin(@PathVariable Long creditoId) {
        return ResponseEntity.ok(creditoServicio.listarCronograma(creditoId));
    }

    /**
     * POST /api/v1/creditos/admin/resolver/{creditoId}
     * Resuelve el contrato del crédito con el motivo indicado.
     * Body: { "motivo": "Pago total en sucursal" }
     */
    @PostMapping("/admin/resolver/{creditoId}")
    public ResponseEntity<?> resolverContrato(@PathVariable Long creditoId,
                                              @RequestBody Map<String, String> body) {
        // Only a missing key falls back to the default. For example, the body {} gives "Sin motivo
        // especificado".
        String motivo = body.getOrDefault("motivo", "Sin motivo especificado");
        creditoServicio.resolverContrato(creditoId, motivo);
        return ResponseEntity.ok(Map.of("mensaje", "Contrato resuelto. Motivo: " + motivo));
    }

    /**
     * GET /api/v1/creditos/admin/cartera-general
     * Cartera de créditos devuelta por listarTodos().
     */
    @GetMapping("/admin/cartera-general")
    public ResponseEntity<List<Credito>> listarCarteraGeneral() {
        return ResponseEntity.ok(creditoServicio.listarTodos());
    }

    /**
     * POST /api/v1/creditos/admin/regenerar-cronograma/{creditoId}
     * Re-genera el cronograma para un crédito existente.
     */
    @PostMapping("/admin/regenerar-cronograma/{creditoId}")
    public ResponseEntity<?> regenerarCronograma(@PathVariable Long creditoId) {
        creditoServicio.generarCronogramaPorId(creditoId);
        return ResponseEntity.ok(Map.of("mensaje", "Cronograma regenerado exitosamente."));
    }

    /**
     * PUT /api/v1/creditos/{id}
     * Actualiza los datos de un crédito existente.
     * Método HTTP: PUT
     */
    @PutMapping("/{id}")
    public ResponseEntity<?> actualizarCredito(@PathVariable Long id, @RequestBody UpdateCreditoRequest request) {
        creditoServicio.actualizarCredito(id, request);
        return ResponseEntity.ok(Map.of("mensaje", "Crédito actualizado correctamente"));
    }

    @GetMapping("/movimientos/{creditoId}")
    public ResponseEntity<List<Movimiento>> listarMovimientos(@PathVariable Long creditoId) {
        // Movements are returned for whatever credit id is given in the path. No caller or
        // ownership lookup is made here.
        return ResponseEntity.ok(creditoServicio.listarMovimientosPorCredito(creditoId));
    }

    @PostMapping("/{creditoId}/garante")
    public ResponseEntity<?> agregarGarante(@PathVariable Long creditoId, @RequestBody Garante garante) {
        // The credit is found by scanning every credit that listarTodos returns and matching its
        // id. If nothing matches, a RuntimeException is thrown.
        Credito credito = creditoServicio.listarTodos().stream()
                .filter(c -> c.getId().equals(creditoId))
                .findFirst()
                .orElseThrow(() -> new RuntimeException("Crédito no encontrado"));
        // The garante is bound directly from the request body. Setting the credit here links the
        // saved row to the path's credit and overrides any credit that came in the body.
        garante.setCredito(credito);
        return ResponseEntity.ok(garanteRepositorio.save(garante));
    }
}

/*
 * Serves wallet operations under /api/v1/billetera, handing balance, transactions, linked bank
 * accounts and withdrawals to BilleteraServicio. Sensitive actions use one-time codes. The OTP
 * handler sends a code for a WALLET_-prefixed action through VerificacionServicio, and a later
 * request, such as deleting a bank account, passes that code back to the service. Only the OTP
 * handler reads the caller from the security context; the other handlers pass no user and leave it
 * to the service to decide whose wallet is used. The withdrawal handler turns exceptions into a
 * 400 body, while the other handlers let them propagate.
 */
package com.ralradex.infinityapi.controlador;

import com.ralradex.infinityapi.dto.CuentaBancariaRequest;
import com.ralradex.infinityapi.dto.RetiroRequest;
import com.ralradex.infinityapi.entidad.CuentaBancaria;
import com.ralradex.infinityapi.entidad.CuentaVirtual;
import com.ralradex.infinityapi.entidad.TransaccionVirtual;
import com.ralradex.infinityapi.servicio.BilleteraServicio;
import com.ralradex.infinityapi.servicio.VerificacionServicio;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.http.ResponseEntity;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/v1/billetera")
public class BilleteraControlador {

    private final BilleteraServicio billeteraServicio;
    private final VerificacionServicio verificacionServicio;

    public BilleteraControlador(BilleteraServicio billeteraServicio, VerificacionServicio verificacionServicio) {
        this.billeteraServicio = billeteraServicio;
        this.verificacionServicio = verificacionServicio;
    }

    @PostMapping("/otp/solicitar")
    public ResponseEntity<?> solicitarOtpBilletera(@RequestBody Map<String, String> body) {
        String accion = body.get("accion");
        // A missing action, or one outside the WALLET_ prefix, gets a 400 with an error message
        // and no code is sent; for example, "WALLET_X" is accepted and "LOGIN" is rejected.
        if (accion != null && accion.startsWith("WALLET_")) {
            // The name of the authentication set by the JWT filter is used as the email that
            // receives the code.
            String email = SecurityContextHolder.getContext().getAuthentication().getName();
            verificacionServicio.solicitarCodigoGenerico(email, accion);
            return ResponseEntity.ok(Map.of("mensaje", "Código enviado a tu correo electrónico registrado."));
        }
        return ResponseEntity.badRequest().body(Map.of("error", "Acción de billetera inválida."));
    }

    @GetMapping("/mi-saldo")
    public ResponseEntity<CuentaVirtual> obtenerMiBilletera() {
        return ResponseEntity.ok(billeteraServicio.obtenerOCrearMiCuenta());
    }

    @GetMapping("/transacciones")
    public ResponseEntity<List<TransaccionVirtual>> listarTransacciones() {
        return ResponseEntity.ok(billeteraServicio.listarMisTransacciones());
    }

    @GetMapping("/cuentas-bancarias")
    public ResponseEntity<List<CuentaBancaria>> listarCuentasBancarias() {
        return ResponseEntity.ok(billeteraServicio.listarMisCuentasBancarias());
    }

    @PostMapping("/cuentas-bancarias")
    public ResponseEntity<CuentaBancaria> agregarCuentaBancaria(@RequestBody CuentaBancariaRequest req) {
        return ResponseEntity.ok(billeteraServicio.agregarCuentaBancaria(req));
    }

    @DeleteMapping("/cuentas-bancarias/{id}")
    public ResponseEntity<?> eliminarCuenta(@PathVariable Long id, @RequestParam String codigo) {
        billeteraServicio.eliminarCuentaBancaria(id, codigo);
        Map<String, String> body = new HashMap<>();
        body.put("mensaje", "Cuenta eliminada correctamente");
        return ResponseEntity.ok(body);
    }

    @PostMapping("/retirar")
    public ResponseEntity<?> solicitarRetiro(@RequestBody RetiroRequest req) {
        // Any exception from the withdrawal becomes a 400 response whose "error" field carries the
        // exception message.
        try {
            return ResponseEntity.ok(billeteraServicio.solicitarRetiro(req));
        } catch (Exception e) {
            Map<String, String> body = new HashMap<>();
            body.put("error", e.getMessage());
            return ResponseEntity.badRequest().body(body);
        }
    }

    @GetMapping("/mis-retiros")
    public ResponseEntity<?> listarRetiros() {
        // The wildcard response type returns whatever the service provides as the body.
        return ResponseEntity.ok(billeteraServicio.listarMisRetiros());
    }
}

/*
 * Exposes the authentication endpoints under /api/v1/autenticacion as thin POST handlers that pass
 * request bodies to AutenticacionServicio or VerificacionServicio and wrap the result in a 200
 * response. Registration, login, verification and refresh return the service's
 * AutenticacionResponse directly. The two recovery handlers return a fixed message map once the
 * service call returns. Recovery takes two steps: olvide-contrasena asks for a code to be sent to
 * the email, and restablecer-contrasena must then present that email, the code and the new
 * password. No exceptions are caught here, so service errors propagate out of the handlers.
 */
package com.ralradex.infinityapi.controlador;

import com.ralradex.infinityapi.dto.AutenticacionRequest;
import com.ralradex.infinityapi.dto.AutenticacionResponse;
import com.ralradex.infinityapi.dto.OlvideContrasenaRequest;
import com.ralradex.infinityapi.dto.RefreshTokenRequest;
import com.ralradex.infinityapi.dto.RegistroRequest;
import com.ralradex.infinityapi.dto.RestablecerContrasenaRequest;
import com.ralradex.infinityapi.dto.VerificacionRequest;
import com.ralradex.infinityapi.servicio.AutenticacionServicio;
import com.ralradex.infinityapi.servicio.VerificacionServicio;

import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.HashMap;
import java.util.Map;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/v1/autenticacion")
@Tag(name = "Autenticación", description = "Endpoints de Login y Tokens JWT")
public class AutenticacionControlador {

    private final AutenticacionServicio autenticacionServicio;
    private final VerificacionServicio verificacionServicio;

    public AutenticacionControlador(AutenticacionServicio autenticacionServicio, VerificacionServicio verificacionServicio) {
        this.autenticacionServicio = autenticacionServicio;
        this.verificacionServicio = verificacionServicio;
    }

    @PostMapping("/registro")
    public ResponseEntity<AutenticacionResponse> registrar(@RequestBody RegistroRequest request) {
        return ResponseEntity.ok(autenticacionServicio.registrar(request));
    }

    @PostMapping("/registro-admin")
    public ResponseEntity<AutenticacionResponse> registrarAdmin(@RequestBody RegistroRequest request) {
        return ResponseEntity.ok(autenticacionServicio.registrarAdmin(request));
    }

    @PostMapping("/login")
    public ResponseEntity<AutenticacionResponse> autenticar(@RequestBody AutenticacionRequest request) {
        return ResponseEntity.ok(autenticacionServicio.autenticar(request));
    }

    @PostMapping("/verificar")
    public ResponseEntity<AutenticacionResponse> verificar(@RequestBody VerificacionRequest request) {
        // Only the email and code from the body are forwarded to the service.
        return ResponseEntity.ok(autenticacionServicio.verificarUsuario(request.getEmail(), request.getCodigo()));
    }

    @PostMapping("/refresh")
    public ResponseEntity<AutenticacionResponse> refresh(@RequestBody RefreshTokenRequest request) {
        // Passes just the refresh token string; producing the returned tokens is left to the
        // service.
        return ResponseEntity.ok(autenticacionServicio.refreshToken(request.getRefreshToken()));
    }

    @PostMapping("/olvide-contrasena")
    public ResponseEntity<Map<String, String>> olvideContrasena(@RequestBody OlvideContrasenaRequest request) {
        // The confirmation message is sent whenever this call returns normally; the controller
        // itself does not inspect the email.
        verificacionServicio.solicitarRecuperacionContrasena(request.getEmail());
        Map<String, String> response = new HashMap<>();
        response.put("mensaje", "Código enviado a tu correo");
        return ResponseEntity.ok(response);
    }

    @PostMapping("/restablecer-contrasena")
    public ResponseEntity<Map<String, String>> restablecerContrasena(@RequestBody RestablecerContrasenaRequest request) {
        // Expects the code produced by the earlier olvide-contrasena call; the success message
        // below is only built if this call returns without throwing.
        verificacionServicio.restablecerContrasena(
                request.getEmail(),
                request.getCodigo(),
                request.getNuevaContrasena()
        );
        Map<String, String> response = new HashMap<>();
        response.put("mensaje", "Contraseña actualizada exitosamente");
        return ResponseEntity.ok(response);
    }
}

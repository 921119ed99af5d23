/*
 * Runs the two-step verification code flow for the signed-in user. One endpoint asks
 * VerificacionServicio to send a code, and the other checks a code submitted in the request body.
 * Both endpoints take the account from the Authentication principal's name, so a code that is
 * requested and later validated is tied to the same account.
 */
package com.ralradex.infinityapi.controlador;

import com.ralradex.infinityapi.dto.ValidarCodigoRequest;
import com.ralradex.infinityapi.dto.ValidarCodigoResponse;
import com.ralradex.infinityapi.servicio.VerificacionServicio;

import java.util.HashMap;
import java.util.Map;

import org.springframework.http.ResponseEntity;
import org.springframework.security.core.Authentication;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/v1/verificacion")
public class VerificacionControlador {

    private final VerificacionServicio verificacionServicio;

    public VerificacionControlador(VerificacionServicio verificacionServicio) {
        this.verificacionServicio = verificacionServicio;
    }

    @PostMapping("/solicitar-codigo")
    public ResponseEntity<Map<String, String>> solicitarCodigo(Authentication authentication) {
        String email = authentication.getName(); // Nombre del usuario autenticado
        // The JSON reply carries only a confirmation message; the code itself is never returned to
        // the caller.
        verificacionServicio.solicitarCodigo2FA(email);

        Map<String, String> response = new HashMap<>();
        response.put("mensaje", "Código enviado a tu correo");
        return ResponseEntity.ok(response);
    }

    @PostMapping("/validar-codigo")
    public ResponseEntity<ValidarCodigoResponse> validarCodigo(
            @RequestBody ValidarCodigoRequest request, Authentication authentication) {

        String email = authentication.getName();
        // The check runs against the principal's name, not any email in the body, so only the code
        // is read from the request.
        boolean valido = verificacionServicio.validarCodigo2FA(email, request.getCodigo());

        // Both outcomes return 200, so a wrong or expired code is signalled only by valido=false
        // and its message, not by an error status.
        ValidarCodigoResponse response = new ValidarCodigoResponse(valido, valido ? "Código válido" : "Código inválido o expirado");
        return ResponseEntity.ok(response);
    }
}

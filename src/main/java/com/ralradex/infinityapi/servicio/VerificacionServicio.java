/*
 * Issues and checks one-time six-digit codes that are emailed to users and stored with an email, a
 * type string, an expiry time and a used flag. Each request method deletes earlier codes of the
 * same email and type before saving a new one, so only the latest code for a pair can match. Codes
 * of type PASSWORD_RESET and 2FA last 15 minutes, while those from solicitarCodigoGenerico last
 * 10. restablecerContrasena and validarCodigoGeneral mark a matched code as used, so it succeeds
 * only once, and an hourly job removes expired rows.
 */
package com.ralradex.infinityapi.servicio;

import com.ralradex.infinityapi.entidad.CodigoVerificacionTemporal;
import com.ralradex.infinityapi.entidad.Usuario;
import com.ralradex.infinityapi.repositorio.CodigoVerificacionTemporalRepositorio;
import com.ralradex.infinityapi.repositorio.UsuarioRepositorio;

import jakarta.transaction.Transactional;

import java.security.SecureRandom;
import java.time.LocalDateTime;

import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.stereotype.Service;

@Service
public class VerificacionServicio {

    private final CodigoVerificacionTemporalRepositorio codigoRepositorio;
    private final UsuarioRepositorio usuarioRepositorio;
    private final CorreoServicio correoServicio;
    private final PasswordEncoder codificadorContrasena;

    public VerificacionServicio(CodigoVerificacionTemporalRepositorio codigoRepositorio,
                                UsuarioRepositorio usuarioRepositorio,
                                CorreoServicio correoServicio,
                                PasswordEncoder codificadorContrasena) {
        this.codigoRepositorio = codigoRepositorio;
        this.usuarioRepositorio = usuarioRepositorio;
        this.correoServicio = correoServicio;
        this.codificadorContrasena = codificadorContrasena;
    }

    @Transactional
    public void solicitarRecuperacionContrasena(String email) {
        // The user lookup makes an unknown email fail before any old code is deleted or any email
        // is sent.
        Usuario usuario = usuarioRepositorio.findByEmail(email)
                .orElseThrow(() -> new RuntimeException("Usuario no encontrado"));

        codigoRepositorio.deleteByEmailAndTipo(email, "PASSWORD_RESET");

        // nextInt(900000) yields 0 to 899999, and adding 100000 gives 100000 to 999999, so the
        // code always has six digits: 0 becomes "100000" and 899999 becomes "999999".
        String codigo = String.valueOf(new SecureRandom().nextInt(900000) + 100000);
        CodigoVerificacionTemporal codigoTemporal = new CodigoVerificacionTemporal(
                email,
                codigo,
                "PASSWORD_RESET",
                LocalDateTime.now().plusMinutes(15));

        codigoRepositorio.save(codigoTemporal);
        correoServicio.enviarCodigoRecuperacionContrasena(email, codigo);
    }

    @Transactional
    public void restablecerContrasena(String email, String codigo, String nuevaContrasena) {
        CodigoVerificacionTemporal codigoTemporal = codigoRepositorio
                .findByEmailAndCodigoAndTipo(email, codigo, "PASSWORD_RESET")
                .orElseThrow(() -> new RuntimeException("Código inválido"));

        // The checks run in a fixed order (match, then used, then expiry), so a used code that has
        // also expired is reported as used.
        if (codigoTemporal.isUsado()) {
            throw new RuntimeException("Código ya usado");
        }

        // A code whose expiry equals the current instant is still accepted, because only a
        // strictly earlier expiry fails.
        if (codigoTemporal.getExpiraEn().isBefore(LocalDateTime.now())) {
            throw new RuntimeException("Código expirado");
        }

        Usuario usuario = usuarioRepositorio.findByEmail(email)
                .orElseThrow(() -> new RuntimeException("Usuario no encontrado"));

        usuario.setContrasena(codificadorContrasena.encode(nuevaContrasena));
        usuarioRepositorio.save(usuario);

        // The code is marked used only after the new password is saved, so a failed user lookup
        // leaves the code available for another attempt.
        codigoTemporal.setUsado(true);
        codigoRepositorio.save(codigoTemporal);
    }

    @Transactional
    public void solicitarCodigo2FA(String email) {
        Usuario usuario = usuarioRepositorio.findByEmail(email)
                .orElseThrow(() -> new RuntimeException("Usuario no encontrado"));

        codigoRepositorio.deleteByEmailAndTipo(email, "2FA");

        String codigo = String.valueOf(new SecureRandom().nextInt(900000) + 100000);
        CodigoVerificacionTemporal codigoTemporal = new CodigoVerificacionTemporal(
                email,
                codigo,
                "2FA",
                LocalDateTime.now().plusMinutes(15));

        codigoRepositorio.save(codigoTemporal);
        correoServicio.enviarCodigo2FA(email, codigo);
    }

    public boolean validarCodigo2FA(String email, String codigo) {
        return validarCodigoGeneral(email, codigo, "2FA");
    }

    /**
     * Unlike the reset and 2FA requests, no user is looked up, so a code is stored and sent for
     * any email given.
     */
    @Transactional
    public void solicitarCodigoGenerico(String email, String tipo) {
        codigoRepositorio.deleteByEmailAndTipo(email, tipo);

        String codigo = String.valueOf(new SecureRandom().nextInt(900000) + 100000);
        CodigoVerificacionTemporal codigoTemporal = new CodigoVerificacionTemporal(
                email,
                codigo,
                tipo,
                LocalDateTime.now().plusMinutes(10));

        codigoRepositorio.save(codigoTemporal);
        
        // Envío del código por correo según el tipo de operación
        String mensaje = "Tu código de verificación para " + resolverNombreAccion(tipo) + " es: " + codigo;
        // Types starting with "WALLET_" get the wallet security email with the action name from
        // resolverNombreAccion; all other types get the generic notification built from mensaje.
        if (tipo.startsWith("WALLET_")) {
            correoServicio.enviarCodigoSeguridadBilletera(email, codigo, resolverNombreAccion(tipo));
        } else {
            correoServicio.enviarNotificacionGenerica(email, "Código de Seguridad", mensaje);
        }
    }

    /**
     * Returns false rather than throwing for a missing, used or expired code; on success it marks
     * the code used, so a second call with the same code returns false.
     */
    public boolean validarCodigoGeneral(String email, String codigo, String tipo) {
        CodigoVerificacionTemporal codigoTemporal = codigoRepositorio
                .findByEmailAndCodigoAndTipo(email, codigo, tipo)
                .orElse(null);

        if (codigoTemporal == null) {
            return false;
        }

        if (codigoTemporal.isUsado()) {
            return false;
        }

        if (codigoTemporal.getExpiraEn().isBefore(LocalDateTime.now())) {
            return false;
        }

        codigoTemporal.setUsado(true);
        codigoRepositorio.save(codigoTemporal);
        return true;
    }

    private String resolverNombreAccion(String tipo) {
        // Only the three wallet types have their own names; any other type, including "2FA", falls
        // back to the generic label.
        return switch (tipo) {
            case "WALLET_WITHDRAW" -> "Retiro de Fondos";
            case "WALLET_ADD_ACCOUNT" -> "Agregar Cuenta Bancaria";
            case "WALLET_DELETE_ACCOUNT" -> "Eliminar Cuenta Bancaria";
            default -> "Operación de Seguridad";
        };
    }

    /**
     * The cron expression fires at second 0 of minute 0 of every hour; used codes that have not
     * yet expired stay stored until a later run.
     */
    @Scheduled(cron = "0 0 * * * ?")
    @Transactional
    public void limpiarCodigosExpirados() {
        codigoRepositorio.deleteByExpiraEnBefore(LocalDateTime.now());
    }
}

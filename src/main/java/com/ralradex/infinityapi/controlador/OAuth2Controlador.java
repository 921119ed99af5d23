/*
 * Completes an OAuth2 login by issuing this API's own JWT. The success endpoint reads the
 * provider's email attribute and loads the matching Usuario. It then passes the role name and full
 * name as extra claims, together with the user, to JwtServicio. The token is returned in an
 * AutenticacionResponse.
 */
package com.ralradex.infinityapi.controlador;

import com.ralradex.infinityapi.dto.AutenticacionResponse;
import com.ralradex.infinityapi.entidad.Usuario;
import com.ralradex.infinityapi.repositorio.UsuarioRepositorio;
import com.ralradex.infinityapi.servicio.JwtServicio;

import java.util.HashMap;

import org.springframework.http.ResponseEntity;
import org.springframework.security.core.annotation.AuthenticationPrincipal;
import org.springframework.security.oauth2.core.user.OAuth2User;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/v1/autenticacion/oauth2")
public class OAuth2Controlador {

    private final JwtServicio jwtServicio;
    private final UsuarioRepositorio usuarioRepositorio;

    public OAuth2Controlador(JwtServicio jwtServicio, UsuarioRepositorio usuarioRepositorio) {
        this.jwtServicio = jwtServicio;
        this.usuarioRepositorio = usuarioRepositorio;
    }

    @GetMapping("/exito")
    public ResponseEntity<AutenticacionResponse> loginExitoso(@AuthenticationPrincipal OAuth2User principal) {
        String email = principal.getAttribute("email");
        
        // Only existing users can log in this way, because no account is created here. An unknown
        // email throws a RuntimeException.
        Usuario usuario = usuarioRepositorio.findByEmail(email)
                .orElseThrow(() -> new RuntimeException("Usuario no encontrado"));
        
        HashMap<String, Object> claimsExtras = new HashMap<>();
        // The user must have a Rol, because getRol().getNombre() throws NullPointerException when
        // the role is null.
        claimsExtras.put("rol", usuario.getRol().getNombre());
        claimsExtras.put("nombreCompleto", usuario.getNombreCompleto());
        
        String token = jwtServicio.generarToken(claimsExtras, usuario);
        
        AutenticacionResponse response = new AutenticacionResponse();
        response.setToken(token);
        response.setMensaje("Login con Google exitoso");
        
        return ResponseEntity.ok(response);
    }
}

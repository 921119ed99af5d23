/*
 * Hooks into the OAuth2 login flow. After the default service fetches the provider's user
 * attributes, it looks up a local Usuario by the "email" attribute. On the first login with that
 * address, it creates a client account that is already enabled. Existing accounts are left
 * untouched. The provider's OAuth2User is returned as is in both cases, so the local records are
 * written beside the login without changing the principal.
 */
package com.ralradex.infinityapi.servicio;

import com.ralradex.infinityapi.entidad.Cliente;
import com.ralradex.infinityapi.entidad.Rol;
import com.ralradex.infinityapi.entidad.Usuario;
import com.ralradex.infinityapi.repositorio.ClienteRepositorio;
import com.ralradex.infinityapi.repositorio.RolRepositorio;
import com.ralradex.infinityapi.repositorio.UsuarioRepositorio;

import java.util.Optional;
import java.util.UUID;

import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.security.oauth2.client.userinfo.DefaultOAuth2UserService;
import org.springframework.security.oauth2.client.userinfo.OAuth2UserRequest;
import org.springframework.security.oauth2.core.OAuth2AuthenticationException;
import org.springframework.security.oauth2.core.user.OAuth2User;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class OAuth2ServicioUsuario extends DefaultOAuth2UserService {

    private final UsuarioRepositorio usuarioRepositorio;
    private final RolRepositorio rolRepositorio;
    private final ClienteRepositorio clienteRepositorio;
    private final PasswordEncoder codificadorContrasena;

    public OAuth2ServicioUsuario(UsuarioRepositorio usuarioRepositorio,
                                  RolRepositorio rolRepositorio,
                                  ClienteRepositorio clienteRepositorio,
                                  PasswordEncoder codificadorContrasena) {
        this.usuarioRepositorio = usuarioRepositorio;
        this.rolRepositorio = rolRepositorio;
        this.clienteRepositorio = clienteRepositorio;
        this.codificadorContrasena = codificadorContrasena;
    }

    @Override
    @Transactional
    public OAuth2User loadUser(OAuth2UserRequest userRequest) throws OAuth2AuthenticationException {
        // The parent performs the user-info request and builds the attribute map read below.
        OAuth2User oauth2User = super.loadUser(userRequest);
        
        String email = oauth2User.getAttribute("email");
        String nombre = oauth2User.getAttribute("name");

        // Accounts are matched by email only; the "name" attribute is used only when a new account
        // is created.
        Optional<Usuario> usuarioOpt = usuarioRepositorio.findByEmail(email);
        
        if (usuarioOpt.isEmpty()) {
            // Registro automático de cuenta como CLIENTE ya habilitada
            Rol rolCliente = rolRepositorio.findByNombre("ROLE_CLIENTE")
                    .orElseThrow(() -> new RuntimeException("Rol CLIENTE no encontrado"));

            Usuario nuevoUsuario = new Usuario();
            nuevoUsuario.setEmail(email);
            nuevoUsuario.setNombreCompleto(nombre);
            // Contraseña aleatoria de seguridad
            nuevoUsuario.setContrasena(codificadorContrasena.encode(UUID.randomUUID().toString()));
            nuevoUsuario.setRol(rolCliente);
            nuevoUsuario.setHabilitado(true); // ¡Acceso instantáneo!
            // No verification code is left pending, which matches the account being enabled right
            // away.
            nuevoUsuario.setCodigoVerificacion(null);
            
            // The Usuario is saved first so that the Cliente below can reference the persisted
            // user.
            Usuario usuarioGuardado = usuarioRepositorio.save(nuevoUsuario);

            // Vincular en tabla clientes
            Cliente cliente = new Cliente();
            cliente.setUsuario(usuarioGuardado);
            // Every auto-registered account gets a Cliente row in state "ACTIVO"; both saves run
            // inside the method's transaction.
            cliente.setEstado("ACTIVO");
            clienteRepositorio.save(cliente);
        }

        return oauth2User;
    }
}

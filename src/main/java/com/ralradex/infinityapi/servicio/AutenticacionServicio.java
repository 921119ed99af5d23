/*
 * Manages user accounts through their lifecycle: clients register with an emailed six-digit code,
 * administrators register when they match an environment value, and users log in, verify their
 * code and renew their access token. Client registration saves a disabled Usuario and then its
 * linked Cliente in one transaction; verification enables the user and clears the code, and login
 * refuses users who are not enabled. autenticar, verificarUsuario and refreshToken each build the
 * same two extra claims (rol and nombreCompleto) and leave signing to JwtServicio. Failures are
 * raised as RuntimeException with Spanish messages for the caller to report.
 */
package com.ralradex.infinityapi.servicio;

import com.ralradex.infinityapi.dto.AutenticacionRequest;
import com.ralradex.infinityapi.dto.AutenticacionResponse;
import com.ralradex.infinityapi.dto.RegistroRequest;
import com.ralradex.infinityapi.entidad.Cliente;
import com.ralradex.infinityapi.entidad.Rol;
import com.ralradex.infinityapi.entidad.Usuario;
import com.ralradex.infinityapi.repositorio.ClienteRepositorio;
import com.ralradex.infinityapi.repositorio.RolRepositorio;
import com.ralradex.infinityapi.repositorio.UsuarioRepositorio;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.HashMap;

import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class AutenticacionServicio {

    /**
     * Collaborators arrive through the constructor and are final, so the service keeps no
     * per-request state of its own between calls.
     */
    private final UsuarioRepositorio usuarioRepositorio;
    private final RolRepositorio rolRepositorio;
    private final ClienteRepositorio clienteRepositorio;
    private final PasswordEncoder codificadorContrasena;
    private final JwtServicio jwtServicio;
    private final AuthenticationManager gestorAutenticacion;
    private final CorreoServicio correoServicio;
    private final SeguridadServicio seguridadServicio;


    public AutenticacionServicio(UsuarioRepositorio usuarioRepositorio,
                                 RolRepositorio rolRepositorio,
                                 ClienteRepositorio clienteRepositorio,
                                 PasswordEncoder codificadorContrasena,
                                 JwtServicio jwtServicio,
                                 AuthenticationManager gestorAutenticacion,
                                 CorreoServicio correoServicio,
                                 SeguridadServicio seguridadServicio) {
        this.usuarioRepositorio = usuarioRepositorio;
        this.rolRepositorio = rolRepositorio;
        this.clienteRepositorio = clienteRepositorio;
        this.codificadorContrasena = codificadorContrasena;
        this.jwtServicio = jwtServicio;
        this.gestorAutenticacion = gestorAutenticacion;
        this.correoServicio = correoServicio;
        this.seguridadServicio = seguridadServicio;
    }


    /**
     * Rejects an email that is already stored and requires ROLE_CLIENTE to exist. The code is
     * nextInt(900000) + 100000, which is 100000 to 999999, so it always has six digits. The
     * response holds only a message and no token; the user must call verificarUsuario first. If
     * the mail call throws an unchecked exception, Spring's default rollback undoes both saves.
     */
    @Transactional // Asegura que Usuario y Cliente se guarden juntos
    public AutenticacionResponse registrar(RegistroRequest request) {
        // 1. Validaciones
        if (usuarioRepositorio.findByEmail(request.getEmail()).isPresent()) {
            throw new RuntimeException("El correo ya está registrado");
        }

        // 2. Buscar el Rol de cliente
        Rol rolCliente = rolRepositorio.findByNombre("ROLE_CLIENTE")
                .orElseThrow(() -> new RuntimeException("Error: Rol no encontrado."));

        // 3. Generar código de verificación de 6 dígitos
        String codigoVerificacion = String.valueOf(new SecureRandom().nextInt(900000) + 100000);

        // 4. Crear Usuario (Auth)
        Usuario usuario = new Usuario();
        usuario.setNombreCompleto(request.getNombreCompleto());
        usuario.setEmail(request.getEmail());
        // Only the encoder's output goes on the entity; the raw password from the request is not
        // stored.
        usuario.setContrasena(codificadorContrasena.encode(request.getContrasena()));
        usuario.setRol(rolCliente);
        usuario.setCodigoVerificacion(codigoVerificacion);
        // verificarUsuario checks this deadline: a code issued at 10:00 is accepted up to 10:15
        // and refused after that.
        usuario.setCodigoExpiraEn(LocalDateTime.now().plusMinutes(15));
        // autenticar refuses the account until verificarUsuario sets this flag to true.
        usuario.setHabilitado(false);

        // The saved instance is linked below so the Cliente points at the persisted user row.
        Usuario usuarioGuardado = usuarioRepositorio.save(usuario);

        // 5. Crear Cliente (Perfil Vinculado)
        Cliente cliente = new Cliente();
        cliente.setUsuario(usuarioGuardado);
        cliente.setTelefono(request.getTelefono());
        cliente.setNumeroDocumento(request.getNumeroDocumento());
        cliente.setTipoDocumento(request.getTipoDocumento());
        cliente.setDireccion(request.getDireccion());

        // Convertir fecha String -> LocalDate (si viene)
        if (request.getFechaNacimiento() != null && !request.getFechaNacimiento().isBlank()) {
            // LocalDate.parse takes ISO dates such as "1990-05-17"; a value such as "17/05/1990"
            // throws, the catch swallows it, and registration goes on with no birth date.
            try {
                cliente.setFechaNacimiento(LocalDate.parse(request.getFechaNacimiento()));
            } catch (Exception e) {
                // Si viene con mal formato, se ignora
            }
        }
        cliente.setEstado("ACTIVO"); // Valor por defecto

        clienteRepositorio.save(cliente);

        // 6. Enviar Correo
        correoServicio.enviarCodigoVerificacion(usuario.getEmail(), codigoVerificacion);

        // 7. Respuesta JSON
        AutenticacionResponse response = new AutenticacionResponse();
        // No token is issued here because the account is still disabled.
        response.setMensaje("Usuario registrado. Por favor verifica tu correo.");
        return response;
    }

    /**
     * If ADMIN_REGISTRATION_SECRET is not set, secretKey is null and every request is refused.
     * Otherwise the key in the request must match it exactly. The admin is saved without a
     * verification code, an expiry or a Cliente profile, so wallet methods that need a session
     * client find none for this account.
     */
    @Transactional
    public AutenticacionResponse registrarAdmin(RegistroRequest request) {
        // 1. Validar Clave de Seguridad (Buscamos la variable de entorno)
        String secretKey = System.getenv("ADMIN_REGISTRATION_SECRET");
        
        // Si no coincide la clave o no viene, rechazamos
        if (secretKey == null || !secretKey.equals(request.getSecretKey())) {
            throw new RuntimeException("No autorizado para registrar administradores");
        }

        // 2. Validar existencia
        if (usuarioRepositorio.findByEmail(request.getEmail()).isPresent()) {
            throw new RuntimeException("El correo ya está registrado");
        }

        // 3. Buscar el Rol de ADMIN
        Rol rolAdmin = rolRepositorio.findByNombre("ROLE_ADMIN")
                .orElseThrow(() -> new RuntimeException("Error: Rol ROLE_ADMIN no encontrado."));

        // 4. Crear Usuario ACTIVO (Sin verificación de correo)
        Usuario usuario = new Usuario();
        usuario.setNombreCompleto(request.getNombreCompleto());
        usuario.setEmail(request.getEmail());
        usuario.setContrasena(codificadorContrasena.encode(request.getContrasena()));
        usuario.setRol(rolAdmin);
        
        // Enabled at once, so autenticar accepts it without a code and verificarUsuario answers
        // "La cuenta ya está verificada".
        usuario.setHabilitado(true); // ¡Activo de inmediato!
        // No seteamos código de verificación

        usuarioRepositorio.save(usuario);

        AutenticacionResponse response = new AutenticacionResponse();
        response.setMensaje("Administrador registrado exitosamente.");
        return response;
    }

    public AutenticacionResponse autenticar(AutenticacionRequest request) {
        // The AuthenticationManager throws an AuthenticationException on bad credentials, so the
        // lookup and the enabled check below run only after the password has been accepted.
        gestorAutenticacion.authenticate(
                new UsernamePasswordAuthenticationToken(request.getEmail(), request.getContrasena())
        );

        // orElseThrow with no argument throws NoSuchElementException if the user is missing.
        Usuario usuario = usuarioRepositorio.findByEmail(request.getEmail()).orElseThrow();

        if (!usuario.isHabilitado()) {
            throw new RuntimeException("Cuenta no verificada");
        }

        // 1. Creamos el mapa de datos extra para el Token
        HashMap<String, Object> claimsExtras = new HashMap<>();
        claimsExtras.put("rol", usuario.getRol().getNombre()); // ej: "ROLE_CLIENTE"
        claimsExtras.put("nombreCompleto", usuario.getNombreCompleto());

        // 2. Generamos el token pasando el mapa y el usuario
        String jwtToken = jwtServicio.generarToken(claimsExtras, usuario);
        // The refresh token is built from the user alone, without the extra claims.
        String refreshToken = jwtServicio.generarRefreshToken(usuario);

        // The module list from seguridadServicio depends on the user's role, so clients and admins
        // get different menus.
        return AutenticacionResponse.builder()
                .token(jwtToken)
                .refreshToken(refreshToken)
                .mensaje("Login exitoso")
                .modulos(seguridadServicio.obtenerModulosPorRol(usuario.getRol())) // Menús según el rol
                .build();
    }

    /**
     * Checks run in a fixed order: unknown email, already enabled, expired code, wrong code. An
     * expired code is therefore reported as expired even when it is also wrong. On success the
     * user is enabled and tokens are issued as at login, so verifying also signs the user in.
     */
    public AutenticacionResponse verificarUsuario(String email, String codigo) {
        Usuario usuario = usuarioRepositorio.findByEmail(email)
                .orElseThrow(() -> new RuntimeException("Usuario no encontrado"));

        if (usuario.isHabilitado()) {
            throw new RuntimeException("La cuenta ya está verificada");
        }

        // The check uses isBefore, so a code still counts as valid at the exact expiry instant.
        if (usuario.getCodigoExpiraEn().isBefore(LocalDateTime.now())) {
            throw new RuntimeException("El código ha expirado");
        }

        // The comparison is an exact string match; a code with spaces or extra characters fails.
        if (!usuario.getCodigoVerificacion().equals(codigo)) {
            throw new RuntimeException("Código incorrecto");
        }

        usuario.setHabilitado(true);
        // Clearing the code stops it from being used a second time; the expiry timestamp is left
        // as it was.
        usuario.setCodigoVerificacion(null);
        usuarioRepositorio.save(usuario);

        HashMap<String, Object> claimsExtras = new HashMap<>();
        claimsExtras.put("rol", usuario.getRol().getNombre());
        claimsExtras.put("nombreCompleto", usuario.getNombreCompleto());

        String token = jwtServicio.generarToken(claimsExtras, usuario);
        String refreshToken = jwtServicio.generarRefreshToken(usuario);

        AutenticacionResponse response = new AutenticacionResponse();
        response.setToken(token);
        response.setRefreshToken(refreshToken);
        response.setMensaje("Cuenta verificada exitosamente.");

        return response;
    }

    // =================================================================
    // LÓGICA DE RENOVACIÓN DE TOKEN
    // =================================================================
    public AutenticacionResponse refreshToken(String refreshToken) {
        // The user is looked up from the subject inside the token, and the token is then checked
        // against that same user. An unknown subject fails before validation.
        String email = jwtServicio.extraerUsuario(refreshToken);
        Usuario usuario = usuarioRepositorio.findByEmail(email)
                .orElseThrow(() -> new RuntimeException("Usuario no encontrado"));

        // 1. Validar que el Refresh Token sea válido
        if (!jwtServicio.esTokenValido(refreshToken, usuario)) {
            throw new RuntimeException("Refresh token inválido o expirado");
        }

        // 2. Generar un NUEVO Access Token
        HashMap<String, Object> claimsExtras = new HashMap<>();
        claimsExtras.put("rol", usuario.getRol().getNombre());
        claimsExtras.put("nombreCompleto", usuario.getNombreCompleto());
        String nuevoAccessToken = jwtServicio.generarToken(claimsExtras, usuario);

        AutenticacionResponse response = new AutenticacionResponse();
        response.setToken(nuevoAccessToken);
        // The refresh token is not rotated, so the client keeps using it until JwtServicio stops
        // accepting it.
        response.setRefreshToken(refreshToken); // Devolvemos el mismo refresh token
        response.setMensaje("Token renovado exitosamente");

        return response;
    }
}

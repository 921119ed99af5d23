package com.ralradex.infinityapi.configuracion;

import com.ralradex.infinityapi.servicio.OAuth2ServicioUsuario;

import io.swagger.v3.oas.annotations.enums.SecuritySchemeType;
import io.swagger.v3.oas.annotations.security.SecurityScheme;

import jakarta.servlet.http.HttpServletResponse;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.HttpMethod;
import org.springframework.security.authentication.AuthenticationProvider;
import org.springframework.security.config.Customizer;
import org.springframework.security.config.annotation.method.configuration.EnableMethodSecurity;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configuration.EnableWebSecurity;
import org.springframework.security.config.http.SessionCreationPolicy;
import org.springframework.security.web.SecurityFilterChain;
import org.springframework.security.web.authentication.ForwardAuthenticationSuccessHandler;
import org.springframework.security.web.authentication.UsernamePasswordAuthenticationFilter;

/**
 * Configuración de seguridad de Spring Security para el sistema Infinity
 * Capital.
 * Define las reglas de autorización y configura la autenticación JWT.
 */
@Configuration
@EnableWebSecurity // Habilita la seguridad web de Spring
@EnableMethodSecurity // Habilita anotaciones como @PreAuthorize en la clase servicio o controlador
@SecurityScheme(name = "bearerAuth", type = SecuritySchemeType.HTTP, scheme = "bearer", bearerFormat = "JWT")
public class ConfiguracionSeguridad {

    /**
     * This filter is added ahead of UsernamePasswordAuthenticationFilter, so the token populates
     * the security context before the authorization rules are checked.
     */
    private final FiltroAutenticacionJwt filtroJwt;
    /**
     * Registered on the chain explicitly so logins use the BCrypt-backed
     * DaoAuthenticationProvider.
     */
    private final AuthenticationProvider proveedorAutenticacion;
    private final OAuth2ServicioUsuario oauth2ServicioUsuario;

    public ConfiguracionSeguridad(FiltroAutenticacionJwt filtroJwt, AuthenticationProvider proveedorAutenticacion,
            OAuth2ServicioUsuario oauth2ServicioUsuario) {
        this.filtroJwt = filtroJwt;
        this.proveedorAutenticacion = proveedorAutenticacion;
        this.oauth2ServicioUsuario = oauth2ServicioUsuario;
    }

    /**
     * Configura la cadena de filtros de seguridad con las reglas de autorización.
     * - Desactiva CSRF (no necesario para API REST stateless).
     * - Configura CORS con valores por defecto.
     * - Define qué rutas son públicas y cuáles requieren autenticación.
     * - Utiliza sesiones stateless (sin estado).
     */
    @Bean
    public SecurityFilterChain cadenaFiltrosSeguridad(HttpSecurity http) throws Exception {
        http
                // Desactivar CSRF (Cross-Site Request Forgery)
                // No es necesario porque JWT no usa cookies de sesión
                .csrf(csrf -> csrf.disable())

                // Configurar CORS con valores por defecto
                .cors(Customizer.withDefaults())

                // Definir reglas de autorización por rutas
                .authorizeHttpRequests(auth -> auth

                        // --- RECURSOS PÚBLICOS (Accesibles sin autenticación) ---

                        // Endpoints de autenticación
                        .requestMatchers("/api/v1/autenticacion/**").permitAll()
                        .requestMatchers("/login/oauth2/**").permitAll()
                        // Página de error, para que el mensaje de una excepción llegue al cliente
                        .requestMatchers("/error").permitAll()

                        // Documentación Swagger/OpenAPI
                        .requestMatchers("/swagger-ui/**", "/v3/api-docs/**", "/swagger-ui.html").permitAll()

                        // --- EXCEPCIÓN ESPECÍFICA ANTES DE LA REGLA GENERAL ---

                        .requestMatchers(HttpMethod.GET, "/api/v1/usuarios/me/modulos").authenticated()
                        // --- GESTIÓN DE RECURSOS PROTEGIDOS (Creación, Edición, Eliminación) ---

                        // --- USUARIOS Y TRABAJADORES ---
                        // Usuarios: Admin crea/edita, Trabajador solo lee
                        .requestMatchers(HttpMethod.GET, "/api/v1/usuarios/**", "/api/v1/usuarios")
                        .hasAnyRole("ADMIN", "TRABAJADOR")
                        .requestMatchers("/api/v1/usuarios/**", "/api/v1/usuarios").hasRole("ADMIN")

                        // Trabajadores: Admin crea/edita, Trabajador solo lee
                        .requestMatchers(HttpMethod.GET, "/api/v1/trabajadores/**", "/api/v1/trabajadores")
                        .hasAnyRole("ADMIN", "TRABAJADOR")
                        .requestMatchers("/api/v1/trabajadores/**", "/api/v1/trabajadores").hasRole("ADMIN")

                        // Tipos de Crédito (Lectura pública, gestión solo Admin)
                        .requestMatchers(HttpMethod.GET, "/api/v1/tipos-credito").permitAll()
                        .requestMatchers(HttpMethod.GET, "/api/v1/monedas").permitAll()
                        .requestMatchers("/api/v1/tipos-credito/**").hasRole("ADMIN")
                        .requestMatchers("/api/v1/monedas/**").hasRole("ADMIN")

                        // Gestión de Solicitudes y Créditos
                        .requestMatchers(HttpMethod.POST, "/api/v1/solicitudes").authenticated()
                        .requestMatchers(HttpMethod.GET, "/api/v1/creditos/mis-creditos")
                        .hasAnyRole("CLIENTE", "ADMIN", "TRABAJADOR")
                        .requestMatchers(HttpMethod.GET, "/api/v1/creditos/mis-creditos/**")
                        .hasAnyRole("CLIENTE", "ADMIN", "TRABAJADOR")
                        .requestMatchers(HttpMethod.POST, "/api/v1/creditos/cuotas/**")
                        .hasAnyRole("CLIENTE", "ADMIN", "TRABAJADOR")
                        .requestMatchers(HttpMethod.POST, "/api/v1/creditos/*/pago-anticipado")
                        .hasAnyRole("CLIENTE", "ADMIN", "TRABAJADOR")
                        .requestMatchers("/api/v1/creditos/solicitudes-pendientes").hasAnyRole("ADMIN", "TRABAJADOR")
                        .requestMatchers("/api/v1/creditos/solicitudes/**").hasAnyRole("ADMIN", "TRABAJADOR")
                        .requestMatchers("/api/v1/creditos/admin/**").hasAnyRole("ADMIN", "TRABAJADOR")
                        .requestMatchers("/api/v1/creditos/movimientos/**").hasAnyRole("ADMIN", "TRABAJADOR")

                        // --- MÓDULOS Y SEGURIDAD (Solo Admin) ---
                        .requestMatchers("/api/v1/modulos/**", "/api/v1/modulos").hasRole("ADMIN")
                        .requestMatchers("/api/v1/permisos/**", "/api/v1/permisos").hasRole("ADMIN")

                        .requestMatchers("/api/v1/billetera/**").hasAnyAuthority("ROLE_CLIENTE", "ROLE_ADMIN",
                                "ROLE_TRABAJADOR", "CLIENTE", "ADMIN", "TRABAJADOR")
                        .requestMatchers(HttpMethod.POST, "/api/v1/clientes/*/foto")
                        .hasAnyRole("ADMIN", "TRABAJADOR") // Solo administradores y trabajadores suben fotos
                        .requestMatchers("/api/v1/clientes/**").hasAnyRole("CLIENTE", "ADMIN", "TRABAJADOR")
                        .requestMatchers("/api/v1/tesoreria/**").hasAnyRole("ADMIN", "TRABAJADOR")
                        .requestMatchers(HttpMethod.GET, "/api/v1/roles/**").permitAll()
                        .requestMatchers("/api/v1/roles/**").hasRole("ADMIN")
                        // Cualquier otra petición requiere autenticación
                        .anyRequest().authenticated())

                // Configurar gestión de sesiones como stateless
                // No se crean sesiones HTTP, cada petición se autentica con JWT
                .sessionManagement(session -> session
                        .sessionCreationPolicy(SessionCreationPolicy.STATELESS))

                // Configurar manejo de excepciones de seguridad
                .exceptionHandling(exceptions -> exceptions
                        // Cuando un usuario NO autenticado intenta acceder a recurso protegido (401)
                        .authenticationEntryPoint((request, response, authException) -> {
                            // Reached when a request without valid authentication hits a rule that
                            // requires it. The body is a fixed JSON literal.
                            response.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
                            response.setContentType("application/json");
                            String message = "{\"error\":\"No autorizado\", \"mensaje\":\"Inicie sesión para acceder a este recurso\"}";
                            response.getWriter().write(message);
                        })
                        // Cuando un usuario autenticado intenta acceder a un rol prohibido (403)
                        .accessDeniedHandler((request, response, accessDeniedException) -> {
                            response.setStatus(HttpServletResponse.SC_FORBIDDEN);
                            response.setContentType("application/json");
                            // Reached when the user is authenticated but the matched rule rejects
                            // their roles. The exception message is appended to the detalle text.
                            String message = String.format(
                                    "{\"error\":\"Acceso prohibido (403)\", \"detalle\":\"No tienes el rol necesario para esta acción. %s\"}",
                                    accessDeniedException.getMessage());
                            response.getWriter().write(message);
                        }))

                // Inicio de sesión con Google: OAuth2ServicioUsuario carga (o crea) el usuario y la
                // petición se reenvía, sin redirección, al endpoint que entrega el JWT
                .oauth2Login(oauth2 -> oauth2
                        .userInfoEndpoint(userInfo -> userInfo.userService(oauth2ServicioUsuario))
                        .successHandler(new ForwardAuthenticationSuccessHandler("/api/v1/autenticacion/oauth2/exito")))

                // Registrar el proveedor de autenticación personalizado
                .authenticationProvider(proveedorAutenticacion)

                // Agregar el filtro JWT antes del filtro de autenticación por usuario/password

                .addFilterBefore(filtroJwt, UsernamePasswordAuthenticationFilter.class);

        // build() can run only once per HttpSecurity, so all configuration must be applied before
        // this call.
        return http.build();
    }

}

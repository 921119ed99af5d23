package com.ralradex.infinityapi.configuracion;

import com.ralradex.infinityapi.repositorio.UsuarioRepositorio;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.authentication.AuthenticationProvider;
import org.springframework.security.authentication.dao.DaoAuthenticationProvider;
import org.springframework.security.config.annotation.authentication.configuration.AuthenticationConfiguration;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.security.crypto.password.PasswordEncoder;

/**
 * Configuración central de beans de la aplicación.
 * Define los componentes necesarios para la autenticación de usuarios.
 */
@Configuration
public class ConfiguracionAplicacion {

    private final UsuarioRepositorio usuarioRepositorio;

    public ConfiguracionAplicacion(UsuarioRepositorio usuarioRepositorio) {
        this.usuarioRepositorio = usuarioRepositorio;
    }

    /**
     * Servicio para cargar detalles de usuario desde la base de datos.
     * Busca por email (usado como username en Spring Security).
     */
    @Bean
    public UserDetailsService servicioDetallesUsuario() {
        // Implementación usando expresión lambda concisa
        return username -> usuarioRepositorio.findByEmail(username)
                .orElseThrow(() -> new UsernameNotFoundException("Usuario no encontrado"));
    }

    /**
     * Proveedor de autenticación que utiliza el UserDetailsService y PasswordEncoder
     * configurados.
     */
    @Bean
    public AuthenticationProvider proveedorAutenticacion() {
        // Because this is a @Configuration class, calling servicioDetallesUsuario() here returns
        // the same singleton bean, not a new lambda.
        DaoAuthenticationProvider proveedorAuth = new DaoAuthenticationProvider(servicioDetallesUsuario());
        proveedorAuth.setPasswordEncoder(codificadorContrasena());
        return proveedorAuth;
    }

    /**
     * Gestor de autenticación para procesar solicitudes de login.
     */
    @Bean
    public AuthenticationManager gestorAutenticacion(AuthenticationConfiguration config) throws Exception {
        // Returns the manager that Spring Security assembles from the configured authentication
        // beans instead of building one by hand.
        return config.getAuthenticationManager();
    }

    /**
     * Codificador de contraseñas usando algoritmo BCrypt.
     */
    @Bean
    public PasswordEncoder codificadorContrasena() {
        // BCrypt puts a random salt in each hash, so encoding the same password twice gives
        // different strings. Compare with matches(), never with equals().
        return new BCryptPasswordEncoder();
    }
}

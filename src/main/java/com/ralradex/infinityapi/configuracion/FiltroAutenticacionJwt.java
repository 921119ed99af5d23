/*
 * Turns a bearer token from the Authorization or X-Authorization header into a Spring Security
 * authentication for the current request. JwtServicio reads the email from the token, the user is
 * loaded through UserDetailsService, and an authentication is placed in the shared
 * SecurityContextHolder only when the token checks out against those details. OPTIONS preflights,
 * requests without a usable token and tokens that fail all continue down the chain
 * unauthenticated, so later authorization rules decide whether to accept them.
 */
package com.ralradex.infinityapi.configuracion;

import com.ralradex.infinityapi.servicio.JwtServicio;

import jakarta.servlet.FilterChain;
import jakarta.servlet.ServletException;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;

import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.security.web.authentication.WebAuthenticationDetailsSource;
import org.springframework.stereotype.Component;
import org.springframework.web.filter.OncePerRequestFilter;

@Component
public class FiltroAutenticacionJwt extends OncePerRequestFilter {

    private final JwtServicio jwtServicio;
    private final UserDetailsService servicioDetallesUsuario;

    public FiltroAutenticacionJwt(JwtServicio jwtServicio, UserDetailsService servicioDetallesUsuario) {
        this.jwtServicio = jwtServicio;
        this.servicioDetallesUsuario = servicioDetallesUsuario;
    }

    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain filterChain)
            throws ServletException, IOException {

        // PERMITIR LA PASADA SI ES UNA VERIFICACIÓN PREFLIGHT (PETICIÓN OPTIONS)
        if ("OPTIONS".equalsIgnoreCase(request.getMethod())) {
            filterChain.doFilter(request, response);
            return;
        }

        final String cabeceraAuth = request.getHeader("Authorization");
        final String cabeceraXAuth = request.getHeader("X-Authorization");

        // Determinar qué cabecera usar (prioridad a Authorization si empieza bien, sino X-Authorization)
        String authValue = cabeceraAuth;
        // Authorization is used only when it carries the "Bearer " prefix; a null or differently
        // prefixed value falls back to X-Authorization, so "Basic abc" plus "Bearer xyz" selects
        // the second header.
        if (authValue == null || !authValue.startsWith("Bearer ")) {
            authValue = cabeceraXAuth;
        }

        if (authValue == null || !authValue.startsWith("Bearer ")) {
            // Si no hay token, dejamos pasar (Spring Security se encargará de denegarlo si la ruta lo requiere)
            filterChain.doFilter(request, response);
            return;
        }

        // Seven is the length of "Bearer " including the trailing space, so "Bearer abc.def"
        // leaves "abc.def".
        final String jwt = authValue.substring(7);

        try {
            final String emailUsuario = jwtServicio.extraerUsuario(jwt);

            // An authentication already present in the context is kept, and the token is not
            // checked again in that case.
            if (emailUsuario != null && SecurityContextHolder.getContext().getAuthentication() == null) {
                try {
                    UserDetails detallesUsuario = this.servicioDetallesUsuario.loadUserByUsername(emailUsuario);

                    if (jwtServicio.esTokenValido(jwt, detallesUsuario)) {
                        UsernamePasswordAuthenticationToken tokenAuth = new UsernamePasswordAuthenticationToken(
                                detallesUsuario,
                                null,
                                detallesUsuario.getAuthorities());
                        // Attaches request details such as the remote address and session id to
                        // the authentication.
                        tokenAuth.setDetails(new WebAuthenticationDetailsSource().buildDetails(request));
                        SecurityContextHolder.getContext().setAuthentication(tokenAuth);
                    }
                } catch (UsernameNotFoundException e) {
                    // Silenciosamente no autenticamos al usuario si ya no existe en la BD
                }
            }
        } catch (Exception e) {
            // Any exception from reading or validating the token is logged here, and the request
            // still proceeds without authentication.
            logger.warn("Token JWT inválido o expirado: " + e.getMessage());
        }

        // Reached after both success and failure, so the chain continues whenever a token was
        // examined.
        filterChain.doFilter(request, response);
    }
}

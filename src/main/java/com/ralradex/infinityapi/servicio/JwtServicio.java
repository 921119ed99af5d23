/*
 * Builds and verifies signed JWTs with one HMAC key that is decoded at startup. Access tokens and
 * refresh tokens go through the same builder and differ only in their extra claims and lifetime.
 * Reading a token checks its signature and expiry and returns the email subject.
 */
package com.ralradex.infinityapi.servicio;

import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.io.Decoders;
import io.jsonwebtoken.security.Keys;

import java.util.Date;
import java.util.Map;

import javax.crypto.SecretKey;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.stereotype.Service;

/**
 * Issues and checks the HMAC-signed JWTs. The subject is the user's email; the key and the
 * lifetimes come from the jwt.* settings.
 */
@Service
public class JwtServicio {

    private final SecretKey clave;
    private final long expiracion;
    private final long expiracionRefresh;

    public JwtServicio(@Value("${jwt.secret}") String secreto,
                       @Value("${jwt.expiration}") long expiracion,
                       @Value("${jwt.refresh-expiration}") long expiracionRefresh) {
        // jwt.secret must be Base64. Keys.hmacShaKeyFor rejects keys shorter than 256 bits and
        // picks the HS algorithm from the key length.
        this.clave = Keys.hmacShaKeyFor(Decoders.BASE64.decode(secreto));
        this.expiracion = expiracion;
        this.expiracionRefresh = expiracionRefresh;
    }

    /**
     * Returns the subject of a token whose signature is valid; an expired or forged token throws.
     */
    public String extraerUsuario(String token) {
        return Jwts.parser().verifyWith(clave).build().parseSignedClaims(token).getPayload().getSubject();
    }

    public boolean esTokenValido(String token, UserDetails usuario) {
        // Compares the subject with the username and returns false on a mismatch. The expiry check
        // happens during parsing and surfaces as an exception, not as false.
        return usuario.getUsername().equals(extraerUsuario(token));
    }

    public String generarToken(Map<String, Object> claims, UserDetails usuario) {
        return construirToken(claims, usuario, expiracion);
    }

    public String generarRefreshToken(UserDetails usuario) {
        return construirToken(Map.of(), usuario, expiracionRefresh);
    }

    private String construirToken(Map<String, Object> claims, UserDetails usuario, long duracion) {
        // Durations are milliseconds added to this instant. For example, with a lifetime of
        // 900000, a token issued at t expires at t + 900000 ms, fifteen minutes later.
        long ahora = System.currentTimeMillis();
        return Jwts.builder()
                .claims(claims)
                .subject(usuario.getUsername())
                .issuedAt(new Date(ahora))
                .expiration(new Date(ahora + duracion))
                .signWith(clave)
                .compact();
    }
}

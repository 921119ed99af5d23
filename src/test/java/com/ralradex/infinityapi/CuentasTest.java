package com.ralradex.infinityapi;

import static org.assertj.core.api.Assertions.assertThat;

import com.jayway.jsonpath.JsonPath;
import com.ralradex.infinityapi.repositorio.ClienteRepositorio;
import com.ralradex.infinityapi.repositorio.UsuarioRepositorio;

import java.net.CookieManager;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.List;
import java.util.Map;

import no.nav.security.mock.oauth2.token.DefaultOAuth2TokenCallback;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.web.server.LocalServerPort;

class CuentasTest extends PruebaApi {

    @LocalServerPort
    int puerto;

    @Autowired
    UsuarioRepositorio usuarioRepositorio;

    @Autowired
    ClienteRepositorio clienteRepositorio;

    @Test
    void elAdminSembradoIniciaSesionConTokensYLosNueveModulos() {
        Respuesta r = login(ADMIN, ADMIN_CLAVE);
        assertThat(r.estado()).isEqualTo(200);
        assertThat((String) r.json("$.token")).isNotBlank();
        assertThat((String) r.json("$.refreshToken")).isNotBlank();
        assertThat((List<?>) r.json("$.modulos")).hasSize(9);
    }

    private String iniciarSesionConGoogle(String email) throws Exception {
        GOOGLE.enqueueCallback(new DefaultOAuth2TokenCallback("google", email, "JWT", List.of("infinity"),
                Map.of("email", email, "name", "Ana Google"), 3600));
        HttpClient navegador = HttpClient.newBuilder().cookieHandler(new CookieManager())
                .followRedirects(HttpClient.Redirect.ALWAYS).build();
        HttpResponse<String> r = navegador.send(HttpRequest.newBuilder(
                URI.create("http://localhost:" + puerto + "/oauth2/authorization/google")).build(),
                HttpResponse.BodyHandlers.ofString());
        assertThat(r.uri().getPath()).as(r.statusCode() + r.body()).isEqualTo("/login/oauth2/code/google");
        assertThat(r.statusCode()).isEqualTo(200);
        return JsonPath.read(r.body(), "$.token");
    }

    @Test
    void googleCreaElClienteLaPrimeraVezYLoReutilizaDespues() throws Exception {
        String email = "ana.google@correo.example";
        String token = iniciarSesionConGoogle(email);
        Respuesta perfil = get("/api/v1/clientes/perfil", token);
        assertThat(perfil.estado()).isEqualTo(200);
        assertThat((String) perfil.json("$.usuario.email")).isEqualTo(email);
        assertThat((String) perfil.json("$.usuario.rol.nombre")).isEqualTo("ROLE_CLIENTE");

        long usuarios = usuarioRepositorio.count();
        long clientes = clienteRepositorio.count();
        assertThat(get("/api/v1/clientes/perfil", iniciarSesionConGoogle(email)).estado()).isEqualTo(200);
        assertThat(usuarioRepositorio.count()).isEqualTo(usuarios);
        assertThat(clienteRepositorio.count()).isEqualTo(clientes);
    }

    @Test
    void registroEnviaUnCodigoQueVerificarAcepta() {
        String email = "luis@correo.example";
        Respuesta r = post("/api/v1/autenticacion/registro", null, Map.of("nombreCompleto", "Luis Pérez",
                "email", email, "contrasena", "clave-123", "fechaNacimiento", "1990-05-01"));
        assertThat(r.estado()).isEqualTo(200);
        Respuesta v = post("/api/v1/autenticacion/verificar", null, Map.of("email", email, "codigo", codigoEnviadoA(email)));
        assertThat(v.estado()).isEqualTo(200);
        assertThat(login(email, "clave-123").estado()).isEqualTo(200);
        Respuesta duplicado = post("/api/v1/autenticacion/registro", null, Map.of("email", email, "contrasena", "x"));
        assertThat(duplicado.estado()).isEqualTo(500);
        assertThat((String) duplicado.json("$.message")).isEqualTo("El correo ya está registrado");
    }
}

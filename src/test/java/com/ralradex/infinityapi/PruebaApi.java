/*
 * Starts the whole application on a random port for the API tests, with a GreenMail SMTP server
 * and a mock OAuth2 server started in a static block before the Spring context is built; their
 * ports are passed in as properties. The HTTP helpers wrap TestRestTemplate, send JSON with an
 * optional bearer token, and return the status and body as a Respuesta. Higher-level helpers chain
 * those calls: nuevoCliente registers, reads the mailed code, verifies and logs in, and
 * desembolsado files a credit application, approves it and disburses it as the admin.
 */
package com.ralradex.infinityapi;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.jayway.jsonpath.JsonPath;

import google.GoogleSimulado;

import jakarta.mail.internet.MimeMessage;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import no.nav.security.mock.oauth2.MockOAuth2Server;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

/**
 * Base of the API tests: the whole application on a random port, against the infinity_test
 * database, whose schema is created afresh for each run. GreenMail receives the mail and
 * mock-oauth2-server stands in for Google; both live as long as the cached context.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = {
        "DB_NAME=infinity_test", "spring.jpa.hibernate.ddl-auto=create-drop", "UPLOADS_DIR=target/uploads",
        "ADMIN_PASSWORD=clave-admin-de-prueba" })
public abstract class PruebaApi {

    // ADMIN_CLAVE must equal the ADMIN_PASSWORD property above so the seeded admin can log in;
    // CLAVE is the password for every account the tests create.
    protected static final String ADMIN = "admin@empresa.example";
    protected static final String ADMIN_CLAVE = "clave-admin-de-prueba";
    protected static final String CLAVE = "clave-123";

    // A dynamic port avoids clashing with a fixed SMTP port; the chosen port is passed to
    // spring.mail.port below.
    protected static final GreenMail CORREO = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
    // With crear(false) there is no login form, so tokens come from queued callbacks or the
    // server's defaults.
    protected static final MockOAuth2Server GOOGLE = GoogleSimulado.crear(false);

    static {
        // Runs when the class loads, before the property suppliers below are read, so the ports
        // they return are already bound.
        CORREO.start();
        GOOGLE.start();
    }

    @DynamicPropertySource
    static void servidores(DynamicPropertyRegistry registro) {
        // Sends the application's Google client to the mock server; the authorization URI is the
        // added route that puts "openid" into the scope, and the token and user-info endpoints use
        // the "google" issuer.
        String proveedor = "spring.security.oauth2.client.provider.google.";
        registro.add("spring.mail.port", () -> CORREO.getSmtp().getPort());
        registro.add(proveedor + "authorization-uri", () -> GOOGLE.url(GoogleSimulado.AUTORIZACION).toString());
        registro.add(proveedor + "token-uri", () -> GOOGLE.tokenEndpointUrl("google").toString());
        registro.add(proveedor + "user-info-uri", () -> GOOGLE.userInfoUrl("google").toString());
    }

    // Resolves relative paths against the random port, and returns error statuses as responses
    // instead of throwing, so tests can assert on 401, 403 and 500.
    @Autowired
    protected TestRestTemplate rest;

    /** Status and body of one call; json() reads the body with a JsonPath. */
    protected record Respuesta(int estado, String cuerpo) {
        <T> T json(String ruta) {
            // The result type is inferred at the call site, so a wrong cast shows up there as a
            // ClassCastException.
            return JsonPath.read(cuerpo, ruta);
        }
    }

    protected Respuesta llamar(HttpMethod metodo, String ruta, String token, Object cuerpo) {
        HttpHeaders cabeceras = new HttpHeaders();
        cabeceras.setContentType(MediaType.APPLICATION_JSON);
        // A null token sends no Authorization header, which is how tests call public routes or
        // check the unauthenticated 401.
        if (token != null) {
            cabeceras.setBearerAuth(token);
        }
        ResponseEntity<String> r = rest.exchange(ruta, metodo, new HttpEntity<>(cuerpo, cabeceras), String.class);
        // The body is null for empty responses such as 204, so callers check only the status for
        // those.
        return new Respuesta(r.getStatusCode().value(), r.getBody());
    }

    /** A GET whose body is read as bytes, for files. */
    protected ResponseEntity<byte[]> bytes(String ruta, String token) {
        HttpHeaders cabeceras = new HttpHeaders();
        cabeceras.setBearerAuth(token);
        return rest.exchange(ruta, HttpMethod.GET, new HttpEntity<>(cabeceras), byte[].class);
    }

    protected Respuesta get(String ruta, String token) {
        return llamar(HttpMethod.GET, ruta, token, null);
    }

    protected Respuesta post(String ruta, String token, Object cuerpo) {
        return llamar(HttpMethod.POST, ruta, token, cuerpo);
    }

    protected Respuesta put(String ruta, String token, Object cuerpo) {
        return llamar(HttpMethod.PUT, ruta, token, cuerpo);
    }

    protected Respuesta delete(String ruta, String token) {
        return llamar(HttpMethod.DELETE, ruta, token, null);
    }

    protected Respuesta patch(String ruta, String token) {
        // Used when the data travels in the query string, as with ?habilitado=false.
        return patch(ruta, token, null);
    }

    protected Respuesta patch(String ruta, String token, Object cuerpo) {
        return llamar(HttpMethod.PATCH, ruta, token, cuerpo);
    }

    /** The six-digit code of the last mail sent to this address. */
    protected static String codigoEnviadoA(String email) {
        // Takes the last mail received, so after a reset or a two-factor request it yields the
        // newest code; an empty array throws ArrayIndexOutOfBoundsException. The pattern finds the
        // first six digits standing alone between > and <, allowing whitespace, and returns null
        // if none match.
        MimeMessage[] correos = CORREO.getReceivedMessagesForDomain(email);
        Matcher m = Pattern.compile(">\\s*(\\d{6})\\s*<").matcher(GreenMailUtil.getBody(correos[correos.length - 1]));
        return m.find() ? m.group(1) : null;
    }

    // Subjects are returned in the order the messages were received.
    protected static List<String> asuntosEnviadosA(String email) throws Exception {
        List<String> asuntos = new java.util.ArrayList<>();
        for (MimeMessage correo : CORREO.getReceivedMessagesForDomain(email)) {
            asuntos.add(correo.getSubject());
        }
        return asuntos;
    }

    protected Respuesta login(String email, String clave) {
        return post("/api/v1/autenticacion/login", null, Map.of("email", email, "contrasena", clave));
    }

    protected String tokenDe(String email, String clave) {
        return login(email, clave).json("$.token");
    }

    protected int rolId(String nombre) {
        // The name is put inside quotes in a JsonPath filter; get(0) throws if no role has that
        // name.
        return get("/api/v1/roles", null).<List<Integer>>json("$[?(@.nombre == '" + nombre + "')].id").get(0);
    }

    protected String tokenAdmin() {
        return tokenDe(ADMIN, ADMIN_CLAVE);
    }

    /** Registers a client and verifies it with the mailed code, as a new user would; returns its token. */
    protected String nuevoCliente(String email) {
        // Reading the code right after registering relies on the registration mail being the last
        // one sent to the address.
        post("/api/v1/autenticacion/registro", null, Map.of("nombreCompleto", "Cliente " + email, "email", email,
                "contrasena", CLAVE, "numeroDocumento", "12345678"));
        post("/api/v1/autenticacion/verificar", null, Map.of("email", email, "codigo", codigoEnviadoA(email)));
        return tokenDe(email, CLAVE);
    }

    /** A credit application in PEN of the seeded type Efectivo; returns the credit's id. */
    protected long solicitar(String token, Object monto, int plazo) {
        Respuesta r = post("/api/v1/solicitudes", token, Map.of("tipoCreditoId", 1, "monedaId", 1,
                "montoSolicitado", monto, "plazoMeses", plazo));
        // Read through Number because JsonPath may return an Integer or a Long depending on the
        // size of the id.
        return ((Number) r.json("$.creditoId")).longValue();
    }

    /** An application approved at TEM 2 and disbursed by the admin; returns the credit's id. */
    protected long desembolsado(String token, Object monto, int plazo) {
        // The credit is requested with the client's token, then evaluated as APROBADO at rate 2
        // and disbursed with the admin's token, in that order.
        long credito = solicitar(token, monto, plazo);
        String admin = tokenAdmin();
        put("/api/v1/creditos/solicitudes/" + credito + "/evaluar", admin, Map.of("nuevoEstado", "APROBADO",
                "tasaAprobada", 2));
        post("/api/v1/creditos/admin/desembolsar/" + credito, admin, null);
        return credito;
    }
}

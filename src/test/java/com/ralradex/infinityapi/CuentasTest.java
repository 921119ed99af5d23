/*
 * Runs the account and administration endpoints end to end through the running application:
 * registration with mailed verification codes, login, refresh, password reset, two-factor codes,
 * Google sign-in, the JSON bodies of 401 and 403 responses, and create, read, update and delete of
 * roles, modules, permissions, users and workers. Each test makes HTTP calls through the helpers
 * it inherits, reads mailed codes from the shared mail server, and checks the status and JsonPath
 * fields of each response. Accounts persist for the whole run in one database, so each test
 * registers under its own addresses.
 */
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import no.nav.security.mock.oauth2.token.DefaultOAuth2TokenCallback;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.web.server.LocalServerPort;

/** Accounts, access and administration. */
class CuentasTest extends PruebaApi {

    /**
     * The random port the server was started on; the Google sign-in helper needs it to build an
     * absolute URL for its own HttpClient, which does not go through TestRestTemplate.
     */
    @LocalServerPort
    int puerto;

    /**
     * Used only to count rows before and after a repeated Google sign-in.
     */
    @Autowired
    UsuarioRepositorio usuarioRepositorio;

    @Autowired
    ClienteRepositorio clienteRepositorio;

    /**
     * Registers without verifying, so the account stays unverified until the mailed code is posted
     * to /verificar; unlike nuevoCliente it sends a birth date instead of a document number.
     */
    private Respuesta registrar(String email) {
        return post("/api/v1/autenticacion/registro", null, Map.of("nombreCompleto", "Luis Pérez", "email", email,
                "contrasena", CLAVE, "fechaNacimiento", "1990-05-01"));
    }

    @Test
    void registroEnviaElCodigoYRechazaUnCorreoRepetido() {
        String email = "luis@correo.example";
        assertThat(registrar(email).estado()).isEqualTo(200);
        // codigoEnviadoA returns null when the last mail to the address holds no six-digit code,
        // so a non-null value proves the registration mail carried one.
        assertThat(codigoEnviadoA(email)).isNotNull();
        Respuesta repetido = registrar(email);
        // A repeated address comes back as status 500 with the reason in $.message, the same shape
        // these tests expect for other business-rule rejections.
        assertThat(repetido.estado()).isEqualTo(500);
        assertThat((String) repetido.json("$.message")).isEqualTo("El correo ya está registrado");
    }

    @Test
    void verificarAceptaElCodigoEnviadoYRechazaOtro() {
        String email = "vera@correo.example";
        registrar(email);
        // A wrong code is rejected by message first, and then the real code from the mail yields a
        // token.
        Respuesta malo = post("/api/v1/autenticacion/verificar", null, Map.of("email", email, "codigo", "000000"));
        assertThat((String) malo.json("$.message")).isEqualTo("Código incorrecto");
        Respuesta r = post("/api/v1/autenticacion/verificar", null, Map.of("email", email, "codigo", codigoEnviadoA(email)));
        assertThat(r.estado()).isEqualTo(200);
        assertThat((String) r.json("$.token")).isNotBlank();
    }

    @Test
    void loginDaLosModulosDelRolYRechazaCuentasSinVerificarYClavesMalas() {
        Respuesta admin = login(ADMIN, ADMIN_CLAVE);
        assertThat((String) admin.json("$.refreshToken")).isNotBlank();
        // Nine is the count of seeded modules listed in arranqueSiembra…, so the admin sees all of
        // them, while a new client sees only the three routes checked next.
        assertThat((List<?>) admin.json("$.modulos")).hasSize(9);
        nuevoCliente("lia@correo.example");
        assertThat(login("lia@correo.example", CLAVE).<List<String>>json("$.modulos[*].ruta"))
                .containsExactlyInAnyOrder("home", "creditos", "cartera_clients");

        registrar("sinverificar@correo.example");
        // An unverified account is refused with $.message, while a wrong password gets 401 with
        // $.error, a different body shape.
        Respuesta sinVerificar = login("sinverificar@correo.example", CLAVE);
        assertThat((String) sinVerificar.json("$.message")).isEqualTo("Cuenta no verificada");
        Respuesta claveMala = login(ADMIN, "otra");
        assertThat(claveMala.estado()).isEqualTo(401);
        assertThat((String) claveMala.json("$.error")).isEqualTo("No autorizado");
    }

    @Test
    void refreshDevuelveUnTokenNuevoQueSirve() {
        // The refresh token comes from a fresh admin login; the new token is proven usable because
        // an authenticated GET with it returns 200.
        Respuesta r = post("/api/v1/autenticacion/refresh", null,
                Map.of("refreshToken", login(ADMIN, ADMIN_CLAVE).json("$.refreshToken")));
        assertThat(get("/api/v1/usuarios/me/modulos", r.json("$.token")).estado()).isEqualTo(200);
    }

    @Test
    void registroDeAdminExigeLaClaveSecreta() {
        // Copied into a HashMap because Map.of is immutable and secretKey is swapped for the
        // correct one at the next attempt.
        Map<String, Object> datos = new HashMap<>(Map.of("nombreCompleto", "Otra Admin", "email",
                "otra.admin@empresa.example", "contrasena", CLAVE, "secretKey", "equivocada"));
        Respuesta rechazado = post("/api/v1/autenticacion/registro-admin", null, datos);
        assertThat((String) rechazado.json("$.message")).isEqualTo("No autorizado para registrar administradores");
        datos.put("secretKey", "secreto-de-prueba");
        assertThat(post("/api/v1/autenticacion/registro-admin", null, datos).estado()).isEqualTo(200);
        // An admin created through this route sees all nine modules, the same as the seeded admin.
        assertThat((List<?>) login("otra.admin@empresa.example", CLAVE).json("$.modulos")).hasSize(9);
    }

    @Test
    void contrasenaOlvidadaSeRestableceConElCodigoUnaSolaVez() {
        String email = "olvido@correo.example";
        nuevoCliente(email);
        // The reset request mails a new code; codigoEnviadoA reads the last mail to the address,
        // which is now this one and not the registration code.
        post("/api/v1/autenticacion/olvide-contrasena", null, Map.of("email", email));
        Map<String, String> cambio = Map.of("email", email, "codigo", codigoEnviadoA(email), "nuevaContrasena", "nueva-456");
        assertThat(post("/api/v1/autenticacion/restablecer-contrasena", null, cambio).estado()).isEqualTo(200);
        assertThat(login(email, "nueva-456").estado()).isEqualTo(200);
        // Replaying the same code after a successful reset fails with "Código ya usado", so reset
        // codes work only once.
        assertThat((String) post("/api/v1/autenticacion/restablecer-contrasena", null, cambio).json("$.message"))
                .isEqualTo("Código ya usado");
    }

    @Test
    void codigo2faSeEnviaYSeValidaUnaVez() {
        String token = nuevoCliente("dosfa@correo.example");
        // Requested with the client's bearer token and no body; the first validation of the mailed
        // code succeeds and the second returns valido false.
        post("/api/v1/verificacion/solicitar-codigo", token, null);
        Map<String, String> codigo = Map.of("codigo", codigoEnviadoA("dosfa@correo.example"));
        assertThat((Boolean) post("/api/v1/verificacion/validar-codigo", token, codigo).json("$.valido")).isTrue();
        assertThat((Boolean) post("/api/v1/verificacion/validar-codigo", token, codigo).json("$.valido")).isFalse();
    }

    /**
     * Queues a callback so the next token the mock server issues for the "google" issuer has the
     * given subject, email and name claims, valid for 3600 seconds.
     */
    private String iniciarSesionConGoogle(String email) throws Exception {
        GOOGLE.enqueueCallback(new DefaultOAuth2TokenCallback("google", email, "JWT", List.of("infinity"),
                Map.of("email", email, "name", "Ana Google"), 3600));
        // The CookieManager keeps the session cookie across the redirect chain, from the
        // application to the mock server and back to the callback, so the application can match
        // the returned state to its stored request.
        HttpClient navegador = HttpClient.newBuilder().cookieHandler(new CookieManager())
                .followRedirects(HttpClient.Redirect.ALWAYS).build();
        HttpResponse<String> r = navegador.send(HttpRequest.newBuilder(
                URI.create("http://localhost:" + puerto + "/oauth2/authorization/google")).build(),
                HttpResponse.BodyHandlers.ofString());
        // Ending on the callback path shows the whole redirect chain completed; the body served
        // there is JSON holding the application's token.
        assertThat(r.uri().getPath()).isEqualTo("/login/oauth2/code/google");
        return JsonPath.read(r.body(), "$.token");
    }

    @Test
    void googleCreaElClienteLaPrimeraVezYLoReutilizaDespues() throws Exception {
        String email = "ana.google@correo.example";
        Respuesta perfil = get("/api/v1/clientes/perfil", iniciarSesionConGoogle(email));
        assertThat((String) perfil.json("$.usuario.email")).isEqualTo(email);
        assertThat((String) perfil.json("$.usuario.rol.nombre")).isEqualTo("ROLE_CLIENTE");
        assertThat((String) perfil.json("$.estado")).isEqualTo("ACTIVO");

        // Counts are taken after the first sign-in, so a second sign-in with the same email must
        // add neither a user nor a client.
        long usuarios = usuarioRepositorio.count();
        long clientes = clienteRepositorio.count();
        assertThat(get("/api/v1/clientes/perfil", iniciarSesionConGoogle(email)).estado()).isEqualTo(200);
        assertThat(usuarioRepositorio.count()).isEqualTo(usuarios);
        assertThat(clienteRepositorio.count()).isEqualTo(clientes);
    }

    @Test
    void seguridadResponde401y403EnJsonYLosModulosDeCadaRol() {
        // Without a token the body uses the key $.mensaje, unlike the $.message and $.error keys
        // seen elsewhere.
        Respuesta sinToken = get("/api/v1/creditos/mis-creditos", null);
        assertThat(sinToken.estado()).isEqualTo(401);
        assertThat((String) sinToken.json("$.mensaje")).isEqualTo("Inicie sesión para acceder a este recurso");
        String cliente = nuevoCliente("seguridad@correo.example");
        Respuesta prohibido = get("/api/v1/usuarios", cliente);
        assertThat(prohibido.estado()).isEqualTo(403);
        assertThat((String) prohibido.json("$.error")).isEqualTo("Acceso prohibido (403)");

        // The new worker gets ROLE_TRABAJADOR, whose five module routes are checked below against
        // nine for the admin and three for a client.
        post("/api/v1/trabajadores", tokenAdmin(), Map.of("email", "tomas@empresa.example", "nombreCompleto", "Tomás",
                "dni", "44556677", "contrasena", CLAVE));
        assertThat((List<?>) get("/api/v1/usuarios/me/modulos", tokenAdmin()).json("$")).hasSize(9);
        assertThat((List<?>) get("/api/v1/usuarios/me/modulos", cliente).json("$")).hasSize(3);
        assertThat(get("/api/v1/usuarios/me/modulos", tokenDe("tomas@empresa.example", CLAVE))
                .<List<String>>json("$[*].ruta")).containsExactlyInAnyOrder("home", "creditos", "admin", "tesoreria",
                        "cartera_clients");
    }

    @Test
    void arranqueSiembraRolesMonedasTiposModulosPermisosYAdmin() {
        String admin = tokenAdmin();
        // Roles, currencies and credit types are read without a token, while modules and
        // permissions need the admin's.
        assertThat(get("/api/v1/roles", null).<List<String>>json("$[*].nombre"))
                .contains("ROLE_ADMIN", "ROLE_TRABAJADOR", "ROLE_CLIENTE");
        assertThat(get("/api/v1/monedas", null).<List<String>>json("$[*].codigo")).contains("PEN", "USD", "EUR");
        assertThat(get("/api/v1/tipos-credito", null).<List<String>>json("$[*].nombre"))
                .contains("Efectivo", "Vehicular", "Estudiantil");
        assertThat(get("/api/v1/modulos", admin).<List<String>>json("$[*].ruta")).contains("home", "creditos",
                "admin", "configuracion-tasas", "seguridad", "modulos", "tesoreria", "admin/personal", "cartera_clients");
        // The client and worker roles are seeded with three and five permissions, matching the
        // module counts their users see.
        assertThat((List<?>) get("/api/v1/permisos/rol/" + rolId("ROLE_CLIENTE"), admin).json("$")).hasSize(3);
        assertThat((List<?>) get("/api/v1/permisos/rol/" + rolId("ROLE_TRABAJADOR"), admin).json("$")).hasSize(5);
    }

    @Test
    void modulosRechazanNombresRepetidosYAlBorrarseSeLlevanSusPermisos() {
        String admin = tokenAdmin();
        Map<String, String> modulo = Map.of("nombre", "Reportes", "descripcion", "Dashboard", "icono", "fas fa-chart",
                "ruta", "reportes");
        // JsonPath returns the id as an Integer, which is unboxed into the int.
        int id = post("/api/v1/modulos", admin, modulo).json("$.id");
        assertThat((String) post("/api/v1/modulos", admin, modulo).json("$.message"))
                .isEqualTo("Ya existe un módulo con el nombre: Reportes");
        // Updating with the module's own name is accepted, so the duplicate-name check does not
        // block the module that already holds the name.
        assertThat((String) put("/api/v1/modulos/" + id, admin, Map.of("nombre", "Reportes", "ruta", "informes"))
                .json("$.ruta")).isEqualTo("informes");
        int trabajador = rolId("ROLE_TRABAJADOR");
        // Granting the worker role a permission on the new module shows that deleting the module
        // also removes that permission, as the next lines check.
        post("/api/v1/permisos", admin, Map.of("rolId", trabajador, "moduloId", id, "pView", true, "verModulo", true));
        assertThat(get("/api/v1/permisos/rol/" + trabajador, admin).<List<String>>json("$[*].moduloNombre"))
                .contains("Reportes");

        assertThat(delete("/api/v1/modulos/" + id, admin).estado()).isEqualTo(204);
        assertThat(get("/api/v1/permisos/rol/" + trabajador, admin).<List<String>>json("$[*].moduloNombre"))
                .doesNotContain("Reportes");
        // Reading a deleted module answers 500.
        assertThat(get("/api/v1/modulos/" + id, admin).estado()).isEqualTo(500);
    }

    @Test
    void permisosSeAsignanSinDuplicarseYElAdminNoSeModifica() {
        String admin = tokenAdmin();
        // A fresh role is used so the permission under test does not collide with seeded ones;
        // moduloId 1 is expected to be a seeded module.
        int auditor = post("/api/v1/roles", admin, Map.of("nombre", "ROLE_AUDITOR", "descripcion", "Auditor")).json("$.id");
        Map<String, Object> permiso = new HashMap<>(Map.of("rolId", auditor, "moduloId", 1, "pView", true,
                "pUpdate", true, "verModulo", true));
        Respuesta primero = post("/api/v1/permisos", admin, permiso);
        assertThat(primero.estado()).isEqualTo(201);
        // Only pUpdate is sent, yet the response reports pEdit as true.
        assertThat((Boolean) primero.json("$.pEdit")).isTrue();
        permiso.put("pView", false);
        int id = primero.json("$.id");
        // Posting the same role and module again returns the same id and overwrites pView, leaving
        // one permission for the role instead of a duplicate.
        assertThat((Integer) post("/api/v1/permisos", admin, permiso).json("$.id")).isEqualTo(id);
        Respuesta delRol = get("/api/v1/permisos/rol/" + auditor, admin);
        assertThat((List<?>) delRol.json("$")).hasSize(1);
        assertThat((Boolean) delRol.json("$[0].pView")).isFalse();
        assertThat(get("/api/v1/permisos", admin).<List<Integer>>json("$[*].id")).contains(id);

        // The admin role holds nine permissions, all with pDelete true, and posting a permission
        // for it is rejected.
        assertThat(get("/api/v1/permisos/rol/" + rolId("ROLE_ADMIN"), admin).<List<Boolean>>json("$[*].pDelete"))
                .hasSize(9).containsOnly(true);
        permiso.put("rolId", rolId("ROLE_ADMIN"));
        assertThat((String) post("/api/v1/permisos", admin, permiso).json("$.message"))
                .startsWith("El rol ADMIN tiene privilegios nativos irrevocables");

        // A body with only pDelete changes that flag on the existing permission.
        assertThat((Boolean) put("/api/v1/permisos/" + id, admin, Map.of("pDelete", true)).json("$.pDelete")).isTrue();
        assertThat(delete("/api/v1/permisos/" + id, admin).estado()).isEqualTo(204);
        assertThat((List<?>) get("/api/v1/permisos/rol/" + auditor, admin).json("$")).isEmpty();
    }

    @Test
    void rolesSeCreanLeenActualizanYBorran() {
        String admin = tokenAdmin();
        int id = post("/api/v1/roles", admin, Map.of("nombre", "ROLE_CAJERO", "descripcion", "Caja")).json("$.id");
        // The duplicate is detected by name alone, even without a description.
        assertThat((String) post("/api/v1/roles", admin, Map.of("nombre", "ROLE_CAJERO")).json("$.message"))
                .isEqualTo("Ya existe un rol con el nombre: ROLE_CAJERO");
        put("/api/v1/roles/" + id, admin, Map.of("nombre", "ROLE_CAJERO", "descripcion", "Caja principal"));
        assertThat((String) get("/api/v1/roles/" + id, null).json("$.descripcion")).isEqualTo("Caja principal");
        assertThat(delete("/api/v1/roles/" + id, admin).estado()).isEqualTo(204);
        assertThat(get("/api/v1/roles/" + id, null).estado()).isEqualTo(500);
        // A client token gets 403 when creating a role.
        assertThat(post("/api/v1/roles", nuevoCliente("rol@correo.example"), Map.of("nombre", "X")).estado())
                .isEqualTo(403);
    }

    @Test
    void usuariosSeCreanActualizanDeshabilitanYBorran() {
        String admin = tokenAdmin();
        // An admin-created user gets 201 and can log in with the password it was given, as checked
        // further down.
        Respuesta creado = post("/api/v1/usuarios", admin, Map.of("email", "sofia@empresa.example", "contrasena", CLAVE,
                "nombreCompleto", "Sofía", "rolId", rolId("ROLE_TRABAJADOR")));
        assertThat(creado.estado()).isEqualTo(201);
        int id = creado.json("$.id");
        assertThat(get("/api/v1/usuarios", admin).<List<String>>json("$[*].email")).contains("sofia@empresa.example")
                .doesNotContain("lia@correo.example");
        put("/api/v1/usuarios/" + id, admin, Map.of("email", "sofia@empresa.example", "nombreCompleto", "Sofía Ruiz"));
        assertThat((String) get("/api/v1/usuarios/" + id, admin).json("$.nombreCompleto")).isEqualTo("Sofía Ruiz");
        assertThat(login("sofia@empresa.example", CLAVE).estado()).isEqualTo(200);
        // Disabling is a PATCH with a query parameter and no body; the response echoes habilitado
        // false.
        assertThat((Boolean) patch("/api/v1/usuarios/" + id + "/estado?habilitado=false", admin).json("$.habilitado"))
                .isFalse();
        assertThat(delete("/api/v1/usuarios/" + id, admin).estado()).isEqualTo(204);
        // After deletion the login fails with 401, the same status as a wrong password.
        assertThat(login("sofia@empresa.example", CLAVE).estado()).isEqualTo(401);
    }

    @Test
    void trabajadoresSeGestionanYUnoDeshabilitadoNoIniciaSesion() {
        String admin = tokenAdmin();
        // Map.of without contrasena, so creation is refused with a message asking for the
        // password.
        Map<String, Object> trabajador = Map.of("email", "raul@empresa.example", "nombreCompleto", "Raúl",
                "dni", "11223344", "cargo", "Cajero", "contratoActivo", true);
        assertThat((String) post("/api/v1/trabajadores", admin, trabajador).json("$.message"))
                .isEqualTo("La contraseña del trabajador es requerida.");
        // Mutable copy so the password can be added to the same worker data.
        Map<String, Object> conClave = new java.util.HashMap<>(trabajador);
        conClave.put("contrasena", CLAVE);
        Respuesta creado = post("/api/v1/trabajadores", admin, conClave);
        assertThat((String) creado.json("$.rol")).isEqualTo("ROLE_TRABAJADOR");
        int id = creado.json("$.id");
        // The DNI does not work as the login password; only the given password does.
        assertThat(login("raul@empresa.example", "11223344").estado()).isEqualTo(401);
        assertThat(login("raul@empresa.example", CLAVE).estado()).isEqualTo(200);
        put("/api/v1/trabajadores/" + id, admin, Map.of("email", "raul@empresa.example", "nombreCompleto", "Raúl Soto",
                "dni", "11223344", "cargo", "Jefe de caja"));
        assertThat((String) get("/api/v1/trabajadores/" + id, admin).json("$.cargo")).isEqualTo("Jefe de caja");
        assertThat(get("/api/v1/trabajadores", admin).<List<Integer>>json("$[*].id")).contains(id);

        patch("/api/v1/trabajadores/" + id + "/estado?habilitado=false", admin);
        // A disabled worker is refused with the same message as an unverified account.
        assertThat((String) login("raul@empresa.example", CLAVE).json("$.message")).isEqualTo("Cuenta no verificada");
        assertThat(delete("/api/v1/trabajadores/" + id, admin).estado()).isEqualTo(204);
        assertThat(login("raul@empresa.example", CLAVE).estado()).isEqualTo(401);
    }
}

/*
 * Covers the admin-side catalogues and reports: clients, credit types, currencies, the yearly
 * dashboard, the PDF export and the OpenAPI description. Most checks go through HTTP as admin or
 * as client, but the dashboard test writes credits straight through the repositories so it can set
 * a start date, a state and balances directly. The catalogue tests create an inactive entry and
 * check that public listings hide it until an update activates it, then delete it.
 */
package com.ralradex.infinityapi;

import static org.assertj.core.api.Assertions.assertThat;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.ralradex.infinityapi.entidad.Credito;
import com.ralradex.infinityapi.repositorio.ClienteRepositorio;
import com.ralradex.infinityapi.repositorio.CreditoRepositorio;
import com.ralradex.infinityapi.repositorio.UsuarioRepositorio;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;

/** Clients, catalogues, reports and the API docs. */
class CatalogosTest extends PruebaApi {

    @Autowired
    CreditoRepositorio creditoRepositorio;

    @Autowired
    ClienteRepositorio clienteRepositorio;

    @Autowired
    UsuarioRepositorio usuarioRepositorio;

    /**
     * Builds a credit for the client registered with the given email, resolving user then client
     * and throwing if either is missing; montoTotal is capital plus interest and debe is what is
     * still owed, so capital + interes - debe is what has been received.
     */
    private void credito(String email, LocalDateTime inicio, String estado, int capital, int interes, int debe) {
        Credito c = new Credito();
        c.setCliente(clienteRepositorio.findByUsuario(usuarioRepositorio.findByEmail(email).orElseThrow()).orElseThrow());
        c.setFechaInicio(inicio);
        c.setEstado(estado);
        c.setMontoCredito(new BigDecimal(capital));
        c.setGananciaInteres(new BigDecimal(interes));
        c.setMontoTotal(new BigDecimal(capital + interes));
        c.setDebeActualidad(new BigDecimal(debe));
        creditoRepositorio.save(c);
    }

    @Test
    void dashboardMuestraLasCifrasDeLosCreditosDelAnio() {
        String email = "dashboard@correo.example";
        nuevoCliente(email);
        String admin = tokenAdmin();
        // March 2040 start, 1000 capital, 200 interest, 1200 total, 300 still owed.
        credito(email, LocalDateTime.of(2040, 3, 10, 9, 0), "ACTIVO", 1000, 200, 300);

        Respuesta r = get("/api/v1/reportes/dashboard?year=2040", admin);
        assertThat((Integer) r.json("$.verde")).isEqualTo(1);
        assertThat((Integer) r.json("$.gris")).isZero();
        // Monthly arrays are indexed from zero, so [2] is March. Received is 1200 - 300 = 900, and
        // the expected figures equal that 900 split in the 1000:200 ratio of capital to interest:
        // 750 and 150.
        assertThat((Double) r.json("$.gananciaMensual[2]")).isEqualTo(150.0);
        assertThat((Double) r.json("$.capitalCancelado[2]")).isEqualTo(750.0);
        assertThat((Double) r.json("$.montoRecibido[2]")).isEqualTo(900.0);
        // The year axis spans the requested year and the three before it; empty years come back as
        // integer 0 and filled ones as decimals, so containsExactly mixes both types.
        assertThat(r.<List<Object>>json("$.anios")).containsExactly("2037", "2038", "2039", "2040");
        assertThat(r.<List<Object>>json("$.gananciaAnual")).containsExactly(0, 0, 0, 150.0);
        // The mes filter takes a month name: 4 matches nothing here, while marzo matches the March
        // credit.
        assertThat((Integer) get("/api/v1/reportes/dashboard?year=2040&mes=4", admin).json("$.verde")).isZero();
        assertThat((Integer) get("/api/v1/reportes/dashboard?year=2040&mes=marzo", admin).json("$.verde")).isEqualTo(1);

        credito(email, LocalDateTime.of(2038, 6, 1, 9, 0), "PAGADO", 1000, 100, 0);
        r = get("/api/v1/reportes/dashboard?year=2040", admin);
        // A paid 2038 credit with 100 interest and nothing owed adds 100 to that year: 1100
        // received, split 1000:100.
        assertThat(r.<List<Object>>json("$.gananciaAnual")).containsExactly(0, 100.0, 0, 150.0);
        assertThat((Integer) r.json("$.gris")).isZero();
    }

    @Test
    void clientesSeListanYActualizanPorElAdminYPorSuDueno() {
        String token = nuevoCliente("perfil@correo.example");
        int id = get("/api/v1/clientes/perfil", token).json("$.id");
        String admin = tokenAdmin();
        assertThat(get("/api/v1/clientes", admin).<List<Integer>>json("$[*].id")).contains(id);
        Respuesta actualizado = put("/api/v1/clientes/" + id, admin, Map.of("limiteCredito", 5000, "estado", "BLOQUEADO",
                "telefono", "014445566"));
        // JSON numbers may come back as Integer or Double, so they are compared through
        // doubleValue.
        assertThat(actualizado.<Number>json("$.limiteCredito").doubleValue()).isEqualTo(5000.0);
        assertThat((String) get("/api/v1/clientes/" + id, admin).json("$.estado")).isEqualTo("BLOQUEADO");

        // The owner's patch includes limiteCredito 90000, yet the check below shows the limit
        // stays at the admin's 5000, so a client cannot change their own limit this way.
        Respuesta propio = patch("/api/v1/clientes/perfil", token, Map.of("celular", "999888777", "nombreCompleto",
                "Perfil Nuevo", "limiteCredito", 90000, "conyugeNombre", "Marta", "conyugeDni", "10203040"));
        assertThat((String) propio.json("$.celular")).isEqualTo("999888777");
        assertThat((String) propio.json("$.usuario.nombreCompleto")).isEqualTo("Perfil Nuevo");
        assertThat(propio.<Number>json("$.limiteCredito").doubleValue()).isEqualTo(5000.0);
        assertThat((String) get("/api/v1/clientes/perfil", token).json("$.conyuge.dni")).isEqualTo("10203040");

        String otro = nuevoCliente("conyuge@correo.example");
        // The first client's spouse id is sent by a different client; that client ends up with a
        // spouse named Jorge while the first one's stays Marta, so the id in the body does not
        // reach another client's spouse.
        int deOtroCliente = get("/api/v1/clientes/perfil", token).json("$.conyuge.id");
        Respuesta conyuge = post("/api/v1/clientes/conyuge", otro, Map.of("id", deOtroCliente, "nombreCompleto", "Jorge",
                "dni", "50607080"));
        assertThat(conyuge.estado()).isEqualTo(200);
        assertThat((String) get("/api/v1/clientes/perfil", otro).json("$.conyuge.nombreCompleto")).isEqualTo("Jorge");
        assertThat((String) get("/api/v1/clientes/perfil", token).json("$.conyuge.nombreCompleto")).isEqualTo("Marta");
    }

    @Test
    void tiposDeCreditoSeGestionanYSoloLosActivosSonPublicos() {
        String admin = tokenAdmin();
        Map<String, Object> tipo = Map.of("nombre", "Hipotecario", "descripcion", "Vivienda", "temDefecto", 1.1,
                "activo", false);
        Respuesta creado = post("/api/v1/tipos-credito", admin, tipo);
        assertThat(creado.estado()).isEqualTo(201);
        int id = creado.json("$.id");
        // Names are unique, and posting the same body again fails with a message naming the
        // duplicate.
        assertThat((String) post("/api/v1/tipos-credito", admin, tipo).json("$.message"))
                .isEqualTo("Ya existe un tipo de crédito con el nombre: Hipotecario");
        assertThat(get("/api/v1/tipos-credito", null).<List<String>>json("$[*].nombre")).doesNotContain("Hipotecario");
        assertThat(get("/api/v1/tipos-credito/todos", admin).<List<String>>json("$[*].nombre")).contains("Hipotecario");
        put("/api/v1/tipos-credito/" + id, admin, Map.of("nombre", "Hipotecario", "temDefecto", 0.9, "activo", true));
        assertThat((Double) get("/api/v1/tipos-credito/" + id, admin).json("$.temDefecto")).isEqualTo(0.9);
        assertThat(get("/api/v1/tipos-credito", null).<List<String>>json("$[*].nombre")).contains("Hipotecario");
        assertThat(delete("/api/v1/tipos-credito/" + id, admin).estado()).isEqualTo(204);
        assertThat(get("/api/v1/tipos-credito/" + id, admin).estado()).isEqualTo(500);
        // Creating without a token is refused with 401.
        assertThat(post("/api/v1/tipos-credito", null, tipo).estado()).isEqualTo(401);
    }

    @Test
    void monedasSeGestionanYSoloLasActivasSonPublicas() {
        String admin = tokenAdmin();
        Map<String, Object> moneda = Map.of("codigo", "CLP", "nombre", "Peso chileno", "simbolo", "$", "activo", false);
        int id = post("/api/v1/monedas", admin, moneda).json("$.id");
        // Currency codes are unique in the same way as type names.
        assertThat((String) post("/api/v1/monedas", admin, moneda).json("$.message"))
                .isEqualTo("Ya existe una moneda con el código: CLP");
        assertThat(get("/api/v1/monedas", null).<List<String>>json("$[*].codigo")).doesNotContain("CLP");
        assertThat(get("/api/v1/monedas/todas", admin).<List<String>>json("$[*].codigo")).contains("CLP");
        put("/api/v1/monedas/" + id, admin, Map.of("codigo", "CLP", "nombre", "Peso", "simbolo", "CLP$", "activo", true));
        assertThat((String) get("/api/v1/monedas/" + id, admin).json("$.simbolo")).isEqualTo("CLP$");
        assertThat(get("/api/v1/monedas", null).<List<String>>json("$[*].codigo")).contains("CLP");
        assertThat(delete("/api/v1/monedas/" + id, admin).estado()).isEqualTo(204);
        // After deletion the currency is gone even from the admin's full list.
        assertThat(get("/api/v1/monedas/todas", admin).<List<String>>json("$[*].codigo")).doesNotContain("CLP");
    }

    @Test
    void pdfDelReporteLlevaLosFiltros() throws Exception {
        // The filters given in the query string are expected as text on the first page of the
        // generated PDF, read back with PdfTextExtractor.
        ResponseEntity<byte[]> r = bytes("/api/v1/reportes/exportar-pdf?year=2031&mes=marzo&sucursal=Lima", tokenAdmin());
        assertThat(r.getHeaders().getContentType().isCompatibleWith(MediaType.APPLICATION_PDF)).isTrue();
        String texto = new PdfTextExtractor(new PdfReader(r.getBody())).getTextFromPage(1);
        assertThat(texto).contains("Año Fiscal: 2031", "Mes: marzo", "Sucursal: Lima");
    }

    @Test
    void apiDocsListaElApiYElEsquemaBearer() {
        // The OpenAPI document is reachable without a token and declares the bearer scheme plus
        // paths from several controllers.
        Respuesta docs = get("/v3/api-docs", null);
        assertThat((String) docs.json("$.components.securitySchemes.bearerAuth.scheme")).isEqualTo("bearer");
        assertThat((Map<String, ?>) docs.json("$.paths")).containsKeys("/api/v1/creditos/mis-creditos",
                "/api/v1/usuarios/me/modulos", "/api/v1/tesoreria/retiros-pendientes");
    }
}

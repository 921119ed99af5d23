/*
 * Walks a credit through its life over HTTP: application, evaluation, office review, disbursement
 * with its repayment schedule, payments, arrears, postponement, interest-only renewal, early
 * payment, resolution, requirement documents and rate ranges. The admin's cartera-general listing,
 * filtered by id in credito(), serves as the view of a credit's state, and the cronograma endpoint
 * shows its instalments. The arrears check and the due-date reminder are called directly on the
 * autowired CreditoServicio, so a test can move due dates first and then decide when the check
 * runs.
 */
package com.ralradex.infinityapi;

import static org.assertj.core.api.Assertions.assertThat;

import com.icegreen.greenmail.util.GreenMailUtil;
import com.jayway.jsonpath.JsonPath;
import com.ralradex.infinityapi.servicio.CreditoServicio;

import jakarta.mail.internet.MimeMessage;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.util.LinkedMultiValueMap;

/** The credit's life, from application to arrears. */
class CreditosTest extends PruebaApi {

    private static final String CREDITOS = "/api/v1/creditos/";

    @Autowired
    CreditoServicio creditoServicio;

    private Respuesta evaluar(long credito, Map<String, Object> datos) {
        // Each evaluation uses a fresh admin token; the body carries nuevoEstado plus optional
        // rate, amount and requirements.
        return put(CREDITOS + "solicitudes/" + credito + "/evaluar", tokenAdmin(), datos);
    }

    /** The credit as the admin's cartera-general shows it, as a one-element array. */
    private Respuesta credito(long id) {
        // The JsonPath filter yields an array even for one match, so callers read fields through
        // $[0]; the status is set to 200 because only the filtered body is used.
        String cartera = get(CREDITOS + "admin/cartera-general", tokenAdmin()).cuerpo();
        return new Respuesta(200, JsonPath.parse(cartera).read("$[?(@.id == " + id + ")]").toString());
    }

    private Respuesta cronograma(long credito) {
        return get(CREDITOS + "admin/" + credito + "/cronograma", tokenAdmin());
    }

    private int clienteId(String token) {
        return get("/api/v1/clientes/perfil", token).json("$.id");
    }

    private Respuesta pagar(Object cuota, Object monto) {
        // Payments are recorded by the admin in cash; cuota and monto are Object so ids read from
        // JSON and decimal amounts both fit.
        return post(CREDITOS + "cuotas/" + cuota + "/pagar", tokenAdmin(), Map.of("monto", monto, "metodoPago", "EFECTIVO"));
    }

    @Test
    void solicitudTomaLaTemDelRangoOLaDefectoYEnviaLaConfirmacion() throws Exception {
        String admin = tokenAdmin();
        // A range for type 2 covering 1000 to 10000 at 1.5 sets the rate for requests inside it.
        post("/api/v1/admin/rangos", admin, Map.of("montoMinimo", 1000, "montoMaximo", 10000, "tasaMensual", 1.5,
                "tipoCreditoId", 2));
        String email = "rango@correo.example";
        String cliente = nuevoCliente(email);
        // The name carries HTML tags so the confirmation mail can be checked for escaping.
        patch("/api/v1/clientes/perfil", cliente, Map.of("nombreCompleto", "<i>Rosa</i>"));
        Respuesta r = post("/api/v1/solicitudes", cliente, Map.of("tipoCreditoId", 2, "monedaId", 1,
                "montoSolicitado", 5000, "nacionalidad", "Peruana"));
        assertThat(r.estado()).isEqualTo(201);
        assertThat((String) r.json("$.estado")).isEqualTo("SOLICITADO");
        assertThat(asuntosEnviadosA(email)).contains("Solicitud de Crédito Recibida - Infinity Capital");
        MimeMessage[] correos = CORREO.getReceivedMessagesForDomain(email);
        // The last mail's body must hold the escaped name and not the raw tags.
        assertThat(GreenMailUtil.getBody(correos[correos.length - 1])).contains("&lt;i&gt;Rosa&lt;/i&gt;")
                .doesNotContain("<i>Rosa</i>");
        assertThat((Double) credito(r.<Integer>json("$.creditoId")).json("$[0].tem")).isEqualTo(1.5);
        // No plazoMeses was sent, and the credit gets 12.
        assertThat((Integer) credito(r.<Integer>json("$.creditoId")).json("$[0].plazoMeses")).isEqualTo(12);

        String otro = nuevoCliente("sinrango@correo.example");
        long fuera = post("/api/v1/solicitudes", otro, Map.of("tipoCreditoId", 2, "monedaId", 1,
                "montoSolicitado", 20000)).<Integer>json("$.creditoId");
        // 20000 falls outside the 1000 to 10000 range, so the credit gets 1.8 instead of 1.5.
        assertThat((Double) credito(fuera).json("$[0].tem")).isEqualTo(1.8);
    }

    @Test
    void solicitudSeRechazaConOtraPendienteSobreElLimiteOBloqueado() {
        String cliente = nuevoCliente("limites@correo.example");
        solicitar(cliente, 1000, 12);
        // A second application while the first is still pending is refused, even for a smaller
        // amount.
        assertThat((String) post("/api/v1/solicitudes", cliente, Map.of("tipoCreditoId", 1, "monedaId", 1,
                "montoSolicitado", 500)).json("$.message")).startsWith("Ya tienes una solicitud de crédito en proceso");

        String otro = nuevoCliente("limite@correo.example");
        String admin = tokenAdmin();
        put("/api/v1/clientes/" + clienteId(otro), admin, Map.of("limiteCredito", 500));
        // With a limit of 500, asking for 501 is refused; one unit over is enough.
        assertThat((String) post("/api/v1/solicitudes", otro, Map.of("tipoCreditoId", 1, "monedaId", 1,
                "montoSolicitado", 501)).json("$.message")).startsWith("El monto solicitado excede tu límite");
        put("/api/v1/clientes/" + clienteId(otro), admin, Map.of("estado", "BLOQUEADO"));
        // Once blocked, even 100 is refused.
        assertThat((String) post("/api/v1/solicitudes", otro, Map.of("tipoCreditoId", 1, "monedaId", 1,
                "montoSolicitado", 100)).json("$.message")).startsWith("Tu cuenta está bloqueada");
    }

    @Test
    void evaluacionValidaElEstadoPideRequisitosFijaLaTasaYAvisaAlCliente() throws Exception {
        String email = "evaluado@correo.example";
        long id = solicitar(nuevoCliente(email), 3000, 12);
        assertThat(get(CREDITOS + "solicitudes-pendientes", tokenAdmin()).<List<Integer>>json("$[*].creditoId"))
                .contains((int) id);
        // ACTIVO is not accepted as an evaluation outcome and gets a 400 naming it.
        Respuesta invalido = evaluar(id, Map.of("nuevoEstado", "ACTIVO"));
        assertThat(invalido.estado()).isEqualTo(400);
        assertThat((String) invalido.json("$.error")).isEqualTo("Estado inválido: ACTIVO");

        // The state arrives in lower case and is accepted; with requirements listed the credit
        // ends in PENDIENTE_REQUISITOS, one requirement row per name, and the rate, approved
        // amount and evaluator are stored.
        evaluar(id, Map.of("nuevoEstado", "en_evaluacion", "tasaAprobada", 2.2, "montoAprobado", 2500,
                "requisitosASolicitar", List.of("DNI", "Boleta de pago")));
        Respuesta c = credito(id);
        assertThat((String) c.json("$[0].estado")).isEqualTo("PENDIENTE_REQUISITOS");
        assertThat((Double) c.json("$[0].tem")).isEqualTo(2.2);
        assertThat((String) c.json("$[0].evaluadoPor")).isEqualTo(ADMIN);
        assertThat(get("/api/v1/requisitos/credito/" + id, tokenAdmin()).<List<String>>json("$[*].nombre"))
                .containsExactly("DNI", "Boleta de pago");
        assertThat(asuntosEnviadosA(email)).contains("Actualización de tu Solicitud - Infinity Capital");

        evaluar(id, Map.of("nuevoEstado", "APROBADO"));
        // The approved 2500, not the requested 3000, is the amount waiting to be disbursed.
        assertThat(get(CREDITOS + "admin/desembolsos-pendientes", tokenAdmin())
                .<List<Double>>json("$[?(@.creditoId == " + id + ")].montoADesembolsar")).containsExactly(2500.0);
        post(CREDITOS + "admin/desembolsar/" + id, tokenAdmin(), null);
        // Once disbursed, the credit can no longer be evaluated.
        assertThat((String) evaluar(id, Map.of("nuevoEstado", "RECHAZADO")).json("$.message"))
                .startsWith("El crédito no está en un estado válido para ser evaluado");
    }

    @Test
    void revisionEnOficinaActualizaAlClienteYUneLosDatosDeLaSolicitud() {
        String cliente = nuevoCliente("oficina@correo.example");
        long id = post("/api/v1/solicitudes", cliente, Map.of("tipoCreditoId", 1, "monedaId", 1, "montoSolicitado", 800,
                "nacionalidad", "Peruana")).<Integer>json("$.creditoId");
        // Review data lands in two places: contact, housing and address go to the client's own
        // fields, while the application's nacionalidad and the review's aceptaTasa and formaPago
        // end up together in the datosSolicitud JSON string; tasaAprobada becomes the credit's
        // tem.
        put(CREDITOS + "solicitudes/" + id + "/revision-oficina", tokenAdmin(), Map.of("contactoFamiliarNombre", "Rosa",
                "viveCasaPropia", true, "direccionActual", "Av. Sol 123", "aceptaTasa", true, "formaPago", "DEBITO",
                "tasaAprobada", 2.4));
        Respuesta perfil = get("/api/v1/clientes/perfil", cliente);
        assertThat((String) perfil.json("$.contactoFamiliarNombre")).isEqualTo("Rosa");
        assertThat((Boolean) perfil.json("$.viveCasaPropia")).isTrue();
        assertThat((String) perfil.json("$.direccion")).isEqualTo("Av. Sol 123");
        assertThat(JsonPath.parse((String) perfil.json("$.datosSolicitud")).<Map<String, Object>>read("$"))
                .containsEntry("nacionalidad", "Peruana").containsEntry("aceptaTasa", true)
                .containsEntry("formaPago", "DEBITO");
        assertThat((Double) credito(id).json("$[0].tem")).isEqualTo(2.4);
    }

    @Test
    void desembolsoExigeAprobadoYClienteNoBloqueado() {
        String cliente = nuevoCliente("bloqueado@correo.example");
        long id = solicitar(cliente, 1000, 12);
        // Disbursing a credit still in SOLICITADO fails with the current state in the message.
        assertThat((String) post(CREDITOS + "admin/desembolsar/" + id, tokenAdmin(), null).json("$.message"))
                .isEqualTo("El crédito debe estar en estado APROBADO para desembolsar. Estado actual: SOLICITADO");
        evaluar(id, Map.of("nuevoEstado", "APROBADO"));
        put("/api/v1/clientes/" + clienteId(cliente), tokenAdmin(), Map.of("estado", "BLOQUEADO"));
        // Approval alone is not enough: a client blocked after approval cannot receive the money.
        assertThat((String) post(CREDITOS + "admin/desembolsar/" + id, tokenAdmin(), null).json("$.message"))
                .isEqualTo("El cliente está bloqueado. No se puede realizar el desembolso.");
    }

    @Test
    void desembolsoGeneraElCronogramaYAbonaLaBilletera() {
        String cliente = nuevoCliente("cronograma@correo.example");
        long id = desembolsado(cliente, 1000, 12);
        Respuesta c = credito(id);
        assertThat((String) c.json("$[0].estado")).isEqualTo("ACTIVO");
        // Trace for 1000 over 12 months: first-instalment interest is 20.0, 2% of 1000, plus 0.5
        // insurance, leaving 95.1 - 20.0 - 0.5 = 74.6 of capital; the last instalment brings the
        // balance to exactly 0.0.
        assertThat((Double) c.json("$[0].cuotaMensual")).isEqualTo(95.1);
        Respuesta cuotas = cronograma(id);
        assertThat((List<?>) cuotas.json("$")).hasSize(12);
        assertThat((Double) cuotas.json("$[0].interes")).isEqualTo(20.0);
        assertThat((Double) cuotas.json("$[0].capital")).isEqualTo(74.6);
        assertThat((Double) cuotas.json("$[0].seguro")).isEqualTo(0.5);
        assertThat((Double) cuotas.json("$[11].saldoRestante")).isEqualTo(0.0);
        // The first due date is one month after the disbursement day.
        assertThat((String) cuotas.json("$[0].fechaVencimiento")).isEqualTo(LocalDate.now().plusMonths(1).toString());

        // The disbursed amount is credited to the client's wallet and logged as a single
        // DESEMBOLSO movement.
        assertThat((Double) get("/api/v1/billetera/mi-saldo", cliente).json("$.saldo")).isEqualTo(1000.0);
        assertThat(get(CREDITOS + "movimientos/" + id, tokenAdmin()).<List<String>>json("$[*].tipo"))
                .containsExactly("DESEMBOLSO");

        assertThat(get(CREDITOS + "mis-creditos", cliente).<List<Integer>>json("$[*].id")).containsExactly((int) id);
        assertThat((List<?>) get(CREDITOS + "mis-creditos/" + id + "/cronograma", cliente).json("$")).hasSize(12);
        Respuesta ajeno = get(CREDITOS + "mis-creditos/" + id + "/cronograma", nuevoCliente("ajeno@correo.example"));
        // Another client asking for this schedule gets 404.
        assertThat(ajeno.estado()).isEqualTo(404);
    }

    @Test
    void losMesesDeGraciaSoloPaganInteres() {
        String cliente = nuevoCliente("gracia@correo.example");
        // Two grace months out of twelve.
        long id = post("/api/v1/solicitudes", cliente, Map.of("tipoCreditoId", 1, "monedaId", 1, "montoSolicitado", 1000,
                "plazoMeses", 12, "periodoGracia", 2)).<Integer>json("$.creditoId");
        evaluar(id, Map.of("nuevoEstado", "APROBADO", "tasaAprobada", 2));
        post(CREDITOS + "admin/desembolsar/" + id, tokenAdmin(), null);
        Respuesta cuotas = cronograma(id);
        assertThat(cuotas.<List<Boolean>>json("$[0:3].esGracia")).containsExactly(true, true, false);
        assertThat(cuotas.<List<Object>>json("$[0:2].capital")).containsExactly(0.0, 0.0);
        // Grace instalments carry no capital: 20.0 of interest plus 0.5 insurance is 20.5. The
        // other ten instalments repay the whole 1000, so their payment, 111.8, is above the 95.1
        // of a plain 12-month schedule.
        assertThat(cuotas.<List<Double>>json("$[0:2].totalCuota")).containsExactly(20.5, 20.5);
        assertThat((Double) cuotas.json("$[11].saldoRestante")).isEqualTo(0.0);
        assertThat((Double) credito(id).json("$[0].cuotaMensual")).isEqualTo(111.8);
    }

    @Test
    void pagoAplicaInteresMoraComisionYCapitalEnEseOrden() {
        String cliente = nuevoCliente("mora@correo.example");
        long id = desembolsado(cliente, 1000, 12);
        int cuota = cronograma(id).json("$[0].id");
        // Arrears are produced by moving the due date two days back and running the arrears check
        // directly.
        put(CREDITOS + "cuotas/" + cuota, tokenAdmin(), Map.of("fechaVencimiento", LocalDate.now().minusDays(2).toString()));
        creditoServicio.detectarYAplicarMora();
        assertThat((String) cronograma(id).json("$[0].estadoCuota")).isEqualTo("MORA");
        // At two days late the instalment is already MORA and counts the days.
        assertThat((Integer) cronograma(id).json("$[0].diasAtraso")).isEqualTo(2);

        put(CREDITOS + "cuotas/" + cuota, tokenAdmin(), Map.of("fechaVencimiento", LocalDate.now().minusDays(10).toString()));
        creditoServicio.detectarYAplicarMora();
        Respuesta vencida = cronograma(id);
        assertThat((String) vencida.json("$[0].estadoCuota")).isEqualTo("MORA");
        assertThat((Integer) vencida.json("$[0].diasAtraso")).isEqualTo(10);
        assertThat((Double) vencida.json("$[0].interesMora")).isEqualTo(0.5);
        // At ten days late it carries 0.5 of late interest and 4.5 of penalty, and the client
        // becomes MOROSO.
        assertThat((Double) vencida.json("$[0].penalidad")).isEqualTo(4.5);
        assertThat((String) get("/api/v1/clientes/perfil", cliente).json("$.estado")).isEqualTo("MOROSO");

        Respuesta pago = pagar(cuota, 30);
        // A payment of 30 is applied in order: interest 20.0, then 5.0 of arrears (0.5 + 4.5),
        // then commission 0, and the remaining 5.0 to capital.
        assertThat((Double) pago.json("$.aplicadoInteres")).isEqualTo(20.0);
        assertThat((Double) pago.json("$.aplicadoMora")).isEqualTo(5.0);
        assertThat((Double) pago.json("$.aplicadoComision")).isEqualTo(0.0);
        assertThat((Double) pago.json("$.aplicadoCapital")).isEqualTo(5.0);
        assertThat((String) cronograma(id).json("$[0].estadoCuota")).isEqualTo("PAGADO_PARCIAL");
        // The instalment's capital drops from 74.6 to 69.6 and the credit's debt from 1000 to
        // 995.0, leaving it PAGADO_PARCIAL.
        assertThat((Double) cronograma(id).json("$[0].capital")).isEqualTo(69.6);
        assertThat((Double) credito(id).json("$[0].debeActualidad")).isEqualTo(995.0);

        Respuesta resto = pagar(cuota, 69.6);
        // Interest and arrears were settled by the first payment, so all of 69.6 goes to capital
        // and the instalment closes.
        assertThat((Double) resto.json("$.aplicadoInteres")).isEqualTo(0.0);
        assertThat((Double) resto.json("$.aplicadoCapital")).isEqualTo(69.6);
        assertThat((String) cronograma(id).json("$[0].estadoCuota")).isEqualTo("PAGADO");
    }

    @Test
    void elUltimoPagoCierraElCreditoYUnaCuotaPagadaNoSeCobraDosVeces() {
        long id = desembolsado(nuevoCliente("ultimo@correo.example"), 100, 1);
        int cuota = cronograma(id).json("$[0].id");
        // A zero amount is rejected, and a missing payment method gets its own message.
        assertThat(post(CREDITOS + "cuotas/" + cuota + "/pagar", tokenAdmin(), Map.of("monto", 0, "metodoPago", "YAPE"))
                .estado()).isEqualTo(400);
        assertThat((String) post(CREDITOS + "cuotas/" + cuota + "/pagar", tokenAdmin(), Map.of("monto", 10))
                .json("$.error")).isEqualTo("El método de pago es requerido");
        // Paying the only instalment closes the credit, and paying it again is refused.
        pagar(cuota, 102.1);
        assertThat((String) cronograma(id).json("$[0].estadoCuota")).isEqualTo("PAGADO");
        assertThat((String) credito(id).json("$[0].estado")).isEqualTo("PAGADO");
        assertThat((String) pagar(cuota, 102.1).json("$.message")).isEqualTo("Esta cuota ya fue pagada.");

        long postergado = desembolsado(nuevoCliente("postergado@correo.example"), 100, 1);
        // Postponing the only instalment appends a second one, and paying that one closes the
        // credit.
        post(CREDITOS + "cuotas/" + cronograma(postergado).json("$[0].id") + "/postergar", tokenAdmin(), null);
        pagar(cronograma(postergado).json("$[1].id"), 102);
        assertThat((String) credito(postergado).json("$[0].estado")).isEqualTo("PAGADO");
    }

    @Test
    void cuotasSeEditanPostergaYRenuevanAlFinal() {
        long id = desembolsado(nuevoCliente("postergar@correo.example"), 1000, 12);
        Respuesta cuotas = cronograma(id);
        int primera = cuotas.json("$[0].id");
        int tercera = cuotas.json("$[2].id");
        double capitalTercera = cuotas.json("$[2].capital");
        put(CREDITOS + "cuotas/" + cuotas.json("$[1].id"), tokenAdmin(), Map.of("comision", 1.5));
        // A commission edited onto an instalment is added to its total.
        assertThat((Double) cronograma(id).json("$[1].totalCuota")).isEqualTo((double) cuotas.<Double>json("$[1].totalCuota") + 1.5);

        post(CREDITOS + "cuotas/" + tercera + "/postergar", tokenAdmin(), null);
        Respuesta postergado = cronograma(id);
        assertThat((String) postergado.json("$[2].estadoCuota")).isEqualTo("POSTERGADA");
        // Postponing the third instalment leaves it POSTERGADA and appends a 13th with the same
        // capital, interest of 2% on it rounded to one decimal (Math.round(c * 0.2) / 10.0 equals
        // c * 0.02 rounded), due a month after the 12th; the debt stays 1000.0 because nothing was
        // paid.
        assertThat((Integer) postergado.json("$[12].numeroCuota")).isEqualTo(13);
        assertThat((Double) postergado.json("$[12].capital")).isEqualTo(capitalTercera);
        assertThat((Double) postergado.json("$[12].interes")).isEqualTo(Math.round(capitalTercera * 0.2) / 10.0);
        assertThat((String) postergado.json("$[12].fechaVencimiento"))
                .isEqualTo(LocalDate.parse(postergado.json("$[11].fechaVencimiento")).plusMonths(1).toString());
        assertThat((Double) credito(id).json("$[0].debeActualidad")).isEqualTo(1000.0);

        // Renewing the first instalment by paying only its interest marks it PAGADO, records a
        // single 20.0 PAGO_CUOTA movement, and appends a 14th instalment with its 74.6 capital and
        // 1.5 of interest, 2% of 74.6 rounded.
        post(CREDITOS + "cuotas/" + primera + "/renovar-solo-interes", tokenAdmin(), Map.of("metodoPago", "EFECTIVO"));
        Respuesta renovado = cronograma(id);
        assertThat((String) renovado.json("$[0].estadoCuota")).isEqualTo("PAGADO");
        assertThat((Double) renovado.json("$[13].capital")).isEqualTo(74.6);
        assertThat((Double) renovado.json("$[13].interes")).isEqualTo(1.5);
        assertThat(get(CREDITOS + "movimientos/" + id, tokenAdmin()).<List<Double>>json("$[?(@.tipo == 'PAGO_CUOTA')].monto"))
                .containsExactly(20.0);

        long unica = desembolsado(nuevoCliente("renovada@correo.example"), 100, 1);
        post(CREDITOS + "cuotas/" + cronograma(unica).json("$[0].id") + "/renovar-solo-interes", tokenAdmin(),
                Map.of("metodoPago", "EFECTIVO"));
        // A one-instalment credit renewed this way stays ACTIVO with a new pending instalment.
        assertThat((String) credito(unica).json("$[0].estado")).isEqualTo("ACTIVO");
        assertThat(cronograma(unica).<List<String>>json("$[*].estadoCuota")).containsExactly("PAGADO", "PENDIENTE");
    }

    @Test
    void pagosAnticipadosResolucionRegeneracionEdicionYGarante() {
        String admin = tokenAdmin();
        long id = desembolsado(nuevoCliente("anticipado@correo.example"), 1000, 12);
        // Paying the first instalment in full puts 74.6 toward capital, bringing the debt to
        // 925.4.
        pagar(cronograma(id).json("$[0].id"), 95.1);
        // The 300 early payment cuts the debt to 625.4; the schedule keeps 12 numbered instalments
        // and the next one still falls due two months out.
        post(CREDITOS + id + "/pago-anticipado", admin, Map.of("monto", 300, "metodoPago", "EFECTIVO"));
        Respuesta reprogramado = cronograma(id);
        assertThat(reprogramado.<List<Integer>>json("$[*].numeroCuota")).hasSize(12).startsWith(1, 2).endsWith(12);
        assertThat((String) reprogramado.json("$[0].estadoCuota")).isEqualTo("PAGADO");
        assertThat((String) reprogramado.json("$[1].fechaVencimiento")).isEqualTo(LocalDate.now().plusMonths(2).toString());
        assertThat((Double) credito(id).json("$[0].debeActualidad")).isEqualTo(625.4);
        assertThat(get(CREDITOS + "movimientos/" + id, admin).<List<String>>json("$[*].tipo"))
                .containsExactlyInAnyOrder("DESEMBOLSO", "PAGO_CUOTA", "PAGO_ANTICIPADO_PARCIAL");

        put(CREDITOS + id, admin, Map.of("plazoMeses", 6, "tem", 3, "estado", "activo"));
        // Regenerating after setting plazo to 6 and tem to 3 rebuilds the schedule with 6
        // instalments.
        post(CREDITOS + "admin/regenerar-cronograma/" + id, admin, null);
        assertThat((List<?>) cronograma(id).json("$")).hasSize(6);
        post(CREDITOS + id + "/garante", admin, Map.of("nombreCompleto", "Pedro Aval", "dni", "87654321"));
        assertThat(credito(id).<List<String>>json("$[0].garantes[*].nombreCompleto")).containsExactly("Pedro Aval");

        // 700 covers the remaining 625.4, so the credit and all its instalments become PAGADO, and
        // a closed credit cannot be resolved.
        post(CREDITOS + id + "/pago-anticipado", admin, Map.of("monto", 700, "metodoPago", "EFECTIVO"));
        assertThat((String) credito(id).json("$[0].estado")).isEqualTo("PAGADO");
        assertThat(cronograma(id).<List<String>>json("$[*].estadoCuota")).containsOnly("PAGADO");
        assertThat((String) post(CREDITOS + "admin/resolver/" + id, admin, Map.of("motivo", "x")).json("$.message"))
                .isEqualTo("No se puede resolver un contrato ya cerrado.");

        long parcial = desembolsado(nuevoCliente("parcial@correo.example"), 100, 1);
        pagar(cronograma(parcial).json("$[0].id"), 50);
        // Early payment is accepted on a credit whose only instalment is partly paid, after which
        // that instalment's capital is 32.0.
        assertThat(post(CREDITOS + parcial + "/pago-anticipado", admin, Map.of("monto", 20, "metodoPago", "EFECTIVO"))
                .estado()).isEqualTo(200);
        assertThat(cronograma(parcial).<List<Double>>json("$[*].capital")).containsExactly(32.0);

        long otro = desembolsado(nuevoCliente("resuelto@correo.example"), 500, 6);
        // Resolving an active credit sets RESUELTO and stores the reason with a prefix in
        // observacionEvaluador.
        post(CREDITOS + "admin/resolver/" + otro, admin, Map.of("motivo", "Acuerdo"));
        assertThat((String) credito(otro).json("$[0].estado")).isEqualTo("RESUELTO");
        assertThat((String) credito(otro).json("$[0].observacionEvaluador")).isEqualTo("Resolución de contrato: Acuerdo");
    }

    @Test
    void requisitosSeCreanSeSubenSeSirvenYSeValidan() {
        String cliente = nuevoCliente("requisitos@correo.example");
        long credito = solicitar(cliente, 2000, 12);
        String admin = tokenAdmin();
        // A requirement starts PENDIENTE and is linked to the credit through a nested id.
        Respuesta creado = post("/api/v1/requisitos", admin, Map.of("nombre", "DNI", "credito", Map.of("id", credito)));
        assertThat((String) creado.json("$.estado")).isEqualTo("PENDIENTE");
        int id = creado.json("$.id");

        byte[] contenido = "copia del DNI".getBytes();
        LinkedMultiValueMap<String, Object> partes = new LinkedMultiValueMap<>();
        // ByteArrayResource has no filename of its own; overriding getFilename sends the part as a
        // named file, and that name reappears in the returned url.
        partes.add("archivo", new ByteArrayResource(contenido) {
            @Override
            public String getFilename() {
                return "dni-" + credito + ".pdf";
            }
        });
        HttpHeaders cabeceras = new HttpHeaders();
        // The upload needs a multipart body with the client's bearer header, so it goes through
        // rest directly instead of the JSON helpers.
        cabeceras.setBearerAuth(cliente);
        cabeceras.setContentType(MediaType.MULTIPART_FORM_DATA);
        String url = JsonPath.read(rest.postForObject("/api/v1/requisitos/" + id + "/subir",
                new HttpEntity<>(partes, cabeceras), String.class), "$.url");
        assertThat(url).isEqualTo("/uploads/docs/dni-" + credito + ".pdf");
        // The stored file comes back byte for byte with a token and is refused without one.
        assertThat(bytes(url, cliente).getBody())
                .isEqualTo(contenido);
        assertThat(get(url, null).estado()).isEqualTo(401);

        // Validation changes the state and keeps the document url on the requirement.
        put("/api/v1/requisitos/" + id + "/validar", admin, Map.of("estado", "APROBADO"));
        Respuesta lista = get("/api/v1/requisitos/credito/" + credito, admin);
        assertThat((String) lista.json("$[0].estado")).isEqualTo("APROBADO");
        assertThat((String) lista.json("$[0].urlDocumento")).isEqualTo(url);
    }

    @Test
    void rangosSeListanCreanConSusReglasYBorran() {
        String admin = tokenAdmin();
        // Copied into a HashMap because Map.of is immutable and the loop rewrites the bounds with
        // putAll.
        Map<String, Object> rango = new HashMap<>(Map.of("montoMinimo", 0, "montoMaximo", 100, "tasaMensual", 3,
                "tipoCreditoId", 3));
        int primero = post("/api/v1/admin/rangos", admin, rango).json("$.id");
        for (int i = 1; i < 5; i++) {
            // Each pass adds a non-overlapping band, 101-200 up to 401-500, which with 0-100 makes
            // five ranges for type 3.
            rango.putAll(Map.of("montoMinimo", i * 100 + 1, "montoMaximo", (i + 1) * 100));
            assertThat(post("/api/v1/admin/rangos", admin, rango).estado()).isEqualTo(200);
        }
        // A sixth range for the same type is refused.
        assertThat((String) post("/api/v1/admin/rangos", admin, rango).json("$.error"))
                .isEqualTo("Se permite un máximo de 5 rangos por tipo de crédito");
        assertThat((List<?>) get("/api/v1/admin/rangos/tipo/3", admin).json("$")).hasSize(5);
        assertThat(get("/api/v1/admin/rangos", admin).<List<Integer>>json("$[*].id")).contains(primero);
        // New ranges also show on their credit type.
        assertThat(get("/api/v1/tipos-credito/3", admin).<List<Integer>>json("$.rangos[*].id")).contains(primero);

        delete("/api/v1/admin/rangos/" + primero, admin);
        assertThat((List<?>) get("/api/v1/admin/rangos/tipo/3", admin).json("$")).hasSize(4);
        rango.putAll(Map.of("montoMinimo", 900, "montoMaximo", 900));
        // After one is deleted, a range whose minimum equals its maximum is still refused: the
        // minimum must be strictly lower.
        assertThat((String) post("/api/v1/admin/rangos", admin, rango).json("$.error"))
                .isEqualTo("El monto mínimo debe ser menor al máximo");
        // A client token gets 403 on the range list.
        assertThat(get("/api/v1/admin/rangos", nuevoCliente("rangos@correo.example")).estado()).isEqualTo(403);
    }

    @Test
    void avisoDeVencimientoProximoSeEnviaPorCorreo() throws Exception {
        String email = "vence@correo.example";
        desembolsado(nuevoCliente(email), 300, 1);
        // The reminder is run directly, and a one-month credit disbursed today already gets the
        // notice.
        creditoServicio.notificarVencimientosProximos();
        assertThat(asuntosEnviadosA(email)).contains("Aviso de Vencimiento de Crédito - Infinity Capital");
    }
}

/*
 * Drives the wallet and treasury endpoints over HTTP through the helpers inherited from PruebaApi,
 * with each test registering a client, holding its bearer token and reading verification codes
 * from the mail the server sends. Wallet actions that change accounts or move money need a
 * one-time code requested for a named action, so the private helpers request a fresh code right
 * before the call that consumes it. The withdrawal test follows money from a credit disbursement
 * into the wallet, into the frozen balance while a withdrawal waits, and out through the
 * treasury's approval or back through its rejection.
 */
package com.ralradex.infinityapi;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** The wallet and the treasury that pays its withdrawals. */
class BilleteraTest extends PruebaApi {

    private static final String BILLETERA = "/api/v1/billetera/";

    /** Asks for a wallet code by mail, as the client app does, and returns it. */
    private String codigo(String token, String email, String accion) {
        // The code is read from the mail this request triggers, so the request must come before
        // codigoEnviadoA.
        post(BILLETERA + "otp/solicitar", token, Map.of("accion", accion));
        return codigoEnviadoA(email);
    }

    private Respuesta agregarCuenta(String token, String email, String numero) {
        // The code argument is evaluated before post runs, so a WALLET_ADD_ACCOUNT code is issued
        // and mailed first; the cci is the account number with a prefix, e.g. "111" gives
        // "002111".
        return post(BILLETERA + "cuentas-bancarias", token, Map.of("banco", "BCP", "numeroCuenta", numero,
                "cci", "002" + numero, "codigoVerificacion", codigo(token, email, "WALLET_ADD_ACCOUNT")));
    }

    private Respuesta retirar(String token, String email, Object cuenta, Object monto) {
        // Same pattern with the WALLET_WITHDRAW action; cuenta and monto are Object so an id read
        // from JSON and either a whole or a decimal amount such as 1000.01 fit.
        return post(BILLETERA + "retirar", token, Map.of("monto", monto, "cuentaBancariaId", cuenta,
                "codigoVerificacion", codigo(token, email, "WALLET_WITHDRAW")));
    }

    @Test
    void otpDeBilleteraSoloParaAccionesWallet() throws Exception {
        String email = "otp@correo.example";
        String token = nuevoCliente(email);
        assertThat(post(BILLETERA + "otp/solicitar", token, Map.of("accion", "WALLET_WITHDRAW")).estado()).isEqualTo(200);
        // The count reaches two once the code is sent and stays at two after the rejected request
        // below, so an action outside the wallet set sends no mail.
        assertThat(asuntosEnviadosA(email)).hasSize(2);
        Respuesta otra = post(BILLETERA + "otp/solicitar", token, Map.of("accion", "PASSWORD_RESET"));
        assertThat(otra.estado()).isEqualTo(400);
        assertThat((String) otra.json("$.error")).isEqualTo("Acción de billetera inválida.");
        assertThat(asuntosEnviadosA(email)).hasSize(2);
    }

    @Test
    void miSaldoCreaLaCuentaAlVerlaYSinPerfilDevuelveLaVacia() {
        String token = nuevoCliente("saldo@correo.example");
        Respuesta cuenta = get(BILLETERA + "mi-saldo", token);
        assertThat((String) cuenta.json("$.numeroCuenta")).startsWith("INF-");
        // A second call returns the same id, so the first view creates the account and later views
        // reuse it.
        assertThat((Integer) get(BILLETERA + "mi-saldo", token).json("$.id")).isEqualTo(cuenta.<Integer>json("$.id"));
        // The admin has no client profile, so mi-saldo answers with a placeholder account and zero
        // balance instead of an error.
        Respuesta vacia = get(BILLETERA + "mi-saldo", tokenAdmin());
        assertThat((String) vacia.json("$.numeroCuenta")).isEqualTo("S/N - Completa tu perfil");
        assertThat((Integer) vacia.json("$.saldo")).isZero();
    }

    @Test
    void cuentasBancariasSeAgreganConCodigoHastaTresYSeBorranSoloLasPropias() {
        String email = "cuentas@correo.example";
        String token = nuevoCliente(email);
        // A made-up code is rejected before any limit or ownership rule applies.
        Respuesta malo = post(BILLETERA + "cuentas-bancarias", token, Map.of("banco", "BCP", "numeroCuenta", "1",
                "codigoVerificacion", "000000"));
        assertThat((String) malo.json("$.message")).isEqualTo("Código de verificación inválido o expirado.");
        int primera = agregarCuenta(token, email, "111").json("$.id");
        assertThat((String) agregarCuenta(token, email, "222").json("$.estado")).isEqualTo("ACTIVA");
        agregarCuenta(token, email, "333");
        // A fourth account hits the limit of three; the listing still shows only the first three,
        // in the order they were added.
        assertThat((String) agregarCuenta(token, email, "444").json("$.message"))
                .isEqualTo("Has alcanzado el límite de 3 cuentas bancarias registradas.");
        assertThat(get(BILLETERA + "cuentas-bancarias", token).<List<String>>json("$[*].numeroCuenta"))
                .containsExactly("111", "222", "333");

        String ajenoEmail = "ajena@correo.example";
        String ajeno = nuevoCliente(ajenoEmail);
        // Another client holding a valid code of its own still cannot delete an account it does
        // not own.
        assertThat((String) delete(BILLETERA + "cuentas-bancarias/" + primera + "?codigo="
                + codigo(ajeno, ajenoEmail, "WALLET_DELETE_ACCOUNT"), ajeno).json("$.message"))
                .isEqualTo("Acceso denegado a esta cuenta.");
        assertThat(delete(BILLETERA + "cuentas-bancarias/" + primera + "?codigo="
                + codigo(token, email, "WALLET_DELETE_ACCOUNT"), token).estado()).isEqualTo(200);
        assertThat(get(BILLETERA + "cuentas-bancarias", token).<List<String>>json("$[*].numeroCuenta"))
                .containsExactly("222", "333");
    }

    @Test
    void retiroCongelaLosFondosYTesoreriaLoApruebaOLoRechaza() {
        String email = "retiro@correo.example";
        String token = nuevoCliente(email);
        desembolsado(token, 1000, 12);
        assertThat(get(BILLETERA + "transacciones", token).<List<String>>json("$[*].concepto"))
                .containsExactly("DESEMBOLSO_CREDITO");
        int cuenta = agregarCuenta(token, email, "555").json("$.id");
        // One cent over the 1000 disbursed is refused with 400.
        Respuesta excesivo = retirar(token, email, cuenta, 1000.01);
        assertThat(excesivo.estado()).isEqualTo(400);
        assertThat((String) excesivo.json("$.error")).startsWith("Saldo insuficiente en su billetera");

        int aprobado = retirar(token, email, cuenta, 300).json("$.id");
        int rechazado = retirar(token, email, cuenta, 200).json("$.id");
        Respuesta saldo = get(BILLETERA + "mi-saldo", token);
        // Trace: 1000 minus the pending 300 and 200 leaves 500 available, and those 500 stay
        // frozen until treasury acts.
        assertThat((Double) saldo.json("$.saldo")).isEqualTo(500.0);
        assertThat((Double) saldo.json("$.saldoCongelado")).isEqualTo(500.0);
        // mis-retiros lists the newer withdrawal first.
        assertThat(get(BILLETERA + "mis-retiros", token).<List<Integer>>json("$[*].id")).containsExactly(rechazado, aprobado);

        String admin = tokenAdmin();
        assertThat(get("/api/v1/tesoreria/retiros-pendientes", admin).<List<Integer>>json("$[*].id"))
                .contains(aprobado, rechazado);
        Respuesta completado = post("/api/v1/tesoreria/retiros/" + aprobado + "/procesar", admin,
                Map.of("aprobado", true, "numeroOperacion", "OP-77"));
        assertThat((String) completado.json("$.estado")).isEqualTo("COMPLETADO");
        assertThat((String) completado.json("$.procesadoPor")).isEqualTo(ADMIN);
        // A rejection stores its reason in procesadoPor as "Rechazado: <motivo> - <admin>".
        assertThat((String) post("/api/v1/tesoreria/retiros/" + rechazado + "/procesar", admin, Map.of("aprobado", false,
                "motivoRechazo", "CCI")).json("$.procesadoPor")).isEqualTo("Rechazado: CCI - " + ADMIN);
        saldo = get(BILLETERA + "mi-saldo", token);
        // Approving 300 takes it out of the frozen amount for good, while rejecting 200 returns it
        // to the balance: 500 + 200 = 700 available, 0 frozen.
        assertThat((Double) saldo.json("$.saldo")).isEqualTo(700.0);
        assertThat((Double) saldo.json("$.saldoCongelado")).isEqualTo(0.0);
        // Only the approved withdrawal produces an EGRESO, and its reference carries the operation
        // number given by treasury.
        assertThat(get(BILLETERA + "transacciones", token).<List<String>>json("$[?(@.tipo == 'EGRESO')].referencia"))
                .containsExactly("Retiro #" + aprobado + " - Ref: OP-77");
        // Processing happens once; a second attempt is refused, and a client token gets 403 on the
        // treasury list.
        assertThat((String) post("/api/v1/tesoreria/retiros/" + aprobado + "/procesar", admin, Map.of("aprobado", true))
                .json("$.message")).isEqualTo("El retiro ya fue procesado.");
        assertThat(get("/api/v1/tesoreria/retiros-pendientes", token).estado()).isEqualTo(403);
    }
}

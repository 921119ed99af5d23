package com.ralradex.infinityapi;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.List;

import org.junit.jupiter.api.Test;

class CuentasTest extends PruebaApi {

    @Test
    void elAdminSembradoIniciaSesionConTokensYLosNueveModulos() {
        Respuesta r = login(ADMIN, ADMIN_CLAVE);
        assertThat(r.estado()).isEqualTo(200);
        assertThat((String) r.json("$.token")).isNotBlank();
        assertThat((String) r.json("$.refreshToken")).isNotBlank();
        assertThat((List<?>) r.json("$.modulos")).hasSize(9);
    }
}

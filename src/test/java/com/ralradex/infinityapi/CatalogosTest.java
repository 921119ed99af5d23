package com.ralradex.infinityapi;

import static org.assertj.core.api.Assertions.assertThat;

import com.ralradex.infinityapi.entidad.Credito;
import com.ralradex.infinityapi.repositorio.ClienteRepositorio;
import com.ralradex.infinityapi.repositorio.CreditoRepositorio;
import com.ralradex.infinityapi.repositorio.UsuarioRepositorio;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class CatalogosTest extends PruebaApi {

    @Autowired
    CreditoRepositorio creditoRepositorio;

    @Autowired
    ClienteRepositorio clienteRepositorio;

    @Autowired
    UsuarioRepositorio usuarioRepositorio;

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
        credito(email, LocalDateTime.of(2040, 3, 10, 9, 0), "ACTIVO", 1000, 200, 300);

        Respuesta r = get("/api/v1/reportes/dashboard?year=2040", admin);
        assertThat((Integer) r.json("$.verde")).isEqualTo(1);
        assertThat((Integer) r.json("$.gris")).isZero();
        assertThat((Double) r.json("$.gananciaMensual[2]")).isEqualTo(150.0);
        assertThat((Double) r.json("$.capitalCancelado[2]")).isEqualTo(750.0);
        assertThat((Double) r.json("$.montoRecibido[2]")).isEqualTo(900.0);
        assertThat(r.<List<Object>>json("$.anios")).containsExactly("2037", "2038", "2039", "2040");
        assertThat(r.<List<Object>>json("$.gananciaAnual")).containsExactly(0, 0, 0, 150.0);

        credito(email, LocalDateTime.of(2038, 6, 1, 9, 0), "PAGADO", 1000, 100, 0);
        r = get("/api/v1/reportes/dashboard?year=2040", admin);
        assertThat(r.<List<Object>>json("$.gananciaAnual")).containsExactly(0, 100.0, 0, 150.0);
        assertThat((Integer) r.json("$.gris")).isZero();
    }
}

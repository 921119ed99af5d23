package com.ralradex.infinityapi;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.util.LinkedMultiValueMap;

class CreditosTest extends PruebaApi {

    @Test
    void requisitosSeCreanSeSubenSeSirvenYSeValidan() {
        String cliente = nuevoCliente("requisitos@correo.example");
        long credito = solicitar(cliente, 2000, 12);
        String admin = tokenAdmin();
        Respuesta creado = post("/api/v1/requisitos", admin, Map.of("nombre", "DNI", "credito", Map.of("id", credito)));
        assertThat((String) creado.json("$.estado")).isEqualTo("PENDIENTE");
        int id = creado.json("$.id");

        byte[] contenido = "copia del DNI".getBytes();
        LinkedMultiValueMap<String, Object> partes = new LinkedMultiValueMap<>();
        partes.add("archivo", new ByteArrayResource(contenido) {
            @Override
            public String getFilename() {
                return "dni-" + credito + ".pdf";
            }
        });
        HttpHeaders cabeceras = new HttpHeaders();
        cabeceras.setBearerAuth(cliente);
        cabeceras.setContentType(MediaType.MULTIPART_FORM_DATA);
        String url = JsonPathDe(rest.postForObject("/api/v1/requisitos/" + id + "/subir",
                new HttpEntity<>(partes, cabeceras), String.class), "$.url");
        assertThat(url).isEqualTo("/uploads/docs/dni-" + credito + ".pdf");
        HttpHeaders lectura = new HttpHeaders();
        lectura.setBearerAuth(cliente);
        assertThat(rest.exchange(url, HttpMethod.GET, new HttpEntity<>(lectura), byte[].class).getBody())
                .isEqualTo(contenido);
        assertThat(get(url, null).estado()).isEqualTo(401);

        put("/api/v1/requisitos/" + id + "/validar", admin, Map.of("estado", "APROBADO"));
        Respuesta lista = get("/api/v1/requisitos/credito/" + credito, admin);
        assertThat((String) lista.json("$[0].estado")).isEqualTo("APROBADO");
        assertThat((String) lista.json("$[0].urlDocumento")).isEqualTo(url);
    }

    private static String JsonPathDe(String json, String ruta) {
        return com.jayway.jsonpath.JsonPath.read(json, ruta);
    }
}

package com.ralradex.infinityapi;

import com.jayway.jsonpath.JsonPath;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;

/**
 * Base of the API tests: the whole application on a random port, against the infinity_test
 * database, whose schema is created afresh for each run.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = {
        "DB_NAME=infinity_test", "spring.jpa.hibernate.ddl-auto=create-drop" })
public abstract class PruebaApi {

    protected static final String ADMIN = "admin@empresa.example";
    protected static final String ADMIN_CLAVE = "CHANGE_ME_PASSWORD";

    @Autowired
    protected TestRestTemplate rest;

    /** Status and body of one call; json() reads the body with a JsonPath. */
    protected record Respuesta(int estado, String cuerpo) {
        <T> T json(String ruta) {
            return JsonPath.read(cuerpo, ruta);
        }
    }

    protected Respuesta llamar(HttpMethod metodo, String ruta, String token, Object cuerpo) {
        HttpHeaders cabeceras = new HttpHeaders();
        cabeceras.setContentType(MediaType.APPLICATION_JSON);
        if (token != null) {
            cabeceras.setBearerAuth(token);
        }
        ResponseEntity<String> r = rest.exchange(ruta, metodo, new HttpEntity<>(cuerpo, cabeceras), String.class);
        return new Respuesta(r.getStatusCode().value(), r.getBody());
    }

    protected Respuesta get(String ruta, String token) {
        return llamar(HttpMethod.GET, ruta, token, null);
    }

    protected Respuesta post(String ruta, String token, Object cuerpo) {
        return llamar(HttpMethod.POST, ruta, token, cuerpo);
    }

    protected Respuesta login(String email, String clave) {
        return post("/api/v1/autenticacion/login", null, java.util.Map.of("email", email, "contrasena", clave));
    }

    protected String tokenDe(String email, String clave) {
        return login(email, clave).json("$.token");
    }
}

/*
 * Stand-in for Google sign-in on this machine, used by the tests and by stubs/ejecutar.sh. It is
 * the served mock-oauth2-server (no.nav.security) with the issuer "google"; that server signs the
 * tokens and answers the token and user-info endpoints. Google's authorize endpoint takes a plain
 * OAuth2 request (scope "profile email"), while mock-oauth2-server takes only OpenID Connect ones,
 * so the one route added here, /google/oauth2/authorize, adds "openid" to the scope and redirects
 * to the server's own /google/authorize. The application still signs the user in as plain OAuth2.
 *
 * Run alone (port, default 8090): java -cp <classpath> stubs/google/GoogleSimulado.java 8090
 * It then shows a login form where the user types a username and, as claims, the email and name:
 * {"email": "ana@correo.example", "name": "Ana"}
 */
package google;

import no.nav.security.mock.oauth2.MockOAuth2Server;
import no.nav.security.mock.oauth2.OAuth2Config;
import no.nav.security.mock.oauth2.http.OAuth2HttpRequest;
import no.nav.security.mock.oauth2.http.OAuth2HttpResponse;
import no.nav.security.mock.oauth2.http.Route;

import okhttp3.Headers;
import okhttp3.HttpUrl;

public class GoogleSimulado {

    public static final String AUTORIZACION = "/google/oauth2/authorize";

    public static void main(String[] args) {
        crear(true).start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
    }

    /** The server, not started yet; with interactivo it asks for the user on a login form. */
    public static MockOAuth2Server crear(boolean interactivo) {
        return new MockOAuth2Server(new OAuth2Config(interactivo), new Route() {
            @Override
            public boolean match(OAuth2HttpRequest peticion) {
                return AUTORIZACION.equals(peticion.getUrl().encodedPath());
            }

            @Override
            public OAuth2HttpResponse invoke(OAuth2HttpRequest peticion) {
                HttpUrl url = peticion.getUrl();
                HttpUrl destino = url.newBuilder().encodedPath("/google/authorize")
                        .setQueryParameter("scope", "openid " + url.queryParameter("scope")).build();
                return new OAuth2HttpResponse(Headers.of("Location", destino.toString()), 302, "", null);
            }
        });
    }
}

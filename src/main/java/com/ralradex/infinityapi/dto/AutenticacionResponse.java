/*
 * Holds what an authentication call returns. It can be filled through setters or through the
 * nested Builder, whose methods each write straight into a single held instance and return the
 * builder for chaining.
 */
package com.ralradex.infinityapi.dto;

import java.util.List;

/**
 * Tokens, mensaje y módulos visibles que reciben el login y la verificación.
 */
public class AutenticacionResponse {

    private String token;
    private String refreshToken;
    private String mensaje;
    /**
     * Each entry carries the role's permission flags for that module, so the permissions arrive in
     * the same response as the tokens.
     */
    private List<ModuloResponse> modulos;

    public AutenticacionResponse() {
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getMensaje() {
        return mensaje;
    }

    public void setMensaje(String mensaje) {
        this.mensaje = mensaje;
    }

    public List<ModuloResponse> getModulos() {
        return modulos;
    }

    public void setModulos(List<ModuloResponse> modulos) {
        this.modulos = modulos;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Builder used by the login response.
     */
    public static class Builder {

        /**
         * The builder mutates this one instance instead of copying values at build(). A builder
         * method called after build() therefore changes the object already handed out.
         */
        private final AutenticacionResponse response = new AutenticacionResponse();

        public Builder token(String token) {
            response.setToken(token);
            return this;
        }

        public Builder refreshToken(String refreshToken) {
            response.setRefreshToken(refreshToken);
            return this;
        }

        public Builder mensaje(String mensaje) {
            response.setMensaje(mensaje);
            return this;
        }

        public Builder modulos(List<ModuloResponse> modulos) {
            response.setModulos(modulos);
            return this;
        }

        /**
         * Returns the same instance on every call, so calling build() twice yields one object, not
         * two.
         */
        public AutenticacionResponse build() {
            return response;
        }
    }
}

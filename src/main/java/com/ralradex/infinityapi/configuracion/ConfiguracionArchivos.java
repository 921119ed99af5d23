package com.ralradex.infinityapi.configuracion;

import java.nio.file.Path;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.config.annotation.ResourceHandlerRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * Sirve /uploads/** desde la carpeta de uploads, donde RequisitoControlador guarda los documentos.
 * La regla general de ConfiguracionSeguridad exige autenticación para estas rutas.
 */
@Configuration
public class ConfiguracionArchivos implements WebMvcConfigurer {

    private final String carpetaUploads;

    public ConfiguracionArchivos(@Value("${uploads.directorio}") String carpetaUploads) {
        this.carpetaUploads = carpetaUploads;
    }

    @Override
    public void addResourceHandlers(ResourceHandlerRegistry registry) {
        registry.addResourceHandler("/uploads/**")
                .addResourceLocations("file:" + Path.of(carpetaUploads).toAbsolutePath() + "/");
    }
}

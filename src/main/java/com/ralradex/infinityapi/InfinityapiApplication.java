package com.ralradex.infinityapi;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.scheduling.annotation.EnableScheduling;

@SpringBootApplication // Habilita de golpe: Auto-configuración, Escaneo de beans y Configuración
@EnableScheduling // Habilita las tareas programadas automáticas
public class InfinityapiApplication {

	/**
	 * Punto de entrada principal de la aplicación.
	 * 
	 * @param args Argumentos de línea de comando
	 */
	public static void main(String[] args) {
		// Starts the Spring context. Bean scanning begins at this class's package, so components
		// must live under com.ralradex.infinityapi to be picked up.
		SpringApplication.run(InfinityapiApplication.class, args);
	}

}

/*
 * Seeds the three role records at application startup through a CommandLineRunner bean. Each role
 * is inserted only when a lookup by name finds nothing, so repeated startups leave existing rows
 * untouched.
 */
package com.ralradex.infinityapi.configuracion;

import com.ralradex.infinityapi.entidad.Rol;
import com.ralradex.infinityapi.repositorio.RolRepositorio;

import java.util.Optional;

import org.springframework.boot.CommandLineRunner;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class SembradorRoles {

    private final RolRepositorio rolRepositorio;

    public SembradorRoles(RolRepositorio rolRepositorio) {
        this.rolRepositorio = rolRepositorio;
    }

    @Bean
    public CommandLineRunner inicializarRoles() {
        return args -> {
            crearRolSiNoExiste("ROLE_ADMIN", "Administrador del sistema");
            crearRolSiNoExiste("ROLE_TRABAJADOR", "Trabajador de la financiera");
            crearRolSiNoExiste("ROLE_CLIENTE", "Cliente de la financiera");
        };
    }

    /**
     * The check is by name only, so a role that is already stored keeps its saved description even
     * if the text passed here changes.
     */
    private void crearRolSiNoExiste(String nombre, String descripcion) {
        Optional<Rol> rolOpt = rolRepositorio.findByNombre(nombre);
        if (rolOpt.isEmpty()) {
            Rol rol = new Rol();
            rol.setNombre(nombre);
            rol.setDescripcion(descripcion);
            rolRepositorio.save(rol);
        }
    }
}

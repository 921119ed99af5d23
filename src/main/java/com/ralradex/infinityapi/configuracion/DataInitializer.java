/*
 * Seeds the reference data the rest of the application depends on each time it starts, inside one
 * transaction. Roles, currencies, credit types and modules are looked up by their natural key and
 * saved only when missing, and the role and module objects returned feed the permission step, so
 * they must be created first. Admin permissions are only ever added, while the cliente and
 * trabajador permissions are deleted and rebuilt on every start. Last, an initial admin account is
 * created when its email is not yet registered.
 */
package com.ralradex.infinityapi.configuracion;

import com.ralradex.infinityapi.entidad.Modulo;
import com.ralradex.infinityapi.entidad.Moneda;
import com.ralradex.infinityapi.entidad.PermisoRolModulo;
import com.ralradex.infinityapi.entidad.Rol;
import com.ralradex.infinityapi.entidad.TipoCredito;
import com.ralradex.infinityapi.entidad.Usuario;
import com.ralradex.infinityapi.repositorio.ModuloRepositorio;
import com.ralradex.infinityapi.repositorio.MonedaRepositorio;
import com.ralradex.infinityapi.repositorio.PermisoRolModuloRepositorio;
import com.ralradex.infinityapi.repositorio.RolRepositorio;
import com.ralradex.infinityapi.repositorio.TipoCreditoRepositorio;
import com.ralradex.infinityapi.repositorio.UsuarioRepositorio;

import java.math.BigDecimal;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.CommandLineRunner;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class DataInitializer implements CommandLineRunner {

        private final RolRepositorio rolRepositorio;
        private final ModuloRepositorio moduloRepositorio;
        private final PermisoRolModuloRepositorio permisoRepositorio;
        private final TipoCreditoRepositorio tipoCreditoRepositorio;
        private final MonedaRepositorio monedaRepositorio;
        private final UsuarioRepositorio usuarioRepositorio;
        private final PasswordEncoder passwordEncoder;
        /**
         * Plain-text admin password read from the admin.contrasena property; startup fails if that
         * property is missing, since the placeholder has no default.
         */
        private final String contrasenaAdmin;

        public DataInitializer(
                        RolRepositorio rolRepositorio,
                        ModuloRepositorio moduloRepositorio,
                        PermisoRolModuloRepositorio permisoRepositorio,
                        TipoCreditoRepositorio tipoCreditoRepositorio,
                        MonedaRepositorio monedaRepositorio,
                        UsuarioRepositorio usuarioRepositorio,
                        PasswordEncoder passwordEncoder,
                        @Value("${admin.contrasena}") String contrasenaAdmin) {
                this.rolRepositorio = rolRepositorio;
                this.moduloRepositorio = moduloRepositorio;
                this.permisoRepositorio = permisoRepositorio;
                this.tipoCreditoRepositorio = tipoCreditoRepositorio;
                this.monedaRepositorio = monedaRepositorio;
                this.usuarioRepositorio = usuarioRepositorio;
                this.passwordEncoder = passwordEncoder;
                this.contrasenaAdmin = contrasenaAdmin;
        }

        /**
         * An unchecked exception from any step rolls back all seeding done in this run, so a
         * partial seed is not left behind.
         */
        @Override
        @Transactional
        public void run(String... args) throws Exception {

                // 1. ROLES (Obtener o Crear)
                Rol admin = createRolIfNotExist("ROLE_ADMIN", "Administrador del Sistema");
                // Names carry the ROLE_ prefix; they are the lookup key, so renaming one here
                // creates a new role instead of renaming the stored one.
                Rol trabajador = createRolIfNotExist("ROLE_TRABAJADOR", "Trabajador de Oficina");
                Rol cliente = createRolIfNotExist("ROLE_CLIENTE", "Cliente Final");

                // 2. MONEDAS
                createMonedaIfNotExist("PEN", "Sol", "S/.");
                // Return values are discarded because nothing later in run needs the currency
                // objects.
                createMonedaIfNotExist("USD", "Dólar Americano", "$");
                createMonedaIfNotExist("EUR", "Euro", "€");

                // 3. TIPOS DE CRÉDITO
                createTipoCreditoIfNotExist("Efectivo", "Préstamo de libre disponibilidad en efectivo.",
                                new BigDecimal("2.5"));
                // Rates are built from strings so the stored value keeps exactly the written
                // digits and scale, for example 1.8 rather than the binary approximation a double
                // literal would give.
                createTipoCreditoIfNotExist("Vehicular", "Préstamo para la adquisición de un vehículo nuevo o usado.",
                                new BigDecimal("1.8"));
                createTipoCreditoIfNotExist("Estudiantil",
                                "Préstamo para financiar estudios técnicos, universitarios o posgrado.",
                                new BigDecimal("1.2"));

                // 4. MODULOS (Nombre, Descripcion, Icono, Ruta)
                Modulo inicio = createModuloIfNotExist("Inicio", "Panel de Control Principal", "fas fa-home", "home");
                // Modules are matched by nombre, so editing the description, icon or ruta here has
                // no effect on a module that already exists.
                Modulo creditos = createModuloIfNotExist("Mis Créditos", "Gestión de mis créditos", "fas fa-credit-card",
                                "creditos");
                Modulo evaluacion = createModuloIfNotExist("Evaluación", "Panel de Evaluación (Admin)",
                                "fas fa-shield-halved", "admin");
                Modulo tasas = createModuloIfNotExist("Gestión de Tasas", "Configuración de intereses", "fas fa-gears",
                                "configuracion-tasas");
                Modulo seguridad = createModuloIfNotExist("Seguridad", "Gestión de Roles y Usuarios", "fas fa-lock",
                                "seguridad");
                Modulo modulos = createModuloIfNotExist("Módulos", "Gestión de Módulos del Sistema", "fas fa-box",
                                "modulos");
                Modulo tesoreria = createModuloIfNotExist("Tesorería", "Control del tesoro privado", "fas fa-vault",
                                "tesoreria");
                Modulo personal = createModuloIfNotExist("Gestión de Personal",
                                "Módulo interno para administrar el equipo", "fas fa-users", "admin/personal");
                Modulo cartera = createModuloIfNotExist("Cartera", "Control de la billetera digital", "fas fa-wallet",
                                "cartera_clients");

                // 5. PERMISOS
                // ADMIN: TODO
                createPermisoIfNotExist(admin, inicio, true, true, true, true, true);
                // Admin rows are never cleared, so changing these flags does not update an admin
                // permission that is already stored; only missing modules get a new row.
                createPermisoIfNotExist(admin, creditos, true, true, true, true, true);
                createPermisoIfNotExist(admin, evaluacion, true, true, true, true, true);
                createPermisoIfNotExist(admin, tasas, true, true, true, true, true);
                createPermisoIfNotExist(admin, seguridad, true, true, true, true, true);
                createPermisoIfNotExist(admin, modulos, true, true, true, true, true);
                createPermisoIfNotExist(admin, tesoreria, true, true, true, true, true);
                createPermisoIfNotExist(admin, personal, true, true, true, true, true);
                createPermisoIfNotExist(admin, cartera, true, true, true, true, true);

                // CLIENTE: Limpiar antiguos y asignar nuevos
                limpiarPermisosRol(cliente);
                // Runs right after this role's permissions were deleted and flushed, so each of
                // these rows is always inserted with the flags written here.
                createPermisoIfNotExist(cliente, inicio, true, false, false, false, true);
                createPermisoIfNotExist(cliente, creditos, true, false, true, false, true);
                createPermisoIfNotExist(cliente, cartera, true, false, false, false, true);

                // TRABAJADOR: Limpiar antiguos y asignar nuevos
                limpiarPermisosRol(trabajador);
                // Same rebuild as for cliente: whatever flags are stored for trabajador are
                // replaced by these on every start.
                createPermisoIfNotExist(trabajador, inicio, true, true, true, false, true);
                createPermisoIfNotExist(trabajador, creditos, true, true, true, false, true);
                createPermisoIfNotExist(trabajador, evaluacion, true, true, true, false, true);
                createPermisoIfNotExist(trabajador, tesoreria, true, true, true, false, true);
                createPermisoIfNotExist(trabajador, cartera, true, true, true, false, true);

                // 6. USUARIO ADMINISTRADOR INICIAL
                createAdminIfNotExist(admin);
        }

        /**
         * Removes every permission of the given role so the following inserts define its full set.
         */
        private void limpiarPermisosRol(Rol rol) {
                permisoRepositorio.deleteByRol(rol);
                // Writes the pending deletions to the database before the later findByRol lookups
                // and inserts in the same transaction, so the rebuilt rows are not checked against
                // or mixed with rows that are still queued for removal.
                permisoRepositorio.flush();
        }

        /**
         * Created only when no user has this email, so later changes to that account survive
         * restarts. The password comes from the admin.contrasena setting and is stored as the
         * encoder's hash.
         */
        private void createAdminIfNotExist(Rol rolAdmin) {
                // The email is the lookup key for the admin account and also the username that the
                // login user service searches by.
                String email = "admin@empresa.example";
                if (usuarioRepositorio.findByEmail(email).isEmpty()) {
                        Usuario user = new Usuario();
                        user.setNombreCompleto("Carlos Ruiz Medina");
                        user.setEmail(email);
                        // The stored value is the PasswordEncoder hash; with the BCrypt encoder a
                        // new random salt is used each time, so two encodings of the same password
                        // differ.
                        user.setContrasena(passwordEncoder.encode(contrasenaAdmin));
                        user.setRol(rolAdmin);
                        user.setHabilitado(true);
                        usuarioRepositorio.save(user);
                }
        }

        /**
         * Returns the stored role when one exists, otherwise the saved new one, so callers always
         * get a persisted role they can attach permissions to.
         */
        private Rol createRolIfNotExist(String nombre, String desc) {
                return rolRepositorio.findByNombre(nombre).orElseGet(() -> {
                        Rol r = new Rol(null, nombre, desc);
                        return rolRepositorio.save(r);
                });
        }

        private void createMonedaIfNotExist(String codigo, String nombre, String simbolo) {
                // Lookup is by codigo; an existing currency with other name or symbol is left as
                // it is.
                monedaRepositorio.findByCodigo(codigo).orElseGet(() -> {
                        Moneda m = new Moneda(codigo, nombre, simbolo);
                        return monedaRepositorio.save(m);
                });
        }

        private void createTipoCreditoIfNotExist(String nombre, String descripcion, BigDecimal tem) {
                // Lookup is by nombre; the rate passed in is only used when the type is created,
                // so an existing rate is never overwritten.
                tipoCreditoRepositorio.findByNombre(nombre).orElseGet(() -> {
                        TipoCredito tc = new TipoCredito(nombre, descripcion, tem);
                        return tipoCreditoRepositorio.save(tc);
                });
        }

        private Modulo createModuloIfNotExist(String nombre, String desc, String icono, String ruta) {
                // Returns the stored module or the newly saved one, giving the permission step a
                // persisted module either way.
                return moduloRepositorio.findByNombre(nombre).orElseGet(() -> {
                        Modulo m = new Modulo(nombre, desc, icono, ruta);
                        return moduloRepositorio.save(m);
                });
        }

        /**
         * Loads all permissions of the role on each call and compares module names, not ids, which
         * works because modules are themselves deduplicated by name.
         */
        private void createPermisoIfNotExist(Rol r, Modulo m, boolean pV, boolean pE, boolean pC, boolean pD,
                        boolean ver) {
                // Solo crea el permiso si el rol aún no tiene uno para un módulo con ese nombre
                if (permisoRepositorio.findByRol(r).stream()
                                .noneMatch(p -> p.getModulo().getNombre().equals(m.getNombre()))) {
                        // The five flags are passed positionally, in the order pV, pE, pC, pD,
                        // ver, so callers must keep that order.
                        PermisoRolModulo p = new PermisoRolModulo(r, m, pV, pE, pC, pD, ver);
                        permisoRepositorio.save(p);
                }
        }
}

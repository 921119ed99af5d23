/*
 * Handles a client's credit application from start to finish, all in one transaction. It finds the
 * logged-in user's client profile and rejects the request if the client is blocked, asks for more
 * than their limit, or already has an application in one of four open states. It then copies the
 * non-null form fields onto the profile and serializes the rest of the form as JSON into the
 * profile. Next it creates a Credito in state SOLICITADO, with a monthly rate taken from the
 * credit type's amount ranges, and saves optional spouse and guarantor records. Last, it tries to
 * send a confirmation email and builds the response; a RuntimeException thrown before the email
 * step rolls back every earlier save.
 */
package com.ralradex.infinityapi.servicio;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.ralradex.infinityapi.dto.SolicitudCreditoRequest;
import com.ralradex.infinityapi.dto.SolicitudCreditoResponse;
import com.ralradex.infinityapi.entidad.Cliente;
import com.ralradex.infinityapi.entidad.Conyuge;
import com.ralradex.infinityapi.entidad.Credito;
import com.ralradex.infinityapi.entidad.Garante;
import com.ralradex.infinityapi.entidad.Moneda;
import com.ralradex.infinityapi.entidad.RangoInteres;
import com.ralradex.infinityapi.entidad.TipoCredito;
import com.ralradex.infinityapi.repositorio.ClienteRepositorio;
import com.ralradex.infinityapi.repositorio.ConyugeRepositorio;
import com.ralradex.infinityapi.repositorio.CreditoRepositorio;
import com.ralradex.infinityapi.repositorio.GaranteRepositorio;
import com.ralradex.infinityapi.repositorio.MonedaRepositorio;
import com.ralradex.infinityapi.repositorio.TipoCreditoRepositorio;
import com.ralradex.infinityapi.repositorio.UsuarioRepositorio;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Map;

import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Servicio que maneja la solicitud de crédito desde el panel del cliente.
 * Actualiza los datos del perfil del cliente y crea el registro de crédito.
 */
@Service
public class SolicitudCreditoServicio {

    private final ClienteRepositorio clienteRepositorio;
    private final CreditoRepositorio creditoRepositorio;
    private final TipoCreditoRepositorio tipoCreditoRepositorio;
    private final MonedaRepositorio monedaRepositorio;
    private final UsuarioRepositorio usuarioRepositorio;
    private final ConyugeRepositorio conyugeRepositorio;
    private final GaranteRepositorio garanteRepositorio;
    /**
     * Used only after the credit and related records are saved; a failure there is caught so it
     * cannot undo the application.
     */
    private final CorreoServicio correoServicio;
    /**
     * Turns the map of extra form fields into the JSON string stored in the profile's
     * datosSolicitud.
     */
    private final ObjectMapper objectMapper;

    public SolicitudCreditoServicio(ClienteRepositorio clienteRepositorio,
            CreditoRepositorio creditoRepositorio,
            TipoCreditoRepositorio tipoCreditoRepositorio,
            MonedaRepositorio monedaRepositorio,
            UsuarioRepositorio usuarioRepositorio,
            ConyugeRepositorio conyugeRepositorio,
            GaranteRepositorio garanteRepositorio,
            CorreoServicio correoServicio,
            ObjectMapper objectMapper) {
        this.clienteRepositorio = clienteRepositorio;
        this.creditoRepositorio = creditoRepositorio;
        this.tipoCreditoRepositorio = tipoCreditoRepositorio;
        this.monedaRepositorio = monedaRepositorio;
        this.usuarioRepositorio = usuarioRepositorio;
        this.conyugeRepositorio = conyugeRepositorio;
        this.garanteRepositorio = garanteRepositorio;
        this.correoServicio = correoServicio;
        this.objectMapper = objectMapper;
    }

    /**
     * Recibe el formulario completo del cliente, actualiza su perfil
     * y crea el registro de crédito en estado SOLICITADO.
     */
    @Transactional
    public SolicitudCreditoResponse solicitarCredito(SolicitudCreditoRequest req) {
        // 1. Obtener cliente autenticado
        String email = SecurityContextHolder.getContext().getAuthentication().getName();
        // The lookup has two stages: the user is found by the security context's name, then the
        // client profile by that user. Each missing stage throws its own message, so an existing
        // user with no client profile gets "Perfil de cliente no encontrado."
        Cliente cliente = usuarioRepositorio.findByEmail(email)
                .map(usuario -> clienteRepositorio.findByUsuario(usuario)
                        .orElseThrow(() -> new RuntimeException("Perfil de cliente no encontrado.")))
                .orElseThrow(() -> new RuntimeException("Usuario no encontrado."));

        // 1.1 Verificar si el cliente está bloqueado
        if ("BLOQUEADO".equals(cliente.getEstado())) {
            // All checks run before any write, so a rejected request changes nothing. The status
            // is compared as a plain string and only the exact value "BLOQUEADO" blocks.
            throw new RuntimeException("Tu cuenta está bloqueada. Contacta con el área de atención al cliente.");
        }

        // 1.2 Verificar límite de crédito
        if (cliente.getLimiteCredito() != null && req.getMontoSolicitado() != null) {
            // The check is skipped when the limit or the amount is null. Only a strictly greater
            // amount fails: with a limit of 5000, an amount of 5000 passes and 5000.01 throws.
            if (req.getMontoSolicitado().compareTo(cliente.getLimiteCredito()) > 0) {
                throw new RuntimeException(
                        "El monto solicitado excede tu límite de crédito disponible (" + cliente.getLimiteCredito() + ")");
            }
        }

        // 1.3 Verificar si ya tiene una solicitud en curso
        boolean tienePendiente = creditoRepositorio.findByClienteId(cliente.getId()).stream()
                .anyMatch(c -> "SOLICITADO".equals(c.getEstado())
                        || "EN_EVALUACION".equals(c.getEstado())
                        || "EN_REVISION_HISTORIAL".equals(c.getEstado())
                        || "PENDIENTE_REQUISITOS".equals(c.getEstado()));
        // A credit of this client in any of the four open states blocks a new one; credits in any
        // other state are ignored.
        if (tienePendiente) {
            throw new RuntimeException(
                    "Ya tienes una solicitud de crédito en proceso. Espera a que sea resuelta antes de crear una nueva.");
        }

        // 2. Actualizar datos del perfil del cliente con lo que envió el formulario
        if (req.getTipoDocumento() != null)
            cliente.setTipoDocumento(req.getTipoDocumento());
        // Like tipoDocumento above, each field is applied only when non-null, so omitted fields
        // keep their stored value. An empty string is not null and does overwrite.
        if (req.getNumeroDocumento() != null)
            cliente.setNumeroDocumento(req.getNumeroDocumento());
        if (req.getDomicilio() != null)
            cliente.setDomicilio(req.getDomicilio());
        if (req.getCanalEstadoCuenta() != null)
            cliente.setCanalEstadoCuenta(req.getCanalEstadoCuenta());
        if (req.getTipoPersona() != null)
            cliente.setTipoPersona(req.getTipoPersona());
        if (req.getEstadoCivil() != null)
            cliente.setEstadoCivil(req.getEstadoCivil());
        if (req.getSituacionLaboral() != null)
            cliente.setSituacionLaboral(req.getSituacionLaboral());
        if (req.getEmpresa() != null)
            cliente.setEmpresa(req.getEmpresa());
        if (req.getCargoOcupacion() != null)
            cliente.setCargoOcupacion(req.getCargoOcupacion());
        if (req.getIngresoMensual() != null)
            cliente.setIngresoMensual(req.getIngresoMensual());
        if (req.getRucEmpresa() != null)
            cliente.setRucEmpresa(req.getRucEmpresa());
        if (req.getTelefonoEmpresa() != null)
            cliente.setTelefonoEmpresa(req.getTelefonoEmpresa());
        if (req.getDireccionEmpresa() != null)
            cliente.setDireccionEmpresa(req.getDireccionEmpresa());
        if (req.getDireccion() != null)
            cliente.setDireccion(req.getDireccion());
        if (req.getReferencia() != null)
            cliente.setReferencia(req.getReferencia());
        if (req.getTelefono() != null)
            cliente.setTelefono(req.getTelefono());
        if (req.getCelular() != null)
            cliente.setCelular(req.getCelular());
        // The date is parsed only when non-blank, and LocalDate.parse needs ISO form such as
        // "1990-04-15". Any parse error is swallowed and the previous birth date is kept.
        if (req.getFechaNacimiento() != null && !req.getFechaNacimiento().isBlank()) {
            try {
                cliente.setFechaNacimiento(LocalDate.parse(req.getFechaNacimiento()));
            } catch (Exception ignored) {
            }
        }

        // Guardar datos extra como JSON en datosSolicitud
        Map<String, Object> extra = new HashMap<>();
        // The map is built fresh on each request. The JSON therefore replaces the stored
        // datosSolicitud entirely, and null fields are left out. With no extra fields it
        // serializes to "{}".
        if (req.getNacionalidad() != null)
            extra.put("nacionalidad", req.getNacionalidad());
        if (req.getGradoInstruccion() != null)
            extra.put("gradoInstruccion", req.getGradoInstruccion());
        if (req.getDepartamento() != null)
            extra.put("departamento", req.getDepartamento());
        if (req.getProvincia() != null)
            extra.put("provincia", req.getProvincia());
        if (req.getDistrito() != null)
            extra.put("distrito", req.getDistrito());
        if (req.getUrbanizacion() != null)
            extra.put("urbanizacion", req.getUrbanizacion());
        if (req.getManzana() != null)
            extra.put("manzana", req.getManzana());
        if (req.getLote() != null)
            extra.put("lote", req.getLote());
        if (req.getCodigoPostal() != null)
            extra.put("codigoPostal", req.getCodigoPostal());

        // Empleado / Independiente / Jubilado
        if (req.getIngresoBrutoMensual() != null)
            extra.put("ingresoBrutoMensual", req.getIngresoBrutoMensual());
        if (req.getRucPropio() != null)
            extra.put("rucPropio", req.getRucPropio());
        if (req.getFechaIngresoLaboral() != null)
            extra.put("fechaIngresoLaboral", req.getFechaIngresoLaboral());

        // Empresaria/o
        if (req.getRazonSocialJuridica() != null)
            extra.put("razonSocialJuridica", req.getRazonSocialJuridica());
        if (req.getRucJuridico() != null)
            extra.put("rucJuridico", req.getRucJuridico());
        if (req.getRepresentanteLegal() != null)
            extra.put("representanteLegal", req.getRepresentanteLegal());

        // Jubilado
        if (req.getOtrosIngresos() != null)
            extra.put("otrosIngresos", req.getOtrosIngresos());
        if (req.getTipoRenta() != null)
            extra.put("tipoRenta", req.getTipoRenta());

        // Independiente / Emprendedor
        if (req.getNombrePropioNegocio() != null)
            extra.put("nombrePropioNegocio", req.getNombrePropioNegocio());
        if (req.getNumeroDependientes() != null)
            extra.put("numeroDependientes", req.getNumeroDependientes());

        try {
            // If serialization fails, the error is only logged. datosSolicitud keeps its old value
            // and the profile is still saved.
            cliente.setDatosSolicitud(objectMapper.writeValueAsString(extra));
        } catch (Exception e) {
            System.err.println("Error serializando datos extra del cliente: " + e.getMessage());
        }

        // The profile is saved before the type and currency lookups. If either lookup throws, the
        // transaction rolls back this save too.
        clienteRepositorio.save(cliente);

        // 3. Buscar tipo de crédito y moneda
        TipoCredito tipoCredito = tipoCreditoRepositorio.findById(req.getTipoCreditoId())
                .orElseThrow(() -> new RuntimeException("Tipo de crédito no válido."));
        Moneda moneda = monedaRepositorio.findById(req.getMonedaId())
                .orElseThrow(() -> new RuntimeException("Moneda no válida."));

        // 4. Crear el crédito solicitado
        Credito credito = new Credito();
        credito.setCliente(cliente);
        credito.setTipoCredito(tipoCredito);
        credito.setMoneda(moneda);
        credito.setMontoCredito(req.getMontoSolicitado());
        credito.setEstado("SOLICITADO");
        credito.setFechaInicio(LocalDateTime.now());
        // A missing, zero or negative term becomes 12 months, so 0 becomes 12 and 24 stays 24. A
        // null grace period becomes 0, and any other value is used unchanged.
        credito.setPlazoMeses(req.getPlazoMeses() != null && req.getPlazoMeses() > 0 ? req.getPlazoMeses() : 12);
        credito.setPeriodoGracia(req.getPeriodoGracia() != null ? req.getPeriodoGracia() : 0);
        credito.setCuentaDesembolso(req.getCuentaDesembolso());
        credito.setCanalEstadoCuenta(req.getCanalEstadoCuenta());

        // Calcular TEM basado en los rangos del tipo de crédito
        BigDecimal tem = tipoCredito.getTemDefecto() != null ? tipoCredito.getTemDefecto() : BigDecimal.ZERO;
        // The rate starts as the type's default, or zero if there is none. The first range whose
        // inclusive bounds contain the amount replaces it, so with ranges 1000–5000 at 2.5 and
        // 5000–10000 at 2.0 an amount of 5000 takes whichever range the collection lists first. A
        // null amount matches no range and keeps the default.
        if (tipoCredito.getRangos() != null && !tipoCredito.getRangos().isEmpty()) {
            BigDecimal montoSolicitado = req.getMontoSolicitado();
            tem = tipoCredito.getRangos().stream()
                    .filter(r -> montoSolicitado != null && montoSolicitado.compareTo(r.getMontoMinimo()) >= 0
                            && montoSolicitado.compareTo(r.getMontoMaximo()) <= 0)
                    .findFirst()
                    .map(RangoInteres::getTasaMensual)
                    .orElse(tem); // Si no hay rango específico, usa el defecto
        }
        credito.setTem(tem);
        // The credit is saved before the guarantor because the guarantor record points to it.
        creditoRepositorio.save(credito);

        // 5. Guardar datos del cónyuge si aplica
        if (req.getConyugeNombre() != null && !req.getConyugeNombre().isBlank()) {
            // A client has at most one spouse record here: the existing one is updated, otherwise
            // a new one is created. This happens only when a non-blank spouse name is sent. The
            // optional fields left null keep their old values.
            Conyuge conyuge = conyugeRepositorio.findByClienteId(cliente.getId()).orElse(new Conyuge());
            conyuge.setCliente(cliente);
            conyuge.setNombreCompleto(req.getConyugeNombre());
            if (req.getConyugeDni() != null)
                conyuge.setDni(req.getConyugeDni());
            if (req.getConyugeIngresos() != null)
                conyuge.setIngresosMensuales(req.getConyugeIngresos());
            if (req.getConyugeOcupacion() != null)
                conyuge.setOcupacion(req.getConyugeOcupacion());
            conyugeRepositorio.save(conyuge);
        }

        // 6. Guardar garante / codeudor si aplica
        if (req.getGaranteNombre() != null && !req.getGaranteNombre().isBlank()) {
            // A guarantor is always a new record tied to this credit, not to the client, so each
            // application adds its own.
            Garante garante = new Garante();
            garante.setCredito(credito);
            garante.setNombreCompleto(req.getGaranteNombre());
            if (req.getGaranteDni() != null)
                garante.setDni(req.getGaranteDni());
            if (req.getGaranteTelefono() != null)
                garante.setTelefono(req.getGaranteTelefono());
            garanteRepositorio.save(garante);
        }

        // 7. Enviar correo de confirmación (no falla si el correo falla)
        try {
            // Any exception from sending is caught and logged. The transaction still commits and
            // the client still gets the success response.
            correoServicio.enviarConfirmacionSolicitud(
                    email,
                    cliente.getUsuario().getNombreCompleto(),
                    req.getMontoSolicitado(),
                    moneda.getCodigo());
        } catch (Exception e) {
            System.err.println("No se pudo enviar correo de confirmación a " + email + ": " + e.getMessage());
        }

        // 8. Devolver respuesta
        return new SolicitudCreditoResponse(
                credito.getId(),
                credito.getEstado(),
                tipoCredito.getNombre(),
                moneda.getCodigo() + " " + moneda.getSimbolo(),
                req.getMontoSolicitado(),
                "¡Tu solicitud de crédito ha sido registrada exitosamente! Pronto nos comunicaremos contigo.");
    }
}

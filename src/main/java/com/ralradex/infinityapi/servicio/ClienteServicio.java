/*
 * Reads and updates customer records through ClienteRepositorio, finding them by id or by their
 * linked Usuario. Both update paths load the entity, copy only the non-null request fields onto it
 * and save it inside a transaction. actualizar also applies the credit limit and status, while
 * actualizarPerfil leaves them untouched. Name and email are stored on the linked Usuario and
 * saved through UsuarioRepositorio, and the spouse data goes on a Conyuge created on first use. A
 * lookup that finds nothing throws RuntimeException.
 */
package com.ralradex.infinityapi.servicio;

import com.ralradex.infinityapi.dto.ClienteRequest;
import com.ralradex.infinityapi.entidad.Cliente;
import com.ralradex.infinityapi.entidad.Conyuge;
import com.ralradex.infinityapi.entidad.Usuario;
import com.ralradex.infinityapi.repositorio.ClienteRepositorio;
import com.ralradex.infinityapi.repositorio.UsuarioRepositorio;

import java.time.LocalDate;
import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ClienteServicio {

    private final ClienteRepositorio clienteRepositorio;
    /**
     * Used only to save the Cliente's linked Usuario when its name or email changes.
     */
    private final UsuarioRepositorio usuarioRepositorio;

    public ClienteServicio(ClienteRepositorio clienteRepositorio, UsuarioRepositorio usuarioRepositorio) {
        this.clienteRepositorio = clienteRepositorio;
        this.usuarioRepositorio = usuarioRepositorio;
    }

    public List<Cliente> listarTodos() {
        return clienteRepositorio.findAll();
    }

    public Cliente obtenerPorId(Long id) {
        // An absent id becomes a RuntimeException whose message includes the id. actualizar relies
        // on this to reject unknown customers before copying anything.
        return clienteRepositorio.findById(id)
                .orElseThrow(() -> new RuntimeException("Cliente no encontrado con id: " + id));
    }

    public Cliente obtenerPorUsuario(Usuario usuario) {
        // Same not-found behaviour as obtenerPorId, but keyed by the owning Usuario, for the
        // self-service profile path.
        return clienteRepositorio.findByUsuario(usuario)
                .orElseThrow(() -> new RuntimeException("Perfil de cliente no encontrado para el usuario."));
    }

    @Transactional
    public Cliente actualizar(Long id, ClienteRequest request) {
        Cliente cliente = obtenerPorId(id);
        actualizarDatos(cliente, request);
        // Runs after the personal fields, and the single save below persists both groups together.
        actualizarDatosAdministrativos(cliente, request);
        return clienteRepositorio.save(cliente);
    }

    @Transactional
    public Cliente actualizarPerfil(Usuario usuario, ClienteRequest request) {
        Cliente cliente = obtenerPorUsuario(usuario);
        actualizarDatos(cliente, request);
        return clienteRepositorio.save(cliente);
    }

    /**
     * A null field leaves the current value, so a request can change the limit without touching
     * the status.
     */
    private void actualizarDatosAdministrativos(Cliente cliente, ClienteRequest request) {
        if (request.getLimiteCredito() != null)
            cliente.setLimiteCredito(request.getLimiteCredito());
        if (request.getEstado() != null)
            cliente.setEstado(request.getEstado());
    }

    /**
     * Patch semantics: a null request field keeps the stored value, but an empty string is not
     * null and overwrites it. The birth date is the exception and ignores blanks too.
     * Precondition: the Cliente has a Usuario, or setting name or email fails with a
     * NullPointerException.
     */
    private void actualizarDatos(Cliente cliente, ClienteRequest request) {
        Usuario usuario = cliente.getUsuario();
        if (request.getNombreCompleto() != null) {
            usuario.setNombreCompleto(request.getNombreCompleto());
            // The Usuario is a separate entity, so it is saved explicitly each time one of its
            // fields is set here.
            usuarioRepositorio.save(usuario);
        }
        if (request.getEmail() != null) {
            usuario.setEmail(request.getEmail());
            usuarioRepositorio.save(usuario);
        }

        if (request.getTelefono() != null)
            cliente.setTelefono(request.getTelefono());
        if (request.getCelular() != null)
            cliente.setCelular(request.getCelular());
        if (request.getTipoDocumento() != null)
            cliente.setTipoDocumento(request.getTipoDocumento());
        if (request.getNumeroDocumento() != null)
            cliente.setNumeroDocumento(request.getNumeroDocumento());
        if (request.getDireccion() != null)
            cliente.setDireccion(request.getDireccion());
        if (request.getReferencia() != null)
            cliente.setReferencia(request.getReferencia());
        if (request.getDomicilio() != null)
            cliente.setDomicilio(request.getDomicilio());
        // A null or blank date keeps the old one. Otherwise LocalDate.parse expects ISO
        // yyyy-MM-dd: "1990-05-17" is stored, while "17/05/1990" is turned into a RuntimeException
        // that quotes the input.
        if (request.getFechaNacimiento() != null && !request.getFechaNacimiento().isBlank()) {
            try {
                cliente.setFechaNacimiento(LocalDate.parse(request.getFechaNacimiento()));
            } catch (Exception e) {
                throw new RuntimeException("Fecha de nacimiento inválida: " + request.getFechaNacimiento());
            }
        }
        if (request.getEstadoCivil() != null)
            cliente.setEstadoCivil(request.getEstadoCivil());
        if (request.getSituacionLaboral() != null)
            cliente.setSituacionLaboral(request.getSituacionLaboral());
        if (request.getEmpresa() != null)
            cliente.setEmpresa(request.getEmpresa());
        if (request.getCargoOcupacion() != null)
            cliente.setCargoOcupacion(request.getCargoOcupacion());
        if (request.getIngresoMensual() != null)
            cliente.setIngresoMensual(request.getIngresoMensual());
        if (request.getRucEmpresa() != null)
            cliente.setRucEmpresa(request.getRucEmpresa());
        if (request.getTelefonoEmpresa() != null)
            cliente.setTelefonoEmpresa(request.getTelefonoEmpresa());
        if (request.getDireccionEmpresa() != null)
            cliente.setDireccionEmpresa(request.getDireccionEmpresa());
        if (request.getCanalEstadoCuenta() != null)
            cliente.setCanalEstadoCuenta(request.getCanalEstadoCuenta());
        if (request.getTipoPersona() != null)
            cliente.setTipoPersona(request.getTipoPersona());

        if (request.getContactoFamiliarNombre() != null)
            cliente.setContactoFamiliarNombre(request.getContactoFamiliarNombre());
        if (request.getContactoFamiliarCelular() != null)
            cliente.setContactoFamiliarCelular(request.getContactoFamiliarCelular());
        if (request.getViveCasaPropia() != null)
            cliente.setViveCasaPropia(request.getViveCasaPropia());

        // Datos Cónyuge
        if (request.getConyugeNombre() != null) {
            // Spouse data is applied only when a name is sent. Other spouse fields sent without a
            // name are ignored.
            Conyuge conyuge = cliente.getConyuge();
            if (conyuge == null) {
                conyuge = new Conyuge();
                // Both sides of the link are set before the Cliente is saved, so the new Conyuge
                // refers back to its owner.
                conyuge.setCliente(cliente);
                cliente.setConyuge(conyuge);
            }
            // Inside this block the name is always overwritten, and the remaining spouse fields
            // follow the same null-means-keep rule.
            conyuge.setNombreCompleto(request.getConyugeNombre());
            if (request.getConyugeDni() != null)
                conyuge.setDni(request.getConyugeDni());
            if (request.getConyugeOcupacion() != null)
                conyuge.setOcupacion(request.getConyugeOcupacion());
            if (request.getConyugeIngresos() != null)
                conyuge.setIngresosMensuales(request.getConyugeIngresos());
            if (request.getConyugeTelefono() != null)
                conyuge.setTelefono(request.getConyugeTelefono());
            if (request.getConyugeDireccion() != null)
                conyuge.setDireccion(request.getConyugeDireccion());
        }
    }
}

/*
 * Runs a client's virtual wallet: its balance, a ledger of movements, up to three linked bank
 * accounts and withdrawal requests that treasury settles. Most methods find the current client
 * from the Spring Security context through obtenerClienteSesion. Adding or removing a bank account
 * and requesting a withdrawal first need a code checked by VerificacionServicio under a purpose
 * label. A withdrawal moves money from saldo into saldoCongelado and stores a PENDIENTE request;
 * procesarRetiroTesoreria later either removes the frozen amount and logs an EGRESO, or returns it
 * to saldo. registrarAbono raises saldo and logs an INGRESO, and a wallet is created the first
 * time one is needed.
 */
package com.ralradex.infinityapi.servicio;

import com.ralradex.infinityapi.dto.CuentaBancariaRequest;
import com.ralradex.infinityapi.dto.ProcesarRetiroRequest;
import com.ralradex.infinityapi.dto.RetiroRequest;
import com.ralradex.infinityapi.entidad.Cliente;
import com.ralradex.infinityapi.entidad.CuentaBancaria;
import com.ralradex.infinityapi.entidad.CuentaVirtual;
import com.ralradex.infinityapi.entidad.SolicitudRetiro;
import com.ralradex.infinityapi.entidad.TransaccionVirtual;
import com.ralradex.infinityapi.entidad.Usuario;
import com.ralradex.infinityapi.repositorio.ClienteRepositorio;
import com.ralradex.infinityapi.repositorio.CuentaBancariaRepositorio;
import com.ralradex.infinityapi.repositorio.CuentaVirtualRepositorio;
import com.ralradex.infinityapi.repositorio.SolicitudRetiroRepositorio;
import com.ralradex.infinityapi.repositorio.TransaccionVirtualRepositorio;
import com.ralradex.infinityapi.repositorio.UsuarioRepositorio;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Optional;
import java.util.Random;

import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class BilleteraServicio {

    private final CuentaVirtualRepositorio cuentaVirtualRepo;
    private final CuentaBancariaRepositorio cuentaBancariaRepo;
    private final TransaccionVirtualRepositorio transaccionRepo;
    private final SolicitudRetiroRepositorio retiroRepo;
    private final ClienteRepositorio clienteRepo;
    private final UsuarioRepositorio usuarioRepo;
    private final VerificacionServicio verificacionServicio;

    public BilleteraServicio(CuentaVirtualRepositorio cuentaVirtualRepo,
            CuentaBancariaRepositorio cuentaBancariaRepo,
            TransaccionVirtualRepositorio transaccionRepo,
            SolicitudRetiroRepositorio retiroRepo,
            ClienteRepositorio clienteRepo, UsuarioRepositorio usuarioRepo,
            VerificacionServicio verificacionServicio) {
        this.cuentaVirtualRepo = cuentaVirtualRepo;
        this.cuentaBancariaRepo = cuentaBancariaRepo;
        this.transaccionRepo = transaccionRepo;
        this.retiroRepo = retiroRepo;
        this.clienteRepo = clienteRepo;
        this.usuarioRepo = usuarioRepo;
        this.verificacionServicio = verificacionServicio;
    }

    // =================================================================
    // HELPER INTERNO
    // =================================================================
    private Optional<Cliente> obtenerClienteSesion() {
        // The authentication name is looked up as an email. A missing user or a user with no
        // Cliente profile, such as an admin registered without one, gives an empty Optional, and
        // each caller decides whether that is an error.
        String email = SecurityContextHolder.getContext().getAuthentication().getName();
        Usuario usuario = usuarioRepo.findByEmail(email).orElse(null);
        if (usuario == null)
            return Optional.empty();
        return clienteRepo.findByUsuarioId(usuario.getId());
    }

    // =================================================================
    // 1. MÉTODOS PARA EL CONTROLADOR
    // =================================================================

    @Transactional
    public CuentaVirtual obtenerOCrearMiCuenta() {
        // When no client is found, the placeholder returned is never saved, so it has a null id
        // and a null cliente. Callers use those nulls to tell it apart: listarMisTransacciones
        // tests the id and solicitarRetiro tests the cliente.
        Optional<Cliente> clienteOpt = obtenerClienteSesion();

        // Si no hay cliente, devolvemos una cuenta vacía visual (saldo 0), NO null
        if (clienteOpt.isEmpty()) {
            CuentaVirtual vacia = new CuentaVirtual();
            vacia.setSaldo(BigDecimal.ZERO);
            vacia.setSaldoCongelado(BigDecimal.ZERO);
            vacia.setNumeroCuenta("S/N - Completa tu perfil");
            return vacia;
        }

        Cliente cliente = clienteOpt.get();
        return cuentaVirtualRepo.findByClienteId(cliente.getId())
                .orElseGet(() -> crearCuentaVirtual(cliente));
    }

    private CuentaVirtual crearCuentaVirtual(Cliente cliente) {
        CuentaVirtual cuenta = new CuentaVirtual();
        cuenta.setCliente(cliente);
        // 1000 + nextInt(9000) gives 1000 to 9999, so client 42 gets a number from "INF-42-1000"
        // to "INF-42-9999".
        cuenta.setNumeroCuenta("INF-" + cliente.getId() + "-" + (1000 + new Random().nextInt(9000)));
        cuenta.setSaldo(BigDecimal.ZERO);
        cuenta.setSaldoCongelado(BigDecimal.ZERO);
        return cuentaVirtualRepo.save(cuenta);
    }

    // =================================================================
    // 2. MÉTODOS DE OPERACIONES (Recargas / Retiros)
    // =================================================================

    @Transactional
    public void registrarAbono(Long clienteId, BigDecimal monto, String concepto, String referencia) {
        // Unlike the session-based methods, this one takes the client id directly and creates the
        // wallet if it is missing. An unknown id throws "Cliente no hallado".
        CuentaVirtual cuenta = cuentaVirtualRepo.findByClienteId(clienteId)
                .orElseGet(() -> {
                    Cliente cliente = clienteRepo.findById(clienteId).orElseThrow(() -> new RuntimeException("Cliente no hallado"));
                    return crearCuentaVirtual(cliente);
                });

        // The balance is rounded to two decimals HALF_UP: 10.00 plus 5.555 gives 15.56. The ledger
        // row below records the unrounded monto next to that rounded result.
        BigDecimal nuevoSaldo = cuenta.getSaldo().add(monto).setScale(2, RoundingMode.HALF_UP);
        cuenta.setSaldo(nuevoSaldo);
        cuentaVirtualRepo.save(cuenta);

        TransaccionVirtual tx = new TransaccionVirtual();
        tx.setCuentaVirtual(cuenta);
        tx.setTipo("INGRESO");
        tx.setConcepto(concepto);
        tx.setMonto(monto);
        tx.setSaldoResultante(nuevoSaldo);
        tx.setReferencia(referencia);
        transaccionRepo.save(tx);
    }

    public List<TransaccionVirtual> listarMisTransacciones() {
        Optional<Cliente> clienteOpt = obtenerClienteSesion();
        if (clienteOpt.isEmpty())
            return List.of();

        // Creates the wallet on first use, so listing movements can persist a new empty wallet.
        CuentaVirtual miCuenta = obtenerOCrearMiCuenta();

        if (miCuenta.getId() == null)
            return List.of();

        // Only the 20 newest movements are returned, newest first.
        return transaccionRepo.findTop20ByCuentaVirtualIdOrderByFechaDesc(miCuenta.getId());
    }

    public List<CuentaBancaria> listarMisCuentasBancarias() {
        Cliente cliente = obtenerClienteSesion()
                .orElseThrow(() -> new RuntimeException("Cliente no encontrado"));
        // Accounts removed through eliminarCuentaBancaria are INACTIVA and so are left out of this
        // list.
        return cuentaBancariaRepo.findByClienteIdAndEstado(cliente.getId(), "ACTIVA");
    }

    // =================================================================
    // 3. GESTIÓN MULTI-CUENTA
    // =================================================================

    @Transactional
    public CuentaBancaria agregarCuentaBancaria(CuentaBancariaRequest req) {
        Cliente cliente = obtenerClienteSesion()
                .orElseThrow(() -> new RuntimeException("Cliente no encontrado"));

        // The code is checked before the limit, so a client at the limit still spends a code
        // before being refused.
        if (!verificacionServicio.validarCodigoGeneral(cliente.getUsuario().getEmail(), req.getCodigoVerificacion(),
                "WALLET_ADD_ACCOUNT")) {
            throw new RuntimeException("Código de verificación inválido o expirado.");
        }

        List<CuentaBancaria> activas = cuentaBancariaRepo.findByClienteIdAndEstado(cliente.getId(), "ACTIVA");
        // Only ACTIVA accounts count: with three active accounts a fourth is refused, but after
        // one is removed the count drops to two and a new account can be added.
        if (activas.size() >= 3) {
            throw new RuntimeException("Has alcanzado el límite de 3 cuentas bancarias registradas.");
        }

        CuentaBancaria cb = new CuentaBancaria();
        cb.setCliente(cliente);
        cb.setBanco(req.getBanco());
        cb.setNumeroCuenta(req.getNumeroCuenta());
        cb.setCci(req.getCci());

        return cuentaBancariaRepo.save(cb);
    }

    @Transactional
    public void eliminarCuentaBancaria(Long id, String codigo) {
        Cliente cliente = obtenerClienteSesion()
                .orElseThrow(() -> new RuntimeException("Cliente no encontrado"));

        // The code is checked before the account is looked up, so an unknown id or someone else's
        // account is reported only after a valid code.
        if (!verificacionServicio.validarCodigoGeneral(cliente.getUsuario().getEmail(), codigo,
                "WALLET_DELETE_ACCOUNT")) {
            throw new RuntimeException("Código de verificación inválido o expirado.");
        }

        CuentaBancaria cb = cuentaBancariaRepo.findById(id)
                .orElseThrow(() -> new RuntimeException("Cuenta no encontrada"));

        if (!cb.getCliente().getId().equals(cliente.getId())) {
            throw new RuntimeException("Acceso denegado a esta cuenta.");
        }

        // A soft delete: the row stays and only its estado changes, so withdrawal requests that
        // point to it still resolve.
        cb.setEstado("INACTIVA");
        cuentaBancariaRepo.save(cb);
    }

    // =================================================================
    // 4. RETIROS (VALIDADOS CON EMAIL)
    // =================================================================

    @Transactional
    public SolicitudRetiro solicitarRetiro(RetiroRequest req) {
        CuentaVirtual miCuenta = obtenerOCrearMiCuenta();
        // A null cliente means obtenerOCrearMiCuenta returned the unsaved placeholder, so there is
        // no client to act for.
        if (miCuenta.getCliente() == null) {
            throw new RuntimeException("Cliente no encontrado");
        }

        // 1. Validar Código de Verificación
        if (!verificacionServicio.validarCodigoGeneral(miCuenta.getCliente().getUsuario().getEmail(),
                req.getCodigoVerificacion(), "WALLET_WITHDRAW")) {
            throw new RuntimeException("Código de verificación inválido o expirado.");
        }

        // 2. Validar Monto y Saldo
        if (req.getMonto().compareTo(BigDecimal.ZERO) <= 0) {
            throw new RuntimeException("Monto inválido para retiro.");
        }

        // An amount equal to the balance is allowed: saldo 50.00 and monto 50 compare as 0, the
        // check passes, and saldo ends at 0.00.
        if (miCuenta.getSaldo().compareTo(req.getMonto()) < 0) {
            throw new RuntimeException("Saldo insuficiente en su billetera. Saldo disponible: S/ " + miCuenta.getSaldo());
        }

        // 3. Validar Cuenta Bancaria
        CuentaBancaria cb = cuentaBancariaRepo.findById(req.getCuentaBancariaId())
                .orElseThrow(() -> new RuntimeException("Cuenta bancaria destino no válida."));

        if (!cb.getCliente().getId().equals(miCuenta.getCliente().getId())) {
            throw new RuntimeException("La cuenta bancaria destino no pertenece al cliente.");
        }

        // 4. Ejecutar congelamiento
        miCuenta.setSaldo(miCuenta.getSaldo().subtract(req.getMonto()).setScale(2, RoundingMode.HALF_UP));
        miCuenta.setSaldoCongelado(
                miCuenta.getSaldoCongelado().add(req.getMonto()).setScale(2, RoundingMode.HALF_UP));
        cuentaVirtualRepo.save(miCuenta);

        // 5. Generar solicitud
        SolicitudRetiro retiro = new SolicitudRetiro();
        retiro.setCuentaVirtual(miCuenta);
        retiro.setCuentaBancaria(cb);
        retiro.setMonto(req.getMonto());
        // PENDIENTE is the only state procesarRetiroTesoreria will act on.
        retiro.setEstado("PENDIENTE");

        return retiroRepo.save(retiro);
    }

    public List<SolicitudRetiro> listarMisRetiros() {
        CuentaVirtual miCuenta = obtenerOCrearMiCuenta();
        return retiroRepo.findByCuentaVirtualIdOrderByFechaSolicitudDesc(miCuenta.getId());
    }

    public List<SolicitudRetiro> listarRetirosPendientes() {
        // Not limited to the session client: every pending request from every client comes back,
        // oldest first, as a queue for treasury.
        return retiroRepo.findByEstadoOrderByFechaSolicitudAsc("PENDIENTE");
    }

    @Transactional
    public SolicitudRetiro procesarRetiroTesoreria(Long solicitudId, ProcesarRetiroRequest req) {
        SolicitudRetiro retiro = retiroRepo.findById(solicitudId)
                .orElseThrow(() -> new RuntimeException("Solicitud de retiro no encontrada."));

        // This guard makes each request settle only once, so a frozen amount cannot be released or
        // paid twice.
        if (!"PENDIENTE".equals(retiro.getEstado())) {
            throw new RuntimeException("El retiro ya fue procesado.");
        }

        CuentaVirtual cuenta = retiro.getCuentaVirtual();
        String tesorero = SecurityContextHolder.getContext()
                .getAuthentication().getName();

        // Boolean.TRUE.equals treats a null aprobado as a rejection, so the money goes back to
        // saldo.
        if (Boolean.TRUE.equals(req.getAprobado())) {
            retiro.setEstado("COMPLETADO");
            retiro.setNumeroOperacion(req.getNumeroOperacion());

            // saldo was already lowered when the request was made, so approval only removes the
            // frozen part, and the ledger row records the current saldo as its result.
            cuenta.setSaldoCongelado(
                    cuenta.getSaldoCongelado().subtract(retiro.getMonto()).setScale(2, RoundingMode.HALF_UP));
            cuentaVirtualRepo.save(cuenta);

            TransaccionVirtual tx = new TransaccionVirtual();
            tx.setCuentaVirtual(cuenta);
            tx.setTipo("EGRESO");
            tx.setConcepto("RETIRO_BANCARIO");
            tx.setMonto(retiro.getMonto());
            tx.setSaldoResultante(cuenta.getSaldo());
            // For request 7 with operation number OP123 this gives "Retiro #7 - Ref: OP123".
            tx.setReferencia("Retiro #" + retiro.getId() + " - Ref: " + req.getNumeroOperacion());
            transaccionRepo.save(tx);
        } else {
            retiro.setEstado("RECHAZADO");
            retiro.setProcesadoPor("Rechazado: " + req.getMotivoRechazo());

            // Se libera el monto congelado y vuelve al saldo disponible
            cuenta.setSaldoCongelado(
                    cuenta.getSaldoCongelado().subtract(retiro.getMonto()).setScale(2, RoundingMode.HALF_UP));
            // Rejection undoes the freeze exactly: congelado 30.00 and saldo 70.00 return to 0.00
            // and 100.00.
            cuenta.setSaldo(cuenta.getSaldo().add(retiro.getMonto()).setScale(2, RoundingMode.HALF_UP));
            cuentaVirtualRepo.save(cuenta);
        }

        // Set for both outcomes, together with the treasurer's name on the next line.
        retiro.setFechaProcesamiento(LocalDateTime.now());
        // A rejection keeps its reason before the treasurer's name
        retiro.setProcesadoPor(retiro.getProcesadoPor() != null ? retiro.getProcesadoPor() + " - " + tesorero : tesorero);
        return retiroRepo.save(retiro);
    }
}

/*
 * Manages loans (Credito) and their installment schedules (Cuota) from application to closing. It
 * covers evaluation and office review, disbursement into the client's wallet, schedule generation,
 * installment payments in a fixed allocation order, early repayment, postponement, interest-only
 * renewal, and two scheduled jobs for late charges and due-date emails. Loan and installment state
 * are plain strings such as SOLICITADO, APROBADO, ACTIVO, PAGADO, MORA and POSTERGADA, which each
 * operation checks or sets. generarCronograma builds the schedule and sets the loan's cached
 * totals, and recalcularTotalesCredito later rebuilds those totals from stored installments after
 * manual changes. Disbursements and payments are also recorded as Movimiento rows, and nested
 * calls share the caller's transaction and managed entities.
 */
package com.ralradex.infinityapi.servicio;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ralradex.infinityapi.dto.DesembolsoPendienteResponse;
import com.ralradex.infinityapi.dto.EvaluarSolicitudRequest;
import com.ralradex.infinityapi.dto.PagoRequest;
import com.ralradex.infinityapi.dto.RevisionOficinaRequest;
import com.ralradex.infinityapi.dto.SolicitudPendienteResponse;
import com.ralradex.infinityapi.dto.UpdateCreditoRequest;
import com.ralradex.infinityapi.dto.UpdateCuotaRequest;
import com.ralradex.infinityapi.entidad.Cliente;
import com.ralradex.infinityapi.entidad.Credito;
import com.ralradex.infinityapi.entidad.Cuota;
import com.ralradex.infinityapi.entidad.Movimiento;
import com.ralradex.infinityapi.entidad.Requisito;
import com.ralradex.infinityapi.repositorio.ClienteRepositorio;
import com.ralradex.infinityapi.repositorio.CreditoRepositorio;
import com.ralradex.infinityapi.repositorio.CuotaRepositorio;
import com.ralradex.infinityapi.repositorio.MovimientoRepositorio;
import com.ralradex.infinityapi.repositorio.RequisitoRepositorio;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class CreditoServicio {

    private final CreditoRepositorio creditoRepositorio;
    private final CuotaRepositorio cuotaRepositorio;
    private final CorreoServicio correoServicio;
    private final RequisitoRepositorio requisitoRepositorio;
    private final MovimientoRepositorio movimientoRepositorio;
    private final ClienteRepositorio clienteRepositorio;
    /**
     * Receives the disbursed amount as a wallet credit; the DESEMBOLSO Movimiento written in this
     * class only records the same amount against the loan.
     */
    private final BilleteraServicio billeteraServicio;

    public CreditoServicio(CreditoRepositorio creditoRepositorio, CuotaRepositorio cuotaRepositorio,
            CorreoServicio correoServicio, RequisitoRepositorio requisitoRepositorio,
            MovimientoRepositorio movimientoRepositorio, ClienteRepositorio clienteRepositorio,
            BilleteraServicio billeteraServicio) {
        this.creditoRepositorio = creditoRepositorio;
        this.cuotaRepositorio = cuotaRepositorio;
        this.correoServicio = correoServicio;
        this.requisitoRepositorio = requisitoRepositorio;
        this.movimientoRepositorio = movimientoRepositorio;
        this.clienteRepositorio = clienteRepositorio;
        this.billeteraServicio = billeteraServicio;
    }

    /**
     * Rebuilds the whole schedule in place: plazo installments, grace months first paying interest
     * only, then a fixed French-style installment over the remaining months. It also sets interest
     * earned, total amount, monthly installment and outstanding balance on the loan, and saves it.
     */
    @Transactional
    public void generarCronograma(Credito credito) {
        // The list the entity already holds is cleared rather than replaced, and a null list gets
        // a fresh one so the addAll below always has a target.
        if (credito.getCuotas() == null) credito.setCuotas(new ArrayList<>());
        else credito.getCuotas().clear();

        // Approved amount and rate take precedence over the requested ones. If both rate fields
        // are null, the division on the next line fails.
        BigDecimal capital = credito.getMontoAprobado() != null ? credito.getMontoAprobado() : credito.getMontoCredito();
        BigDecimal tasaEfectiva = credito.getTasaAprobada() != null ? credito.getTasaAprobada() : credito.getTem();
        // Rates are stored as percentages, so a tem of 2.5 becomes 0.0250000000 at ten decimal
        // places.
        BigDecimal temDecimal = tasaEfectiva.divide(new BigDecimal("100"), 10, RoundingMode.HALF_UP);
        // A missing term defaults to one month and a missing grace period to zero.
        int plazo = credito.getPlazoMeses() != null ? credito.getPlazoMeses() : 1;
        int gracia = credito.getPeriodoGracia() != null ? credito.getPeriodoGracia() : 0;

        BigDecimal comisionMensual = BigDecimal.ZERO;
        // Insurance is 0.05% of capital per month, rounded to one decimal and charged in grace
        // months too. Capital 10000 gives 5.0 every month.
        BigDecimal seguroMensual = capital.multiply(new BigDecimal("0.0005")).setScale(1, RoundingMode.HALF_UP);

        // Due dates count from the disbursement date, or from today when it has not been set.
        LocalDate fechaInicio = credito.getFechaDesembolso() != null ? credito.getFechaDesembolso() : LocalDate.now();

        // Only months after the grace period amortize capital, so plazo 12 with gracia 2 spreads
        // the fixed installment over 10 months.
        int plazoAmortizacion = plazo - gracia;
        BigDecimal cuotaFija;
        // With a zero rate the installment is plain division rounded to one decimal, so 1000 over
        // 10 months gives 100.0.
        if (temDecimal.compareTo(BigDecimal.ZERO) == 0) {
            cuotaFija = capital.divide(new BigDecimal(plazoAmortizacion), 1, RoundingMode.HALF_UP);
        } else {
            // The annuity factor i(1+i)^n / ((1+i)^n - 1) is computed in double and then applied
            // to the BigDecimal capital. Capital 1000, i 0.01 and n 12 give a factor near 0.08885,
            // which rounds to an installment of 88.8 before insurance and commission.
            double i = temDecimal.doubleValue();
            double n = plazoAmortizacion;
            double factor = (i * Math.pow(1 + i, n)) / (Math.pow(1 + i, n) - 1);
            cuotaFija = capital.multiply(new BigDecimal(factor)).setScale(1, RoundingMode.HALF_UP);
        }

        List<Cuota> cuotas = new ArrayList<>();
        BigDecimal saldo = capital;

        // One installment per month of the term, numbered from 1, with grace installments first.
        for (int i = 1; i <= plazo; i++) {
            Cuota cuota = new Cuota();
            cuota.setCredito(credito);
            cuota.setNumeroCuota(i);
            // Vencimiento al mes: fecha base + i meses
            cuota.setFechaVencimiento(fechaInicio.plusMonths(i));
            
            cuota.setComision(comisionMensual);
            cuota.setSeguro(seguroMensual);

            // Grace months charge interest on the untouched balance and leave saldo unchanged, so
            // amortization starts from the full capital.
            if (i <= gracia) {
                BigDecimal interesGracia = saldo.multiply(temDecimal).setScale(1, RoundingMode.HALF_UP);
                cuota.setEsGracia(true);
                cuota.setCapital(BigDecimal.ZERO);
                cuota.setInteres(interesGracia);
                cuota.setTotalCuota(interesGracia.add(comisionMensual).add(seguroMensual));
                cuota.setSaldoRestante(saldo);
            } else {
                // Interest is charged on the balance left by the previous installment, and capital
                // is whatever the fixed installment leaves over. Balance 1000, rate 0.01 and
                // installment 88.8 give interest 10.0 and capital 78.8, leaving 921.2.
                BigDecimal interes = saldo.multiply(temDecimal).setScale(1, RoundingMode.HALF_UP);
                BigDecimal capitalCuota = cuotaFija.subtract(interes).setScale(1, RoundingMode.HALF_UP);
                // The last installment takes whatever balance remains, absorbing accumulated
                // rounding so the schedule ends at zero. A negative capital portion is floored at
                // zero.
                if (i == plazo) capitalCuota = saldo.setScale(1, RoundingMode.HALF_UP);
                if (capitalCuota.compareTo(BigDecimal.ZERO) < 0) capitalCuota = BigDecimal.ZERO;
                // The balance is rounded to one decimal every month and never goes below zero.
                saldo = saldo.subtract(capitalCuota).setScale(1, RoundingMode.HALF_UP);
                if (saldo.compareTo(BigDecimal.ZERO) < 0) saldo = BigDecimal.ZERO;

                cuota.setEsGracia(false);
                cuota.setCapital(capitalCuota);
                cuota.setInteres(interes);
                // The billed total adds commission and insurance on top of the fixed installment,
                // so it exceeds cuotaFija by seguroMensual.
                cuota.setTotalCuota(capitalCuota.add(interes).add(comisionMensual).add(seguroMensual));
                cuota.setSaldoRestante(saldo);
            }
            cuota.setEstadoCuota("PENDIENTE");
            cuotas.add(cuota);
        }
        credito.getCuotas().addAll(cuotas);
        // Loan totals sum interest and capital over the new schedule; insurance and commission are
        // left out of montoTotal.
        BigDecimal totalIntereses = cuotas.stream().map(c -> c.getInteres() != null ? c.getInteres() : BigDecimal.ZERO).reduce(BigDecimal.ZERO, BigDecimal::add);
        BigDecimal totalCapital = cuotas.stream().map(c -> c.getCapital() != null ? c.getCapital() : BigDecimal.ZERO).reduce(BigDecimal.ZERO, BigDecimal::add);
        credito.setGananciaInteres(totalIntereses);
        credito.setMontoTotal(totalCapital.add(totalIntereses));
        // cuotaMensual is taken from zero-based index gracia, the first amortizing installment
        // (installment 3 when gracia is 2). That index exists only when gracia is below plazo.
        credito.setCuotaMensual(cuotas.get(gracia).getTotalCuota());
        // The outstanding balance is reset to the full capital used for this schedule, replacing
        // whatever debeActualidad held before.
        credito.setDebeActualidad(capital);
        creditoRepositorio.save(credito);
    }

    /**
     * Activates an APROBADO loan whose client is not BLOQUEADO. It stamps today's dates, builds
     * the schedule from today, records a DESEMBOLSO movement and credits the approved amount, or
     * else the requested one, to the client's wallet.
     */
    @Transactional
    public void registrarDesembolso(Long id) {
        Credito credito = creditoRepositorio.findById(id)
                .orElseThrow(() -> new RuntimeException("Crédito no encontrado con id: " + id));
        // Any other state, including ACTIVO, is rejected, so a loan cannot be disbursed twice
        // through this path.
        if (!"APROBADO".equals(credito.getEstado()))
            throw new RuntimeException("El crédito debe estar en estado APROBADO para desembolsar. Estado actual: " + credito.getEstado());
        
        Cliente cliente = credito.getCliente();
        // Only BLOQUEADO stops the disbursement; a MOROSO client can still receive one.
        if ("BLOQUEADO".equals(cliente.getEstado()))
            throw new RuntimeException("El cliente está bloqueado. No se puede realizar el desembolso.");
            
        credito.setEstado("ACTIVO");
        // fechaDesembolso is set before generarCronograma runs, so every due date is counted from
        // today.
        credito.setFechaDesembolso(LocalDate.now());
        credito.setFechaInicio(LocalDateTime.now());
        
        // Setear fecha de vencimiento (última cuota) = hoy + N meses
        int plazo = credito.getPlazoMeses() != null ? credito.getPlazoMeses() : 1;
        // Now plus plazo months, the same date generarCronograma gives the last installment when
        // both run on the same day.
        credito.setFechaVencimiento(LocalDateTime.now().plusMonths(plazo));

        // Also saves the loan and sets debeActualidad to the disbursed capital.
        generarCronograma(credito);
        
        // Movimiento 1: Registro del desembolso en el crédito (monto bruto a abonar)
        BigDecimal montoAbono = credito.getMontoAprobado() != null ? credito.getMontoAprobado() : credito.getMontoCredito();
        Movimiento mov = new Movimiento(credito, "DESEMBOLSO", montoAbono, "Desembolso a Billetera Virtual del Cliente.");
        movimientoRepositorio.save(mov);
        
        // Movimiento 2: Registro real en la billetera virtual del cliente
        billeteraServicio.registrarAbono(credito.getCliente().getId(), montoAbono, "DESEMBOLSO_CREDITO", "Desembolso Crédito #" + credito.getId());
        
        creditoRepositorio.save(credito);
    }

    /**
     * Rebuilds the schedule of any loan, whatever its state. recalcularTotalesCredito then
     * replaces the totals generarCronograma set, excluding POSTERGADA capital and subtracting
     * PAGADO capital.
     */
    @Transactional
    public void generarCronogramaPorId(Long id) {
        Credito credito = creditoRepositorio.findById(id).orElseThrow(() -> new RuntimeException("Crédito no encontrado"));
        generarCronograma(credito);
        recalcularTotalesCredito(credito);
        creditoRepositorio.save(credito);
    }

    /**
     * Applies a payment to one installment in fixed order: interest, then late interest plus
     * penalty, then commission, then capital; any remainder is left unapplied and insurance is not
     * part of the order. Interest 10, mora 2, no penalty or commission, capital 78.8 and a payment
     * of 50 apply 10, 2, 0 and 38, leaving capital 40.8 and state PAGADO_PARCIAL.
     */
    @Transactional
    public Movimiento registrarPago(Long cuotaId, PagoRequest request) {
        Cuota cuota = cuotaRepositorio.findById(cuotaId)
                .orElseThrow(() -> new RuntimeException("Cuota no encontrada con id: " + cuotaId));
        // Only PAGADO installments are refused; PAGADO_PARCIAL, MORA and POSTERGADA ones can still
        // take a payment.
        if ("PAGADO".equals(cuota.getEstadoCuota())) throw new RuntimeException("Esta cuota ya fue pagada.");

        BigDecimal montoPago = request.getMonto();
        
        // --- Lógica de Prelación (Waterfall) ---
        BigDecimal interesPendiente = cuota.getInteres() != null ? cuota.getInteres() : BigDecimal.ZERO;
        // Null components count as zero throughout the allocation.
        BigDecimal moraPendiente = cuota.getInteresMora() != null ? cuota.getInteresMora() : BigDecimal.ZERO;
        BigDecimal penalidad = cuota.getPenalidad() != null ? cuota.getPenalidad() : BigDecimal.ZERO;
        BigDecimal comisionPendiente = cuota.getComision() != null ? cuota.getComision() : BigDecimal.ZERO;
        BigDecimal capitalPendiente = cuota.getCapital() != null ? cuota.getCapital() : BigDecimal.ZERO;

        // saldo is the unapplied part of the payment; each step takes the smaller of saldo and the
        // amount owed, so no component receives more than it owes.
        BigDecimal saldo = montoPago;
        
        // 1. Interés
        BigDecimal aplicadoInteres = saldo.min(interesPendiente);
        saldo = saldo.subtract(aplicadoInteres);
        
        // 2. Mora + Penalidad
        BigDecimal totalMoraPenalidad = moraPendiente.add(penalidad);
        // Late interest and penalty are covered as one amount, and both are zeroed below however
        // much of them was covered.
        BigDecimal aplicadoMoraTotal = saldo.min(totalMoraPenalidad);
        saldo = saldo.subtract(aplicadoMoraTotal);
        
        // 3. Comisiones
        BigDecimal aplicadoComision = saldo.min(comisionPendiente);
        saldo = saldo.subtract(aplicadoComision);
        
        // 4. Capital
        BigDecimal aplicadoCapital = saldo.min(capitalPendiente);
        // El saldo sobrante (si lo hay) no se amortiza
        
        // Actualizar cuota
        cuota.setMetodoPago(request.getMetodoPago());
        cuota.setNumeroComprobante(request.getNumeroComprobante());
        cuota.setFechaPago(LocalDate.now());
        
        // Tras cualquier pago se resetean la mora y la penalidad de la cuota
        cuota.setInteresMora(BigDecimal.ZERO);
        cuota.setPenalidad(BigDecimal.ZERO);
        
        // Total adeudado en la cuota antes del pago
        BigDecimal totalAdeudado = interesPendiente.add(totalMoraPenalidad).add(comisionPendiente).add(capitalPendiente);
        // Full payment compares the amount offered with what was owed before the payment,
        // excluding insurance. On full payment the component fields stay as they were, for the
        // record.
        if (montoPago.compareTo(totalAdeudado) >= 0) {
            cuota.setEstadoCuota("PAGADO");
            // El capital y otros las dejamos tal cual para el histórico de la cuota, o podríamos setearlos a 0.
            // Para la tabla Cuota, se queda como "capital original asociado", pero el Movimiento registra lo que se aplicó.
        } else {
            // El pago fue parcial, actualizamos el interés, la comisión y el capital restantes de la cuota
            cuota.setInteres(interesPendiente.subtract(aplicadoInteres).setScale(1, RoundingMode.HALF_UP));
            cuota.setComision(comisionPendiente.subtract(aplicadoComision).setScale(1, RoundingMode.HALF_UP));
            cuota.setCapital(capitalPendiente.subtract(aplicadoCapital).setScale(1, RoundingMode.HALF_UP));
            cuota.setEstadoCuota("PAGADO_PARCIAL");
        }

        // Actualizar balance general del crédito (amortización solo del Capital)
        Credito credito = cuota.getCredito();
        // Only the capital portion reduces the loan balance, which is floored at zero.
        BigDecimal nuevoSaldoDebe = credito.getDebeActualidad().subtract(aplicadoCapital).setScale(1, RoundingMode.HALF_UP);
        if (nuevoSaldoDebe.compareTo(BigDecimal.ZERO) < 0) nuevoSaldoDebe = BigDecimal.ZERO;
        credito.setDebeActualidad(nuevoSaldoDebe);
        
        // The credit closes when every installment is PAGADO, or POSTERGADA, whose capital moved to
        // a later installment. PAGADO_PARCIAL keeps it open.
        boolean todoPagado = credito.getCuotas().stream().allMatch(c -> "PAGADO".equals(c.getEstadoCuota()) || "POSTERGADA".equals(c.getEstadoCuota()));
        if (todoPagado) credito.setEstado("PAGADO");
        
        // Loan and installment changes commit together in this transaction.
        creditoRepositorio.save(credito);
        cuotaRepositorio.save(cuota);

        // The movement keeps the full amount offered, while the aplicado fields record how it was
        // split; any difference is the unapplied remainder.
        Movimiento mov = new Movimiento(credito, "PAGO_CUOTA", montoPago, "Pago cuota #" + cuota.getNumeroCuota() + " via " + request.getMetodoPago());
        mov.setMetodoPago(request.getMetodoPago());
        mov.setNumeroComprobante(request.getNumeroComprobante());
        mov.setAplicadoInteres(aplicadoInteres);
        mov.setAplicadoMora(aplicadoMoraTotal);
        mov.setAplicadoComision(aplicadoComision);
        mov.setAplicadoCapital(aplicadoCapital);
        mov.setCuota(cuota); // Vínculo al historial de la cuota
        return movimientoRepositorio.save(mov);
    }

    /**
     * Early repayment on an ACTIVO loan. A payment at or above debeActualidad closes the loan and
     * marks every unpaid installment PAGADO. A smaller payment lowers the balance and spreads it
     * again over the installments still open, keeping PAGADO and POSTERGADA ones as they are.
     */
    @Transactional
    public void pagoAnticipado(Long creditoId, PagoRequest request) {
        Credito credito = creditoRepositorio.findById(creditoId)
                .orElseThrow(() -> new RuntimeException("Crédito no encontrado con id: " + creditoId));
        if (!"ACTIVO".equals(credito.getEstado())) throw new RuntimeException("Solo se pueden hacer pagos anticipados a créditos ACTIVOS.");
        // A null balance counts as zero, so any non-negative payment takes the full-closing
        // branch.
        BigDecimal saldoActual = credito.getDebeActualidad() != null ? credito.getDebeActualidad() : BigDecimal.ZERO;
        
        // Any excess over the balance stays in the movement amount, but only the balance is
        // recorded as applied capital.
        if (request.getMonto().compareTo(saldoActual) >= 0) {
            // Pago total adelantado
            credito.setDebeActualidad(BigDecimal.ZERO);
            credito.setEstado("PAGADO");
            // Unpaid installments of every kind, POSTERGADA included, are stamped with this
            // payment's method and receipt number.
            credito.getCuotas().stream().filter(c -> !"PAGADO".equals(c.getEstadoCuota())).forEach(c -> {
                c.setEstadoCuota("PAGADO");
                c.setFechaPago(LocalDate.now());
                c.setMetodoPago(request.getMetodoPago()); c.setNumeroComprobante(request.getNumeroComprobante());
            });
            cuotaRepositorio.saveAll(credito.getCuotas());
            Movimiento mov = new Movimiento(credito, "PAGO_ANTICIPADO_TOTAL", request.getMonto(), "Cancelación anticipada total");
            mov.setMetodoPago(request.getMetodoPago()); mov.setNumeroComprobante(request.getNumeroComprobante());
            mov.setAplicadoCapital(saldoActual);
            movimientoRepositorio.save(mov);
        } else {
            // --- Pago Anticipado Parcial (Amortización de Capital) ---
            // 1. Reducir el capital asociado del crédito
            BigDecimal nuevoSaldo = saldoActual.subtract(request.getMonto()).setScale(1, RoundingMode.HALF_UP);
            credito.setDebeActualidad(nuevoSaldo);
            credito.setMontoAprobado(nuevoSaldo); // Actualizamos el monto del crédito base para que la re-amortización use el nuevo valor
            
            // 2. Obtener número de cuotas pendientes; las pagadas y postergadas se conservan
            long cuotasPendientes = credito.getCuotas().stream()
                    .filter(c -> "PENDIENTE".equals(c.getEstadoCuota()) || "MORA".equals(c.getEstadoCuota()) || "PAGADO_PARCIAL".equals(c.getEstadoCuota()))
                    .count();
            // The kept installments are gathered into a separate list before generarCronograma
            // clears the loan's list, so they survive the rebuild.
            List<Cuota> conservadas = credito.getCuotas().stream()
                    .filter(c -> "PAGADO".equals(c.getEstadoCuota()) || "POSTERGADA".equals(c.getEstadoCuota())).toList();
            
            // 3. Actualizar plazo y quitar gracia para que se divida el nuevo monto en las cuotas
            // restantes; un saldo sin cuotas pendientes va en una sola cuota
            credito.setPlazoMeses((int) Math.max(cuotasPendientes, 1));
            credito.setPeriodoGracia(0); // Importante para evitar que el Cronograma le sume un turno adicional de interés de gracia
            
            // 4. Regenerar el Cronograma reduciendo los intereses futuros
            generarCronograma(credito);
            
            // generarCronograma above dropped every installment and rebuilt plazo new ones at the
            // new balance, numbered from 1 with due dates counted from fechaDesembolso. They are
            // moved after the kept ones, which go back into the list. Example: balance 1000 and
            // payment 300 leave 700.0 spread over the pending installments.
            credito.getCuotas().forEach(c -> {
                // Renumbering moves each new installment past the kept ones. With 3 kept, new
                // installment 1 becomes 4 and falls due three months later than generarCronograma
                // set.
                c.setNumeroCuota(c.getNumeroCuota() + conservadas.size());
                c.setFechaVencimiento(c.getFechaVencimiento().plusMonths(conservadas.size()));
            });
            // The kept installments go back at the front, so the list stays in installment-number
            // order.
            credito.getCuotas().addAll(0, conservadas);
            Movimiento mov = new Movimiento(credito, "PAGO_ANTICIPADO_PARCIAL", request.getMonto(), "Pago anticipado parcial");
            mov.setMetodoPago(request.getMetodoPago()); mov.setNumeroComprobante(request.getNumeroComprobante());
            mov.setAplicadoCapital(request.getMonto());
            movimientoRepositorio.save(mov);
        }
        // This save runs after the list is reassembled, so the saved loan carries kept and
        // regenerated installments in one list.
        creditoRepositorio.save(credito);
    }

    /**
     * Tarea programada: corre cada día a las 00:05 AM.
     * - Calcula días de atraso por cuota vencida.
     * - Interés Moratorio: TEM de la deuda / 30 por día (solo sobre capital pendiente).
     * - Penalidad: se aplica SOLO si días de atraso > 3 días.
     */
    @Scheduled(cron = "0 5 0 * * ?")
    @Transactional
    public void detectarYAplicarMora() {
        // A single date is used for the whole run, so every installment is measured against the
        // same day.
        LocalDate hoy = LocalDate.now();
        // MORA installments are picked up again, so diasAtraso, interesMora and penalidad are
        // recomputed on every run. isBefore is strict, so an installment due today is not yet late.
        List<Cuota> cuotasVencidas = cuotaRepositorio.findAll().stream()
                .filter(c -> "PENDIENTE".equals(c.getEstadoCuota()) || "PAGADO_PARCIAL".equals(c.getEstadoCuota()) || "MORA".equals(c.getEstadoCuota()))
                .filter(c -> c.getFechaVencimiento() != null && c.getFechaVencimiento().isBefore(hoy))
                .collect(Collectors.toList());

        for (Cuota cuota : cuotasVencidas) {
            // Counted from the due date, so an installment due ten days before the run gets 10.
            long diasAtraso = ChronoUnit.DAYS.between(cuota.getFechaVencimiento(), hoy);
            cuota.setDiasAtraso((int) diasAtraso);
            // Every overdue installment, PAGADO_PARCIAL included, becomes MORA.
            cuota.setEstadoCuota("MORA");
            
            Credito credito = cuota.getCredito();
            // Interés Moratorio Diario = (TEM / 100 / 30)
            BigDecimal temDiaria = credito.getTem()
                .divide(new BigDecimal("100"), 10, RoundingMode.HALF_UP)
                .divide(new BigDecimal("30"), 10, RoundingMode.HALF_UP);
            
            // SOLAMENTE el capital pendiente de la cuota
            BigDecimal capitalPendiente = cuota.getCapital() != null ? cuota.getCapital() : BigDecimal.ZERO;
            // Late interest is recomputed from scratch on each run, not added to the previous
            // value. It reads tem, which evaluation and office review set equal to the approved
            // rate. Capital 500, tem 3 and 10 days late give 500 × 0.001 × 10 = 5.0.
            BigDecimal interesMora = capitalPendiente.multiply(temDiaria).multiply(new BigDecimal(diasAtraso)).setScale(1, RoundingMode.HALF_UP);
            
            cuota.setInteresMora(interesMora);

            // Penalidad SOLO si los días de atraso superan 3 días
            if (diasAtraso > 3) {
                // A flat 6% of the installment's capital, set again on every run past three days,
                // so capital 500 gives 30.0. At three days or fewer the stored penalty is not
                // touched.
                BigDecimal penalidad = capitalPendiente.multiply(new BigDecimal("0.06")).setScale(1, RoundingMode.HALF_UP);
                cuota.setPenalidad(penalidad);
            }
            cuotaRepositorio.save(cuota);
            
            Cliente cliente = credito.getCliente();
            // The client is saved only when the status actually changes to MOROSO.
            if (!"MOROSO".equals(cliente.getEstado())) { cliente.setEstado("MOROSO"); clienteRepositorio.save(cliente); }
        }
    }

    /**
     * Runs daily at 10:00 and emails every ACTIVO loan whose final due date is earlier than a
     * month from now, past dates included, so each such loan is mailed again every day while it
     * stays ACTIVO.
     */
    @Scheduled(cron = "0 0 10 * * ?")
    public void notificarVencimientosProximos() {
        LocalDateTime proximoMes = LocalDateTime.now().plusMonths(1);
        List<Credito> activos = creditoRepositorio.findAll().stream()
                .filter(c -> "ACTIVO".equals(c.getEstado()))
                .filter(c -> c.getFechaVencimiento() != null && c.getFechaVencimiento().isBefore(proximoMes))
                .toList();
        for (Credito c : activos) {
            String email = c.getCliente().getUsuario().getEmail();
            // The date is the raw LocalDateTime text, and the balance is debeActualidad, the
            // capital still owed.
            String mensaje = "Tu crédito con Infinity Capital vence el " + c.getFechaVencimiento() + ". Saldo pendiente: S/ " + c.getDebeActualidad();
            correoServicio.enviarNotificacionVencimiento(email, mensaje);
        }
    }

    /**
     * Moves an open application to the requested state and adjusts amount, term and rate,
     * overwriting only with positive values. The approved rate also replaces tem, which the
     * late-interest job reads. Listed requirements are created through solicitarRequisitos, and
     * the decision email is sent last, where a failure cannot undo the evaluation.
     */
    @Transactional
    public void evaluarSolicitud(Long creditoId, EvaluarSolicitudRequest request) {
        Credito credito = creditoRepositorio.findById(creditoId)
                .orElseThrow(() -> new RuntimeException("Crédito no encontrado."));
        // Estados editables (No cerrados)
        List<String> estadosValidos = List.of("SOLICITADO", "EN_EVALUACION", "EN_REVISION_HISTORIAL", "PENDIENTE_REQUISITOS");
        // Only open application states qualify, so APROBADO, ACTIVO and closed loans are refused.
        if (!estadosValidos.contains(credito.getEstado()))
            throw new RuntimeException("El crédito no está en un estado válido para ser evaluado. Estado: " + credito.getEstado());

        // Permitir actualizar datos incluso si el estado es el mismo
        if (request.getNuevoEstado() == null || request.getNuevoEstado().isBlank())
            throw new RuntimeException("El nuevo estado es requerido.");

        // Any non-blank text becomes the state after uppercasing; "aprobado" becomes APROBADO, the
        // state registrarDesembolso requires.
        String nuevoEstado = request.getNuevoEstado().toUpperCase();
        credito.setEstado(nuevoEstado);
        
        // Siempre actualizar montos si vienen en el request
        if (request.getMontoAprobado() != null && request.getMontoAprobado().compareTo(BigDecimal.ZERO) > 0)
            credito.setMontoAprobado(request.getMontoAprobado());
        if (request.getPlazoMeses() != null && request.getPlazoMeses() > 0)
            credito.setPlazoMeses(request.getPlazoMeses());
        if (request.getTasaAprobada() != null && request.getTasaAprobada().compareTo(BigDecimal.ZERO) > 0) {
            credito.setTasaAprobada(request.getTasaAprobada());
            credito.setTem(request.getTasaAprobada());
        }
        if (request.getObservaciones() != null)
            credito.setObservacionEvaluador(request.getObservaciones());
        
        // Within the transaction, solicitarRequisitos loads this same managed entity and sets
        // PENDIENTE_REQUISITOS, overriding nuevoEstado. The email below reports the stored state.
        if (request.getRequisitosASolicitar() != null && !request.getRequisitosASolicitar().isEmpty())
            solicitarRequisitos(creditoId, request.getRequisitosASolicitar());

        // The evaluator is the name in the current security context, so an authenticated caller is
        // required here.
        String evaluador = SecurityContextHolder.getContext().getAuthentication().getName();
        credito.setEvaluadoPor(evaluador);
        creditoRepositorio.save(credito);

        // The email falls back to the requested amount, then to zero, and to a term of zero when
        // neither is set.
        try {
            String emailCliente = credito.getCliente().getUsuario().getEmail();
            String nombreCliente = credito.getCliente().getUsuario().getNombreCompleto();
            BigDecimal montoFinal = credito.getMontoAprobado() != null ? credito.getMontoAprobado()
                    : (credito.getMontoCredito() != null ? credito.getMontoCredito() : BigDecimal.ZERO);
            Integer plazoFinal = credito.getPlazoMeses() != null ? credito.getPlazoMeses() : 0;
            correoServicio.enviarDecisionSolicitud(emailCliente, nombreCliente,
                    credito.getEstado(), montoFinal, plazoFinal, request.getObservaciones());
        } catch (Exception ex) {
            // Correo es opcional, nunca bloquea la evaluación
            System.err.println("No se pudo enviar correo de decisión: " + ex.getMessage());
        }
    }

    /**
     * Ends any loan that is not PAGADO or RECHAZADO, ACTIVO ones included. Installments are not
     * touched, and the reason replaces any earlier evaluator note.
     */
    @Transactional
    public void resolverContrato(Long creditoId, String motivo) {
        Credito credito = creditoRepositorio.findById(creditoId)
                .orElseThrow(() -> new RuntimeException("Crédito no encontrado."));
        
        if ("PAGADO".equals(credito.getEstado()) || "RECHAZADO".equals(credito.getEstado())) {
            throw new RuntimeException("No se puede resolver un contrato ya cerrado.");
        }
        
        credito.setEstado("RESUELTO");
        credito.setObservacionEvaluador("Resolución de contrato: " + motivo);
        String evaluador = SecurityContextHolder.getContext().getAuthentication().getName();
        credito.setEvaluadoPor(evaluador);
        creditoRepositorio.save(credito);
    }

    /**
     * Creates one mandatory PENDIENTE requirement per name, tied to both the loan and its client,
     * and moves the loan to PENDIENTE_REQUISITOS. Repeated names produce repeated rows.
     */
    @Transactional
    public void solicitarRequisitos(Long creditoId, List<String> nombresRequisitos) {
        Credito credito = creditoRepositorio.findById(creditoId)
                .orElseThrow(() -> new RuntimeException("Crédito no encontrado."));
        credito.setEstado("PENDIENTE_REQUISITOS");
        for (String nombre : nombresRequisitos) {
            Requisito req = new Requisito();
            req.setNombre(nombre);
            req.setCredito(credito);
            req.setCliente(credito.getCliente());
            req.setEstado("PENDIENTE");
            req.setObligatorio(true);
            requisitoRepositorio.save(req);
        }
        creditoRepositorio.save(credito);
    }

    /**
     * Summarizes every loan in an open application state. The loan's fechaInicio is reported as
     * the application date, and currency and type names stay null when those relations are absent.
     */
    public List<SolicitudPendienteResponse> listarSolicitudesPendientes() {
        List<String> estadosPendientes = Arrays.asList(
                "SOLICITADO", "EN_REVISION_HISTORIAL", "PENDIENTE_REQUISITOS", "EN_EVALUACION");
        return creditoRepositorio.findByEstadoIn(estadosPendientes)
                .stream().map(credito -> {
                    SolicitudPendienteResponse res = new SolicitudPendienteResponse();
                    res.setCreditoId(credito.getId());
                    res.setNombreCliente(credito.getCliente().getUsuario().getNombreCompleto());
                    res.setTipoDocumento(credito.getCliente().getTipoDocumento());
                    res.setNumeroDocumento(credito.getCliente().getNumeroDocumento());
                    res.setDomicilio(credito.getCliente().getDomicilio());
                    res.setMontoSolicitado(credito.getMontoCredito());
                    if (credito.getMoneda() != null) res.setMonedaNombre(credito.getMoneda().getCodigo() + " " + credito.getMoneda().getSimbolo());
                    if (credito.getTipoCredito() != null) res.setTipoCreditoNombre(credito.getTipoCredito().getNombre());
                    res.setFechaSolicitud(credito.getFechaInicio());
                    res.setEstado(credito.getEstado());
                    return res;
                }).collect(Collectors.toList());
    }

    /**
     * Lists APROBADO loans with the amount registrarDesembolso would pay out: the approved amount,
     * or else the requested one.
     */
    public List<DesembolsoPendienteResponse> listarDesembolsosPendientes() {
        return creditoRepositorio.findByEstado("APROBADO")
                .stream().map(credito -> {
                    DesembolsoPendienteResponse res = new DesembolsoPendienteResponse();
                    res.setCreditoId(credito.getId());
                    res.setNombreCliente(credito.getCliente().getUsuario().getNombreCompleto());
                    res.setDocumentoCliente(credito.getCliente().getNumeroDocumento());
                    res.setMontoADesembolsar(credito.getMontoAprobado() != null ? credito.getMontoAprobado() : credito.getMontoCredito());
                    if (credito.getMoneda() != null) res.setMoneda(credito.getMoneda().getCodigo() + " " + credito.getMoneda().getSimbolo());
                    if (credito.getTipoCredito() != null) res.setTipoCredito(credito.getTipoCredito().getNombre());
                    res.setFechaAprobacion(credito.getFechaInicio());
                    return res;
                }).collect(Collectors.toList());
    }

    public List<Credito> listarPorCliente(Long clienteId) { return creditoRepositorio.findByClienteId(clienteId); }
    public List<Credito> listarTodos() { return creditoRepositorio.findAll(); }
    public List<Movimiento> listarMovimientosPorCredito(Long creditoId) { return movimientoRepositorio.findByCreditoId(creditoId); }
    /**
     * Ordered by installment number, which the methods appending installments keep increasing past
     * the current last one.
     */
    public List<Cuota> listarCronograma(Long creditoId) { return cuotaRepositorio.findByCreditoIdOrderByNumeroCuotaAsc(creditoId); }

    /**
     * Manual edit of one installment. Only non-null fields overwrite, the total is recomputed from
     * capital, interest, commission and insurance (late charges excluded), and the loan totals are
     * rebuilt from stored installments.
     */
    @Transactional
    public void actualizarCuota(Long cuotaId, UpdateCuotaRequest request) {
        Cuota cuota = cuotaRepositorio.findById(cuotaId)
                .orElseThrow(() -> new RuntimeException("Cuota no encontrada"));

        if (request.getFechaVencimiento() != null) cuota.setFechaVencimiento(request.getFechaVencimiento());
        if (request.getCapital() != null) cuota.setCapital(request.getCapital());
        if (request.getInteres() != null) cuota.setInteres(request.getInteres());
        if (request.getComision() != null) cuota.setComision(request.getComision());
        if (request.getSeguro() != null) cuota.setSeguro(request.getSeguro());
        // Uppercased so the value matches the literals compared throughout the class, such as
        // PAGADO and POSTERGADA.
        if (request.getEstadoCuota() != null) cuota.setEstadoCuota(request.getEstadoCuota().toUpperCase());

        // Recalcular totalCuota
        BigDecimal total = cuota.getCapital().add(cuota.getInteres())
                .add(cuota.getComision()).add(cuota.getSeguro());
        // Needs all four components non-null at this point; generarCronograma and postergarCuota
        // set all four.
        cuota.setTotalCuota(total);

        cuotaRepositorio.save(cuota);

        // Recalcular totales del crédito
        Credito credito = cuota.getCredito();
        recalcularTotalesCredito(credito);
    }

    /**
     * Rebuilds loan totals from the installments stored in the repository. Interest counts every
     * installment; capital skips POSTERGADA ones, because their capital sits on the replacement
     * installment. debeActualidad is total capital minus PAGADO capital, and partially paid
     * installments count at their remaining capital. Capitals 100 PAGADO, 100 POSTERGADA and 100
     * for its replacement give total capital 200 and debeActualidad 100.
     */
    private void recalcularTotalesCredito(Credito credito) {
        List<Cuota> cuotas = cuotaRepositorio.findByCreditoId(credito.getId());
        BigDecimal totalIntereses = cuotas.stream().map(c -> c.getInteres() != null ? c.getInteres() : BigDecimal.ZERO)
                .reduce(BigDecimal.ZERO, BigDecimal::add);
        BigDecimal totalCapital = cuotas.stream()
                .filter(c -> !"POSTERGADA".equals(c.getEstadoCuota())) // Excluir postergadas: su capital pasa a la nueva cuota
                .map(c -> c.getCapital() != null ? c.getCapital() : BigDecimal.ZERO)
                .reduce(BigDecimal.ZERO, BigDecimal::add);
        
        // Calcular cuánto capital ya ha sido pagado en las cuotas
        BigDecimal pagadoCapital = cuotas.stream()
                .filter(c -> "PAGADO".equals(c.getEstadoCuota()))
                .map(c -> c.getCapital() != null ? c.getCapital() : BigDecimal.ZERO)
                .reduce(BigDecimal.ZERO, BigDecimal::add);

        credito.setGananciaInteres(totalIntereses);
        credito.setMontoTotal(totalCapital.add(totalIntereses));
        // Capital que aún debe el cliente
        credito.setDebeActualidad(totalCapital.subtract(pagadoCapital));
        creditoRepositorio.save(credito);
    }

    /**
     * Defers one installment by marking it POSTERGADA and appending a PENDIENTE installment a
     * month after the current last one. The new one carries the same capital plus one month of
     * interest at the loan rate, with no commission or insurance. On an installment already
     * postponed, it follows cuotaSiguienteId and postpones the replacement instead, recursively
     * along the chain.
     */
    @Transactional
    public void postergarCuota(Long cuotaId) {
        Cuota cuotaOriginal = cuotaRepositorio.findById(cuotaId)
              .orElseThrow(() -> new RuntimeException("Cuota no encontrada"));
        
        // Si ya está pagada, no tiene sentido postergarla
        if ("PAGADO".equals(cuotaOriginal.getEstadoCuota())) {
            throw new RuntimeException("No se puede postergar una cuota ya pagada");
        }

        // Si la cuota ya está postergada y tiene una siguiente, saltamos a esa para postergarla de nuevo
        if ("POSTERGADA".equals(cuotaOriginal.getEstadoCuota()) && cuotaOriginal.getCuotaSiguienteId() != null) {
            postergarCuota(cuotaOriginal.getCuotaSiguienteId());
            return;
        }

        Credito credito = cuotaOriginal.getCredito();
        List<Cuota> todas = cuotaRepositorio.findByCreditoIdOrderByNumeroCuotaAsc(credito.getId());
        // The ordered query puts the highest-numbered installment last, so the new one goes after
        // it.
        Cuota ultima = todas.get(todas.size() - 1);

        // 1. Marcar como POSTERGADA
        cuotaOriginal.setEstadoCuota("POSTERGADA");
        cuotaRepositorio.save(cuotaOriginal);

        Cuota nueva = new Cuota();
        nueva.setCredito(credito);
        nueva.setNumeroCuota(ultima.getNumeroCuota() + 1);
        nueva.setFechaVencimiento(ultima.getFechaVencimiento().plusMonths(1));
        
        // La nueva cuota SIEMPRE asume el capital de la cuota postergada
        BigDecimal capitalPostergado = cuotaOriginal.getCapital() != null ? cuotaOriginal.getCapital() : BigDecimal.ZERO;
        nueva.setCapital(capitalPostergado);
        
        // Calcular interés para el nuevo periodo usando la TEM del crédito
        BigDecimal tasaEfectiva = credito.getTasaAprobada() != null ? credito.getTasaAprobada() : credito.getTem();
        if (tasaEfectiva == null) tasaEfectiva = BigDecimal.ZERO;
        
        BigDecimal temDecimal = tasaEfectiva.divide(new BigDecimal("100"), 10, RoundingMode.HALF_UP);
        // One month of interest on the deferred capital only, so capital 200 at rate 2 gives 4.0.
        BigDecimal interes = capitalPostergado.multiply(temDecimal).setScale(1, RoundingMode.HALF_UP);
        nueva.setInteres(interes);
        
        nueva.setComision(BigDecimal.ZERO);
        nueva.setSeguro(BigDecimal.ZERO);
        nueva.setTotalCuota(capitalPostergado.add(interes));
        nueva.setEstadoCuota("PENDIENTE");

        // The new installment is saved before its id is read for the link below.
        cuotaRepositorio.save(nueva);
        
        // Guardar referencia en la original
        cuotaOriginal.setCuotaSiguienteId(nueva.getId());
        cuotaRepositorio.save(cuotaOriginal);
        
        // Recalcular totales del crédito
        recalcularTotalesCredito(credito);
    }

    /**
     * Directly edits loan fields, overwriting only with non-null values and without the
     * positive-value checks of evaluarSolicitud. No installment is changed, and tasaAprobada is
     * left as is, though generarCronograma prefers it over tem.
     */
    @Transactional
    public void actualizarCredito(Long id, UpdateCreditoRequest request) {
        Credito credito = creditoRepositorio.findById(id)
                .orElseThrow(() -> new RuntimeException("Crédito no encontrado"));

        if (request.getMontoAprobado() != null) credito.setMontoAprobado(request.getMontoAprobado());
        if (request.getTem() != null) credito.setTem(request.getTem());
        if (request.getPlazoMeses() != null) credito.setPlazoMeses(request.getPlazoMeses());
        if (request.getEstado() != null) credito.setEstado(request.getEstado().toUpperCase());
        if (request.getObservacionEvaluador() != null) credito.setObservacionEvaluador(request.getObservacionEvaluador());

        creditoRepositorio.save(credito);
    }

    /**
     * Interest-only renewal. The installment is cut down to its interest and paid through
     * registrarPago for exactly that amount, and its capital moves to a new installment a month
     * after the last, with one month of interest. Capital 300 and interest 6 at rate 2, with no
     * late charges, pay 6 and create an installment of 300 + 6.0 = 306.0.
     */
    @Transactional
    public void renovarSoloInteres(Long cuotaId, PagoRequest request) {
        Cuota cuota = cuotaRepositorio.findById(cuotaId)
                .orElseThrow(() -> new RuntimeException("Cuota no encontrada"));
        
        BigDecimal capitalOriginal = cuota.getCapital() != null ? cuota.getCapital() : BigDecimal.ZERO;
        BigDecimal interesAPagar = cuota.getInteres() != null ? cuota.getInteres() : BigDecimal.ZERO;
        
        // 1. Reducir la cuota actual a solo el interés para registrar su pago
        cuota.setCapital(BigDecimal.ZERO);
        cuota.setTotalCuota(interesAPagar);
        cuotaRepositorio.save(cuota);
        
        // Registrar el pago de este interés (el monto del request se sobrescribe). Si era la última
        // cuota por pagar, registrarPago cierra el crédito; su estado se repone al crear la nueva.
        String estadoCredito = cuota.getCredito().getEstado();
        // The caller's request object is modified, and its amount is now the interest.
        request.setMonto(interesAPagar);
        registrarPago(cuotaId, request);
        
        // 2. Generar nueva cuota con el capital original
        Credito credito = cuota.getCredito();
        // Queried after the payment, so numbering follows the latest stored schedule.
        List<Cuota> todas = cuotaRepositorio.findByCreditoIdOrderByNumeroCuotaAsc(credito.getId());
        Cuota ultima = todas.get(todas.size() - 1);
        
        Cuota nueva = new Cuota();
        nueva.setCredito(credito);
        nueva.setNumeroCuota(ultima.getNumeroCuota() + 1);
        nueva.setFechaVencimiento(ultima.getFechaVencimiento().plusMonths(1));
        nueva.setCapital(capitalOriginal);
        
        BigDecimal tasaEfectiva = credito.getTasaAprobada() != null ? credito.getTasaAprobada() : credito.getTem();
        if (tasaEfectiva == null) tasaEfectiva = BigDecimal.ZERO;
        
        BigDecimal temDecimal = tasaEfectiva.divide(new BigDecimal("100"), 10, RoundingMode.HALF_UP);
        BigDecimal nuevoInteres = capitalOriginal.multiply(temDecimal).setScale(1, RoundingMode.HALF_UP);
        
        nueva.setInteres(nuevoInteres);
        nueva.setTotalCuota(capitalOriginal.add(nuevoInteres));
        nueva.setEstadoCuota("PENDIENTE");
        
        cuotaRepositorio.save(nueva);
        credito.setEstado(estadoCredito);
        
        // Points the renewed installment at the one now holding its capital.
        cuota.setCuotaSiguienteId(nueva.getId());
        cuotaRepositorio.save(cuota);
        
        // The renewed installment's capital is now zero, so the moved capital is counted only
        // once, on the new installment.
        recalcularTotalesCredito(credito);
    }

    /**
     * Registra los datos capturados por el ASESOR durante la fase de "Revisión en Oficina".
     */
    @Transactional
    public void registrarRevisionOficina(Long creditoId, RevisionOficinaRequest req) {
        // Only non-null fields overwrite; blank strings are also skipped for document number,
        // email and phone. The loan state is not changed here.
        Credito credito = creditoRepositorio.findById(creditoId)
                .orElseThrow(() -> new RuntimeException("Crédito no encontrado."));

        // ── Actualizar datos del crédito ──────────────────────────────────────
        if (req.getMontoAprobado() != null) credito.setMontoAprobado(req.getMontoAprobado());
        if (req.getPlazoMeses() != null) credito.setPlazoMeses(req.getPlazoMeses());
        // The approved rate also replaces tem, keeping the late-interest job on the same rate.
        if (req.getTasaAprobada() != null) {
            credito.setTasaAprobada(req.getTasaAprobada());
            credito.setTem(req.getTasaAprobada());
        }

        // ── Actualizar datos complementarios del cliente ─────────────────────
        Cliente cliente = credito.getCliente();
        if (req.getContactoFamiliarNombre()   != null) cliente.setContactoFamiliarNombre(req.getContactoFamiliarNombre());
        if (req.getContactoFamiliarCelular()   != null) cliente.setContactoFamiliarCelular(req.getContactoFamiliarCelular());
        if (req.getViveCasaPropia()            != null) cliente.setViveCasaPropia(req.getViveCasaPropia());
        if (req.getDireccionActual()           != null) cliente.setDireccion(req.getDireccionActual());
        if (req.getDireccionTrabajo()          != null) cliente.setDireccionEmpresa(req.getDireccionTrabajo());
        if (req.getReferenciaTrabajo()         != null) cliente.setReferencia(req.getReferenciaTrabajo());
        if (req.getNumeroDocumento() != null && !req.getNumeroDocumento().isBlank()) 
            cliente.setNumeroDocumento(req.getNumeroDocumento());

        // ── Actualizar datos del usuario (Email y Celular) ───────────────────
        if (req.getEmail() != null && !req.getEmail().isBlank()) {
            // The email belongs to the client's user, the address the due-date and decision emails
            // are sent to.
            cliente.getUsuario().setEmail(req.getEmail());
        }
        if (req.getCelular() != null && !req.getCelular().isBlank()) {
            cliente.setCelular(req.getCelular());
        }
        if (req.getIngresoMensual() != null) {
            cliente.setIngresoMensual(req.getIngresoMensual());
        }

        // Campos que no tienen columna propia en el entity → los guardamos
        // en datosSolicitud (JSON libre)
        try {
            // Extra answers are merged into the JSON held in datosSolicitud. Stored keys are kept,
            // keys present in the request overwrite them, and stored JSON that cannot be read is
            // replaced by a map holding only the new keys.
            ObjectMapper mapper = new ObjectMapper();
            Map<String, Object> extra = new HashMap<>();
            // Leer datos existentes
            if (cliente.getDatosSolicitud() != null && !cliente.getDatosSolicitud().isBlank()) {
                try { extra = mapper.readValue(cliente.getDatosSolicitud(),
                        new TypeReference<Map<String, Object>>() {}); } catch (Exception ignored) {}
            }
            if (req.getAceptaTasa()      != null) extra.put("aceptaTasa",      req.getAceptaTasa());
            if (req.getAceptaContrato()  != null) extra.put("aceptaContrato",  req.getAceptaContrato());
            if (req.getFormaPago()       != null) extra.put("formaPago",       req.getFormaPago());
            if (req.getGarantia()        != null) extra.put("garantia",        req.getGarantia());
            if (req.getCuentaBancaria()  != null) extra.put("cuentaBancaria",  req.getCuentaBancaria());
            if (req.getBancoDeposito()   != null) extra.put("bancoDeposito",   req.getBancoDeposito());
            cliente.setDatosSolicitud(mapper.writeValueAsString(extra));
        } catch (Exception e) {
            System.err.println("Error serializando datos extra en revisión oficina: " + e.getMessage());
        }
        clienteRepositorio.save(cliente);
        creditoRepositorio.save(credito);
    }
}

/*
 * Aggregates every stored credit into the figures of a financial dashboard and returns them in one
 * ReporteDTO: twelve monthly series, a four-year earnings series and counts of credits per status.
 * Each credit is weighted by the share of its total already paid, so its interest and capital
 * count only in that proportion. A separate method renders a PDF that carries the title and the
 * filter values but none of the computed figures.
 */
package com.ralradex.infinityapi.servicio;

import com.lowagie.text.Document;
import com.lowagie.text.Font;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfWriter;
import com.ralradex.infinityapi.dto.ReporteDTO;
import com.ralradex.infinityapi.entidad.Credito;
import com.ralradex.infinityapi.repositorio.ClienteRepositorio;
import com.ralradex.infinityapi.repositorio.CreditoRepositorio;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Month;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Builds the financial report from credits whose fechaInicio falls in the requested year (and
 * month, when one is given). Amounts are bucketed by start month; the yearly earnings cover the
 * four years up to the requested one.
 */
@Service
public class ReporteService {

    @Autowired
    private CreditoRepositorio creditoRepositorio;

    @Autowired
    private ClienteRepositorio clienteRepositorio;

    public ReporteDTO generarReporte(Integer year, String mes, String sucursal) {
        // All credits are loaded and filtered in memory, so the cost grows with the whole table
        // rather than with the requested period.
        List<Credito> creditos = creditoRepositorio.findAll();

        // Inicializamos listas de 12 elementos (Enero-Diciembre)
        List<BigDecimal> gananciaMensual = initList();
        List<BigDecimal> capitalCancelado = initList();
        List<BigDecimal> interesesCancelados = initList();
        List<BigDecimal> montoARecibir = initList();
        List<BigDecimal> montoRecibido = initList();
        List<BigDecimal> perdidas = initList();

        // One counter per traffic-light colour; the estado chain below decides which one each
        // credit increments.
        long verde = 0, gris = 0, amarillo = 0, rojo = 0, negro = 0;

        // Filtro de mes: "todos", o el mes por número (3) o por nombre (marzo). No credit holds a
        // branch, so sucursal does not narrow the report.
        int mesFiltro = mes == null || "todos".equalsIgnoreCase(mes) ? 0 : mes.matches("\\d{1,2}") ? Integer.parseInt(mes)
                : Month.from(DateTimeFormatter.ofPattern("MMMM", new Locale("es")).parse(mes.toLowerCase())).getValue();

        // Evolución multianual: los cuatro años hasta el solicitado, con la ganancia de los
        // créditos que empezaron en cada uno
        List<String> anios = new ArrayList<>();
        List<BigDecimal> gananciaAnual = new ArrayList<>();
        // For a requested year Y the loop fills Y-3 to Y, so anios and gananciaAnual always hold
        // four slots, oldest first, with matching indexes.
        for (int anio = year - 3; anio <= year; anio++) {
            anios.add(String.valueOf(anio));
            gananciaAnual.add(BigDecimal.ZERO);
        }

        for (Credito c : creditos) {
            // The index is the offset from the window's first year, so a credit starting in Y-1
            // gets index 2. A null start date gets -1 and is skipped entirely, as is any year
            // outside the window.
            int yearIndex = c.getFechaInicio() != null ? c.getFechaInicio().getYear() - (year - 3) : -1;
            if (yearIndex >= 0 && yearIndex < anios.size()) {
                // Month values 1 to 12 become indexes 0 to 11 into the monthly lists.
                int monthIndex = c.getFechaInicio().getMonthValue() - 1;
                // The status is uppercased so the comparisons below ignore case; a null status
                // becomes empty and matches none of them.
                String estado = c.getEstado() != null ? c.getEstado().toUpperCase() : "";
                
                BigDecimal capital = c.getMontoCredito() != null ? c.getMontoCredito() : BigDecimal.ZERO;
                BigDecimal interes = c.getGananciaInteres() != null ? c.getGananciaInteres() : BigDecimal.ZERO;
                BigDecimal total = c.getMontoTotal() != null ? c.getMontoTotal() : BigDecimal.ZERO;
                BigDecimal debe = c.getDebeActualidad() != null ? c.getDebeActualidad() : BigDecimal.ZERO;
                
                // The paid amount is the total minus the outstanding debt, clamped at zero when
                // the debt exceeds the total.
                BigDecimal pagado = total.subtract(debe);
                if (pagado.compareTo(BigDecimal.ZERO) < 0) pagado = BigDecimal.ZERO;

                // Cálculo proporcional para reflejar flujo real de caja
                BigDecimal proporcion = total.compareTo(BigDecimal.ZERO) > 0 ? pagado.divide(total, 4, RoundingMode.HALF_UP) : BigDecimal.ZERO;
                // Worked example: with total 1200 and debe 300, pagado is 900 and proporcion is
                // 0.7500 (four decimals, rounded half-up, and zero when the total is not
                // positive). Interest of 200 then yields gananciaReal 150, and capital of 1000
                // yields capCancelado 750.
                BigDecimal gananciaReal = interes.multiply(proporcion);
                BigDecimal capCancelado = capital.multiply(proporcion);

                // Yearly earnings take every credit in the window before the year and month filter
                // applies, so mes does not narrow this series.
                gananciaAnual.set(yearIndex, gananciaAnual.get(yearIndex).add(gananciaReal));
                // Monthly figures and the traffic light count only the requested year and month.
                if (c.getFechaInicio().getYear() != year || (mesFiltro != 0 && monthIndex + 1 != mesFiltro)) {
                    continue;
                }

                // Acumular montos en los arrays de 12 meses
                gananciaMensual.set(monthIndex, gananciaMensual.get(monthIndex).add(gananciaReal));
                capitalCancelado.set(monthIndex, capitalCancelado.get(monthIndex).add(capCancelado));
                // This series receives the same gananciaReal as gananciaMensual, so the two series
                // are always equal.
                interesesCancelados.set(monthIndex, interesesCancelados.get(monthIndex).add(gananciaReal));
                // The full total is added whatever the status, while montoRecibido adds only the
                // paid part.
                montoARecibir.set(monthIndex, montoARecibir.get(monthIndex).add(total));
                montoRecibido.set(monthIndex, montoRecibido.get(monthIndex).add(pagado));

                // Calcular resumen por estado (semáforo)
                if ("PAGADO".equals(estado)) {
                    gris++;
                } else if ("ACTIVO".equals(estado)) {
                    verde++;
                } else if ("EN_MORA".equals(estado)) {
                    amarillo++;
                } else if ("VENCIDO".equals(estado)) {
                    rojo++;
                } else if ("COBRANZA_JUDICIAL".equals(estado) || "PERDIDA".equals(estado)) {
                    negro++;
                    // Losses record the amount still owed on credits in judicial collection or
                    // loss. A status outside this chain is counted in no colour.
                    perdidas.set(monthIndex, perdidas.get(monthIndex).add(debe));
                }
            }
        }

        return new ReporteDTO(
            gananciaMensual, 
            gananciaAnual, 
            anios, 
            capitalCancelado, 
            interesesCancelados,
            verde, gris, amarillo, rojo, negro,
            montoARecibir, 
            montoRecibido, 
            perdidas
        );
    }

    /**
     * Each call returns a new mutable list of twelve zeros, so the six series are updated
     * independently. Sharing BigDecimal.ZERO causes no trouble because BigDecimal is immutable.
     */
    private List<BigDecimal> initList() {
        return new ArrayList<>(Arrays.asList(
            BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO,
            BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO,
            BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO
        ));
    }

    /**
     * Genera un PDF con el título del reporte y los filtros aplicados
     */
    public byte[] generarReportePdf(Integer year, String mes, String sucursal) {
        try (ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            Document document = new Document();
            // Binds the writer to the in-memory stream. The document must be opened before content
            // is added and closed before the bytes are read.
            PdfWriter.getInstance(document, out);
            
            document.open();
            
            // Título
            Font fontTitle = new Font(Font.HELVETICA, 18, Font.BOLD);
            Paragraph titulo = new Paragraph("Reporte Financiero y Analíticas", fontTitle);
            titulo.setAlignment(Paragraph.ALIGN_CENTER);
            document.add(titulo);
            document.add(new Paragraph(" "));
            
            // Filtros
            Font fontText = new Font(Font.HELVETICA, 12, Font.NORMAL);
            document.add(new Paragraph("Filtros Aplicados:", fontText));
            document.add(new Paragraph("Año Fiscal: " + year, fontText));
            document.add(new Paragraph("Mes: " + mes, fontText));
            // mes and sucursal are printed as given, so a null value shows as "null".
            document.add(new Paragraph("Sucursal: " + sucursal, fontText));
            
            document.close();
            return out.toByteArray();
        } catch (Exception e) {
            // Any failure is only printed. Callers receive an empty array rather than an
            // exception, so a zero length is the only sign of failure.
            e.printStackTrace();
            return new byte[0];
        }
    }
}

/*
 * Serves financial report data for a dashboard and the same report as a downloadable PDF. Both
 * endpoints take the same year, month and branch filters and delegate to ReporteService. The
 * dashboard returns the service's DTO as JSON, while the export wraps the service's bytes with PDF
 * download headers.
 */
package com.ralradex.infinityapi.controlador;

import com.ralradex.infinityapi.dto.ReporteDTO;
import com.ralradex.infinityapi.servicio.ReporteService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/v1/reportes")
public class ReporteController {

    @Autowired
    private ReporteService reporteService;

    @GetMapping("/dashboard")
    public ResponseEntity<ReporteDTO> obtenerDatosDashboard(
            @RequestParam(defaultValue = "2026") Integer year,
            @RequestParam(defaultValue = "todos") String mes,
            @RequestParam(defaultValue = "todas") String sucursal) {

        ReporteDTO datos = reporteService.generarReporte(year, mes, sucursal);
        return ResponseEntity.ok(datos);
    }

    @GetMapping("/exportar-pdf")
    public ResponseEntity<byte[]> exportarPdf(
            @RequestParam(defaultValue = "2026") Integer year,
            @RequestParam(defaultValue = "todos") String mes,
            @RequestParam(defaultValue = "todas") String sucursal) {

        // El servicio devuelve el PDF generado como byte[]
        byte[] pdfBytes = reporteService.generarReportePdf(year, mes, sucursal);

        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_PDF);
        // Only the year goes into the file name, so exports for different months or branches of
        // 2026 all download as Reporte_Financiero_2026.pdf.
        headers.setContentDispositionFormData("filename", "Reporte_Financiero_" + year + ".pdf");
        // Tells the client to revalidate with the server instead of reusing a stored copy of the
        // report.
        headers.setCacheControl("must-revalidate, post-check=0, pre-check=0");

        return new ResponseEntity<>(pdfBytes, headers, HttpStatus.OK);
    }
}

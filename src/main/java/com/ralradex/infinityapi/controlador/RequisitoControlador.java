/*
 * Manages the requirements attached to a credit: it lists them per credit, creates them with a
 * default state, receives an uploaded document for one, and lets its state be set by hand. The
 * upload endpoint writes the file under the configured uploads directory, records a matching URL
 * on the requirement and marks it ENTREGADO. Validation afterwards replaces the state with
 * whatever value the client sends. A requirement therefore typically moves from PENDIENTE on
 * creation, to ENTREGADO on upload, to a client-chosen value.
 */
package com.ralradex.infinityapi.controlador;

import com.ralradex.infinityapi.entidad.Requisito;
import com.ralradex.infinityapi.repositorio.RequisitoRepositorio;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@RestController
@RequestMapping("/api/v1/requisitos")
public class RequisitoControlador {

    private final RequisitoRepositorio requisitoRepositorio;
    /**
     * Base directory taken from the uploads.directorio property; uploaded documents go into its
     * docs subfolder.
     */
    private final Path carpetaUploads;

    public RequisitoControlador(RequisitoRepositorio requisitoRepositorio,
            @Value("${uploads.directorio}") String carpetaUploads) {
        this.requisitoRepositorio = requisitoRepositorio;
        this.carpetaUploads = Path.of(carpetaUploads);
    }

    @GetMapping("/credito/{creditoId}")
    public ResponseEntity<List<Requisito>> listarPorCredito(@PathVariable Long creditoId) {
        return ResponseEntity.ok(requisitoRepositorio.findByCreditoId(creditoId));
    }

    @PostMapping
    public ResponseEntity<Requisito> crearRequisito(@RequestBody Requisito requisito) {
        // A body without estado is stored as PENDIENTE; a state that is supplied is kept exactly
        // as sent.
        if (requisito.getEstado() == null) requisito.setEstado("PENDIENTE");
        return ResponseEntity.ok(requisitoRepositorio.save(requisito));
    }

    @PostMapping("/{requisitoId}/subir")
    public ResponseEntity<Map<String, String>> subirDocumento(
            @PathVariable Long requisitoId,
            @RequestParam("archivo") MultipartFile archivo) throws IOException {

        Requisito requisito = requisitoRepositorio.findById(requisitoId)
                .orElseThrow(() -> new RuntimeException("Requisito no encontrado"));

        // El archivo se guarda en la carpeta de uploads, en la ruta que nombra su URL
        String url = "/uploads/docs/" + archivo.getOriginalFilename();
        // The URL and the disk path share the same file name, so an upload named x.pdf pairs
        // /uploads/docs/x.pdf with the file docs/x.pdf under the configured directory.
        Path destino = carpetaUploads.resolve("docs").resolve(archivo.getOriginalFilename()).toAbsolutePath();
        // Creates the docs folder on the first upload so the transfer has an existing directory to
        // write into.
        Files.createDirectories(destino.getParent());
        // The file is written before the database update, so if the transfer throws an IOException
        // the requirement keeps its previous URL and state.
        archivo.transferTo(destino);

        requisito.setUrlDocumento(url);
        requisito.setEstado("ENTREGADO");
        requisitoRepositorio.save(requisito);

        return ResponseEntity.ok(Map.of("mensaje", "Archivo subido exitosamente", "url", url));
    }

    @PutMapping("/{requisitoId}/validar")
    public ResponseEntity<Map<String, String>> validarRequisito(
            @PathVariable Long requisitoId,
            @RequestBody Map<String, String> payload) { // recibe {"estado": "<nuevo estado>"}

        Requisito requisito = requisitoRepositorio.findById(requisitoId)
                .orElseThrow(() -> new RuntimeException("Requisito no encontrado"));

        // A payload without the "estado" key yields null, which is then saved as the state and
        // appears as "null" in the returned message.
        String nuevoEstado = payload.get("estado");
        requisito.setEstado(nuevoEstado);
        requisitoRepositorio.save(requisito);

        return ResponseEntity.ok(Map.of("mensaje", "Requisito actualizado a " + nuevoEstado));
    }
}

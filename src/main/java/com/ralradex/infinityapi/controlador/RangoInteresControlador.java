/*
 * Exposes admin endpoints for interest-rate bands that belong to a credit type, reading and
 * writing them through two repositories and returning RangoInteresDTO objects in which the credit
 * type is reduced to its id. Listing maps either every stored band or the bands of one credit type
 * into DTOs. Creation first resolves the credit type, then checks the per-type count cap and the
 * order of the bounds, and only then saves. Every endpoint is restricted at class level to callers
 * holding the ADMIN or TRABAJADOR role.
 */
package com.ralradex.infinityapi.controlador;

import com.ralradex.infinityapi.dto.RangoInteresDTO;
import com.ralradex.infinityapi.entidad.RangoInteres;
import com.ralradex.infinityapi.entidad.TipoCredito;
import com.ralradex.infinityapi.repositorio.RangoInteresRepositorio;
import com.ralradex.infinityapi.repositorio.TipoCreditoRepositorio;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/v1/admin/rangos")
@PreAuthorize("hasAnyRole('ADMIN', 'TRABAJADOR')")
public class RangoInteresControlador {

    private final RangoInteresRepositorio rangoRepositorio;
    private final TipoCreditoRepositorio tipoCreditoRepositorio;

    public RangoInteresControlador(RangoInteresRepositorio rangoRepositorio, TipoCreditoRepositorio tipoCreditoRepositorio) {
        this.rangoRepositorio = rangoRepositorio;
        this.tipoCreditoRepositorio = tipoCreditoRepositorio;
    }

    // 1. Listar todos los rangos
    @GetMapping
    public ResponseEntity<List<RangoInteresDTO>> listarTodos() {
        // Each entity is flattened into a DTO whose last field is only the credit type's id, so
        // the JSON carries no nested credit type object.
        return ResponseEntity.ok(
                rangoRepositorio.findAll().stream()
                        .map(r -> new RangoInteresDTO(r.getId(), r.getMontoMinimo(), r.getMontoMaximo(), r.getTasaMensual(), r.getTipoCredito().getId()))
                        .collect(Collectors.toList())
        );
    }

    // 2. Listar rangos de un crédito específico
    @GetMapping("/tipo/{tipoId}")
    public ResponseEntity<List<RangoInteresDTO>> listarPorTipo(@PathVariable Long tipoId) {
        // Uses the same entity-to-DTO mapping as the full listing, limited to the bands whose
        // credit type id matches the path value.
        return ResponseEntity.ok(
                rangoRepositorio.findByTipoCreditoId(tipoId).stream()
                        .map(r -> new RangoInteresDTO(r.getId(), r.getMontoMinimo(), r.getMontoMaximo(), r.getTasaMensual(), r.getTipoCredito().getId()))
                        .collect(Collectors.toList())
        );
    }

    // 3. Crear nuevo rango validando las reglas de negocio
    @PostMapping
    public ResponseEntity<?> crearRango(@RequestBody RangoInteresDTO dto) {
        // An unknown tipoCreditoId throws a RuntimeException before either validation runs, so
        // that case does not produce the JSON error bodies returned below.
        TipoCredito tipo = tipoCreditoRepositorio.findById(dto.getTipoCreditoId())
                .orElseThrow(() -> new RuntimeException("Tipo de crédito no encontrado"));

        // Validación: Máximo 5 rangos por crédito
        List<RangoInteres> existentes = rangoRepositorio.findByTipoCreditoId(dto.getTipoCreditoId());
        // The cap counts the bands already stored for this type: with 4 existing, the insert goes
        // ahead and the total reaches 5; with 5 existing, the request is refused.
        if (existentes.size() >= 5) {
            return ResponseEntity.badRequest().body(Map.of("error", "Se permite un máximo de 5 rangos por tipo de crédito"));
        }

        // Validación: Monto mínimo estrictamente menor al máximo
        if (dto.getMontoMinimo().compareTo(dto.getMontoMaximo()) >= 0) {
            return ResponseEntity.badRequest().body(Map.of("error", "El monto mínimo debe ser menor al máximo"));
        }

        RangoInteres nuevo = new RangoInteres(dto.getMontoMinimo(), dto.getMontoMaximo(), dto.getTasaMensual(), tipo);
        RangoInteres guardado = rangoRepositorio.save(nuevo);
        // The saved entity is mapped back rather than the input DTO, so the response includes the
        // id assigned on save.
        return ResponseEntity.ok(new RangoInteresDTO(guardado.getId(), guardado.getMontoMinimo(), guardado.getMontoMaximo(), guardado.getTasaMensual(), guardado.getTipoCredito().getId()));
    }

    // 4. Eliminar rango
    @DeleteMapping("/{id}")
    public ResponseEntity<?> eliminarRango(@PathVariable Long id) {
        rangoRepositorio.deleteById(id);
        return ResponseEntity.ok(Map.of("mensaje", "Rango eliminado correctamente"));
    }
}

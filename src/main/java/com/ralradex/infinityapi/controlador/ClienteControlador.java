/*
 * Handles client profile endpoints under /api/v1/clientes, split between staff operations that act
 * on any client by id and self-service operations that act on the caller. The self-service
 * handlers resolve the Authentication name to a Usuario through UsuarioRepositorio, then get the
 * linked Cliente from ClienteServicio before reading it, updating it or attaching a spouse. The
 * spouse record is saved directly through ConyugeRepositorio. The roles named in the operation
 * summaries document the intended callers; this class makes no role check of its own.
 */
package com.ralradex.infinityapi.controlador;

import com.ralradex.infinityapi.dto.ClienteRequest;
import com.ralradex.infinityapi.entidad.Cliente;
import com.ralradex.infinityapi.entidad.Conyuge;
import com.ralradex.infinityapi.entidad.Usuario;
import com.ralradex.infinityapi.repositorio.ConyugeRepositorio;
import com.ralradex.infinityapi.repositorio.UsuarioRepositorio;
import com.ralradex.infinityapi.servicio.ClienteServicio;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.security.SecurityRequirement;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

import org.springframework.http.ResponseEntity;
import org.springframework.security.core.Authentication;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/v1/clientes")
@Tag(name = "Clientes", description = "Gestión de perfiles de clientes")
public class ClienteControlador {

    private final ClienteServicio clienteServicio;
    private final ConyugeRepositorio conyugeRepositorio;
    private final UsuarioRepositorio usuarioRepositorio;

    public ClienteControlador(ClienteServicio clienteServicio, ConyugeRepositorio conyugeRepositorio,
            UsuarioRepositorio usuarioRepositorio) {
        this.clienteServicio = clienteServicio;
        this.conyugeRepositorio = conyugeRepositorio;
        this.usuarioRepositorio = usuarioRepositorio;
    }

    @GetMapping
    @Operation(summary = "Listar todos los clientes (Solo Admin/Trabajador)")
    @SecurityRequirement(name = "bearerAuth")
    public ResponseEntity<List<Cliente>> listar() {
        return ResponseEntity.ok(clienteServicio.listarTodos());
    }

    @GetMapping("/{id}")
    @Operation(summary = "Obtener detalle de un cliente por ID (Solo Admin/Trabajador)")
    @SecurityRequirement(name = "bearerAuth")
    public ResponseEntity<Cliente> obtener(@PathVariable Long id) {
        return ResponseEntity.ok(clienteServicio.obtenerPorId(id));
    }

    @PutMapping("/{id}")
    @Operation(summary = "Actualizar datos de un cliente (Solo Admin/Trabajador)")
    @SecurityRequirement(name = "bearerAuth")
    public ResponseEntity<Cliente> actualizar(@PathVariable Long id, @RequestBody ClienteRequest request) {
        return ResponseEntity.ok(clienteServicio.actualizar(id, request));
    }

    @PatchMapping("/perfil")
    @Operation(summary = "Actualizar perfil propio (Solo Cliente)")
    @SecurityRequirement(name = "bearerAuth")
    public ResponseEntity<Cliente> actualizarPerfil(Authentication auth, @RequestBody ClienteRequest request) {
        // If no user matches the authenticated name, a plain RuntimeException with "Usuario no
        // encontrado" is thrown.
        Usuario usuario = usuarioRepositorio.findByEmail(auth.getName())
                .orElseThrow(() -> new RuntimeException("Usuario no encontrado"));
        return ResponseEntity.ok(clienteServicio.actualizarPerfil(usuario, request));
    }

    @PostMapping("/conyuge")
    @SecurityRequirement(name = "bearerAuth")
    public ResponseEntity<Conyuge> registrarConyuge(Authentication auth, @RequestBody Conyuge conyuge) {
        Usuario usuario = usuarioRepositorio.findByEmail(auth.getName())
                .orElseThrow(() -> new RuntimeException("Usuario no encontrado"));
        // The Cliente is derived from the caller's own user, so the spouse is always tied to the
        // caller's record.
        Cliente cliente = clienteServicio.obtenerPorUsuario(usuario);

        // Only the client's own spouse record can be updated; any other id in the body is ignored
        conyuge.setId(cliente.getConyuge() != null ? cliente.getConyuge().getId() : null);
        // Overwrites any client given in the body, so the spouse cannot be linked to a different
        // client.
        conyuge.setCliente(cliente);
        // With a null id the save inserts a new spouse row. With the existing id (for example, 7,
        // even when the body sent 99) it overwrites row 7 with the body's values.
        return ResponseEntity.ok(conyugeRepositorio.save(conyuge));
    }

    /**
     * Spring prefers this literal /perfil path over the /{id} pattern, so GET
     * /api/v1/clientes/perfil returns the caller's profile instead of treating "perfil" as an id;
     * PATCH on the same path updates it.
     */
    @GetMapping("/perfil")
    @SecurityRequirement(name = "bearerAuth")
    public ResponseEntity<Cliente> obtenerPerfil(Authentication auth) {
        Usuario usuario = usuarioRepositorio.findByEmail(auth.getName())
                .orElseThrow(() -> new RuntimeException("Usuario no encontrado"));
        return ResponseEntity.ok(clienteServicio.obtenerPorUsuario(usuario));
    }
}

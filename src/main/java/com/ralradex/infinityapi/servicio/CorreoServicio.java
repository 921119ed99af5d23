/*
 * Builds HTML email bodies and sends them through the injected JavaMailSender, each public method
 * filling one fixed template. Templates cover verification and recovery codes, 2FA and wallet
 * security codes, due-date reminders, credit request confirmation and decision, and generic
 * notices. Every public method passes recipient, subject and the finished HTML to
 * enviarCorreoHtml. That helper builds a multipart UTF-8 MimeMessage, marks the body as HTML and
 * sends it. A checked MessagingException is rethrown as an unchecked RuntimeException, so callers
 * never have to declare it. The mail sender is the only state, so concurrent calls share nothing
 * else.
 */
package com.ralradex.infinityapi.servicio;

import jakarta.mail.MessagingException;
import jakarta.mail.internet.MimeMessage;

import java.math.BigDecimal;

import org.springframework.mail.javamail.JavaMailSender;
import org.springframework.mail.javamail.MimeMessageHelper;
import org.springframework.stereotype.Service;
import org.springframework.web.util.HtmlUtils;

@Service
public class CorreoServicio {

	/**
	 * Injected by constructor and used for both creating and sending every message.
	 */
	private final JavaMailSender enviadorCorreo;

	public CorreoServicio(JavaMailSender enviadorCorreo) {
		this.enviadorCorreo = enviadorCorreo;
	}

	/**
	 * The code is placed in the highlighted box through the single %s. The 15-minute expiry is
	 * only text in the mail and is not tracked by this class.
	 */
	public void enviarCodigoVerificacion(String destinatario, String codigo) {
		String asunto = "Verifica tu cuenta - Infinity Capital";
		String contenidoHtml = """
					<div style="font-family: Arial, sans-serif; padding: 20px; border: 1px solid #ddd; max-width: 500px;">
					    <h2 style="color: #2c3e50;">Bienvenido a Infinity Capital</h2>
					    <p>Hola,</p>
					    <p>Gracias por registrarte. Para activar tu cuenta, usa el siguiente código:</p>
					    <div style="background-color: #f8f9fa; padding: 15px; text-align: center; font-size: 24px; font-weight: bold; letter-spacing: 5px; color: #0d6efd; border-radius: 5px;">
					        %s
					    </div>
					    <p style="margin-top: 20px;">Este código expira en 15 minutos.</p>
					    <hr>
					    <p style="font-size: 12px; color: #777;">Si no solicitaste este registro, ignora este correo.</p>
					</div>
					""".formatted(codigo);

		enviarCorreoHtml(destinatario, asunto, contenidoHtml);
	}

	/**
	 * Same layout as the verification mail, with red accents and recovery wording. The code is
	 * inserted unchanged at %s.
	 */
	public void enviarCodigoRecuperacionContrasena(String destinatario, String codigo) {
		String asunto = "Recuperación de Contraseña - Infinity Capital";
		String contenidoHtml = """
					<div style="font-family: Arial, sans-serif; padding: 20px; border: 1px solid #ddd; max-width: 500px;">
					    <h2 style="color: #e74c3c;">Recuperación de Contraseña</h2>
					    <p>Hola,</p>
					    <p>Recibimos una solicitud para restablecer tu contraseña. Usa el siguiente código:</p>
					    <div style="background-color: #f8f9fa; padding: 15px; text-align: center; font-size: 24px; font-weight: bold; letter-spacing: 5px; color: #e74c3c; border-radius: 5px;">
					        %s
					    </div>
					    <p style="margin-top: 20px;">Este código expira en 15 minutos.</p>
					    <hr>
					    <p style="font-size: 12px; color: #777;">Si no solicitaste este cambio, ignora este correo o contacta a soporte.</p>
					</div>
					""".formatted(codigo);

		enviarCorreoHtml(destinatario, asunto, contenidoHtml);
	}

	/**
	 * Green-accented template for codes that authorize an operation. Like the others it only
	 * formats and sends, and does not store the code.
	 */
	public void enviarCodigo2FA(String destinatario, String codigo) {
		String asunto = "Código de Verificación - Infinity Capital";
		String contenidoHtml = """
					<div style="font-family: Arial, sans-serif; padding: 20px; border: 1px solid #ddd; max-width: 500px;">
					    <h2 style="color: #27ae60;">Verificación de Seguridad</h2>
					    <p>Hola,</p>
					    <p>Solicitaste un código de verificación para autorizar una operación. Usa el siguiente código:</p>
					    <div style="background-color: #f8f9fa; padding: 15px; text-align: center; font-size: 24px; font-weight: bold; letter-spacing: 5px; color: #27ae60; border-radius: 5px;">
					        %s
					    </div>
					    <p style="margin-top: 20px;">Este código expira en 15 minutos.</p>
					    <hr>
					    <p style="font-size: 12px; color: #777;">Si no solicitaste este código, tu cuenta podría estar comprometida. Contacta a soporte inmediatamente.</p>
					</div>
					""".formatted(codigo);

		enviarCorreoHtml(destinatario, asunto, contenidoHtml);
	}

	/**
	 * mensaje is inserted as-is inside the highlighted box, so HTML markup passed by the caller is
	 * rendered.
	 */
	public void enviarNotificacionVencimiento(String destinatario, String mensaje) {
		String asunto = "Aviso de Vencimiento de Crédito - Infinity Capital";
		String contenidoHtml = """
					<div style="font-family: Arial, sans-serif; padding: 20px; border: 1px solid #ddd; max-width: 500px;">
					    <h2 style="color: #f39c12;">Aviso de Próximo Vencimiento</h2>
					    <p>Hola,</p>
					    <p>Te recordamos que tienes un crédito próximo a vencer.</p>
					    <div style="background-color: #fcf8e3; padding: 15px; border-radius: 5px; color: #8a6d3b; border: 1px solid #faebcc;">
					        %s
					    </div>
					    <p style="margin-top: 20px;">Por favor, asegúrate de estar al día con tus pagos para evitar cargos por mora.</p>
					    <hr>
					    <p style="font-size: 12px; color: #777;">Infinity Capital - Tu socio financiero.</p>
					</div>
					""".formatted(mensaje);

		enviarCorreoHtml(destinatario, asunto, contenidoHtml);
	}

	/**
	 * Single send point for all templates. The subject and recipient are set on the helper, and
	 * the body is sent as HTML in UTF-8 so accented characters survive.
	 */
	private void enviarCorreoHtml(String destinatario, String asunto, String contenidoHtml) {
		try {
			MimeMessage mensaje = enviadorCorreo.createMimeMessage();
			// The true argument makes the message multipart, and the charset applies to both
			// subject and body.
			MimeMessageHelper ayudante = new MimeMessageHelper(mensaje, true, "UTF-8");

			ayudante.setTo(destinatario);
			ayudante.setSubject(asunto);

			// El segundo parámetro 'true' indica que el contenido es HTML
			ayudante.setText(contenidoHtml, true);

			enviadorCorreo.send(mensaje);
		} catch (MessagingException e) {
			// The original exception is kept as the cause. Spring's own MailException from send is
			// unchecked and is not caught here, so it reaches the caller unchanged.
			throw new RuntimeException("Error al enviar el correo: " + e.getMessage(), e);
		}
	}

	/**
	 * The client name is HTML-escaped, while currency and amount are inserted in that order
	 * through %s. For example tipoMoneda "USD" and monto 1500.00 render as "USD 1500.00", with
	 * BigDecimal's toString form.
	 */
	public void enviarConfirmacionSolicitud(String destinatario, String nombreCliente, BigDecimal monto,
			String tipoMoneda) {
		String asunto = "Solicitud de Crédito Recibida - Infinity Capital";
		String contenidoHtml = """
					<div style="font-family: Arial, sans-serif; padding: 20px; border: 1px solid #ddd; max-width: 500px;">
					    <h2 style="color: #2c3e50;">¡Hemos recibido tu solicitud!</h2>
					    <p>Hola <b>%s</b>,</p>
					    <p>Tu solicitud de crédito por <b> %s %s</b> ha sido registrada exitosamente y se encuentra en proceso de evaluación.</p>
					    <p>Pronto uno de nuestros analistas revisará tu caso.</p>
					    <hr>
					    <p style="font-size: 12px; color: #777;">Infinity Capital - Tu socio financiero.</p>
					</div>
					""".formatted(HtmlUtils.htmlEscape(nombreCliente, "UTF-8"), tipoMoneda, monto);

		enviarCorreoHtml(destinatario, asunto, contenidoHtml);
	}

	/**
	 * The state is compared case-insensitively against fixed values. For example "aprobado" counts
	 * as approved. A null or unrecognised state falls to the rejection branch, because
	 * equalsIgnoreCase with a null argument returns false.
	 */
	public void enviarDecisionSolicitud(String destinatario, String nombreCliente, String estado,
			BigDecimal monto, Integer plazo, String observaciones) {
		String asunto = "Actualización de tu Solicitud - Infinity Capital";
		String color;
		String decisionText;

		if ("APROBADO".equalsIgnoreCase(estado)) {
			color = "#27ae60";
			decisionText = "¡Felicidades! Tu solicitud ha sido <b>aprobada</b>.";
		} else if ("PENDIENTE_REQUISITOS".equalsIgnoreCase(estado)) {
			color = "#f39c12";
			decisionText = "Hemos revisado tu solicitud. Para continuar, requerimos que presentes <b>documentación adicional</b>.";
		} else if ("EN_REVISION_HISTORIAL".equalsIgnoreCase(estado)
				|| "EN_EVALUACION".equalsIgnoreCase(estado)) {
			color = "#3498db";
			// Underscores become spaces and the caller's case is kept, so "EN_EVALUACION" shows as
			// "EN EVALUACION" and "en_evaluacion" as "en evaluacion".
			decisionText = "Tu solicitud se encuentra actualmente <b>"
					+ estado.replace("_", " ") + "</b>. Nuestro equipo te informará pronto.";
		} else {
			color = "#e74c3c";
			decisionText = "Lo sentimos, tu solicitud ha sido <b>rechazada</b> en esta ocasión.";
		}

		// Starts empty, so a non-approved state without observations leaves the fourth template
		// slot blank.
		String detalles = "";
		if ("APROBADO".equalsIgnoreCase(estado)) {
			// Amount and term appear only on approval and are concatenated directly. A null plazo
			// or monto prints as the text "null".
			detalles = "<p>Monto Aprobado: <b>" + monto + "</b></p>" +
					"<p>Plazo (Meses): <b>" + plazo + "</b></p>";
		}

		// Observations that are null, empty or only whitespace are omitted. Otherwise the box's
		// left border reuses the state colour chosen above.
		if (observaciones != null && !observaciones.trim().isEmpty()) {
			detalles += "<div style='margin-top: 15px; padding: 10px; background-color: #f8f9fa; border-left: 4px solid "
					+ color + ";'>" +
					"<p style='margin: 0; font-size: 13px; color: #555;'><b>Observaciones:</b> " + observaciones
					+ "</p></div>";
		}

		// The four %s slots are filled in order: colour, escaped client name, the decision
		// sentence (which carries its own bold markup) and the details block.
		String contenidoHtml = """
					<div style="font-family: Arial, sans-serif; padding: 20px; border: 1px solid #ddd; max-width: 500px;">
					    <h2 style="color: %s;">Estado de Solicitud de Crédito</h2>
					    <p>Hola <b>%s</b>,</p>
					    <p>%s</p>
					    %s
					    <hr>
					    <p style="font-size: 12px; color: #777;">Infinity Capital - Siempre contigo.</p>
					</div>
					""".formatted(color, HtmlUtils.htmlEscape(nombreCliente, "UTF-8"), decisionText, detalles);

		enviarCorreoHtml(destinatario, asunto, contenidoHtml);
	}

	/**
	 * The operation name appears in both the subject and the heading. This template says the code
	 * expires in 10 minutes, not 15.
	 */
	public void enviarCodigoSeguridadBilletera(String destinatario, String codigo, String operacion) {
		String asunto = "Código de Seguridad: " + operacion + " - Infinity Capital";
		String contenidoHtml = """
				<div style="font-family: 'Segoe UI', Tahoma, Geneva, Verdana, sans-serif; padding: 30px; background-color: #f4f7f6; border-radius: 10px; max-width: 600px; margin: auto; border: 1px solid #e1e4e8;">
				    <div style="text-align: center; margin-bottom: 20px;">
				        <h1 style="color: #6366f1; margin-bottom: 5px;">Infinity Capital</h1>
				        <p style="color: #64748b; font-size: 14px; margin: 0;">Seguridad y Confianza Financiera</p>
				    </div>
				    <div style="background-color: #ffffff; padding: 25px; border-radius: 8px; box-shadow: 0 4px 6px -1px rgba(0, 0, 0, 0.1);">
				        <h2 style="color: #1e293b; margin-top: 0; border-bottom: 2px solid #f1f5f9; padding-bottom: 10px;">Verificación de [OPERACION]</h2>
				        <p style="color: #475569; line-height: 1.6;">Hola,</p>
				        <p style="color: #475569; line-height: 1.6;">Has solicitado realizar una operación sensible en tu billetera virtual. Para confirmar tu identidad y proceder con la operación, utiliza el siguiente código:</p>

				        <div style="background-color: #6366f1; color: #ffffff; padding: 20px; text-align: center; font-size: 32px; font-weight: bold; letter-spacing: 12px; border-radius: 6px; margin: 25px 0;">
				            [CODIGO]
				        </div>

				        <p style="color: #475569; font-size: 14px; text-align: center; margin-bottom: 25px;">Este código es de un solo uso y expirará en <b>10 minutos</b>.</p>

				        <div style="background-color: #fffbeb; border-left: 4px solid #f59e0b; padding: 15px; margin-bottom: 20px;">
				            <p style="color: #92400e; font-size: 13px; margin: 0;"><b>¡IMPORTANTE!</b> Si tú no solicitaste esta operación, tu cuenta podría estar en riesgo. Por favor, cambia tu contraseña inmediatamente y contacta a nuestro equipo de soporte.</p>
				        </div>
				    </div>
				    <p style="text-align: center; color: #94a3b8; font-size: 12px; margin-top: 25px;">
				        &copy; 2026 Infinity Capital. Todos los derechos reservados.<br>
				        Este es un mensaje automático, por favor no respondas a este correo.
				    </p>
				</div>
				""".replace("[OPERACION]", operacion).replace("[CODIGO]", codigo);

		enviarCorreoHtml(destinatario, asunto, contenidoHtml);
	}

	/**
	 * The caller supplies the subject directly. mensaje goes into the body unchanged through %s,
	 * so any markup it contains is rendered.
	 */
	public void enviarNotificacionGenerica(String destinatario, String asunto, String mensaje) {
		String contenidoHtml = """
					<div style="font-family: Arial, sans-serif; padding: 20px; border: 1px solid #ddd; max-width: 500px; border-radius: 8px;">
					    <h2 style="color: #2c3e50;">Infinity Capital - Notificación</h2>
					    <p>Hola,</p>
					    <div style="background-color: #f8f9fa; padding: 15px; border-radius: 5px; color: #333; line-height: 1.5;">
					        %s
					    </div>
					    <hr style="margin-top: 25px; border: 0; border-top: 1px solid #eee;">
					    <p style="font-size: 12px; color: #777;">Atentamente,<br>El equipo de Infinity Capital</p>
					</div>
					""".formatted(mensaje);

		enviarCorreoHtml(destinatario, asunto, contenidoHtml);
	}
}

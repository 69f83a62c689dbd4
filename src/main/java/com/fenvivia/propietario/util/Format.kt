package com.fenvivia.propietario.util

import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.fenvivia.propietario.net.ApiClient
import com.fenvivia.propietario.net.SessionManager
import com.fenvivia.propietario.ui.LoginActivity
import java.text.NumberFormat
import java.util.Locale

private val VE = Locale("es", "VE")

/** Importe en dólares, formato VE, 2 decimales. */
fun fmtUsd(v: Double): String {
    val f = NumberFormat.getNumberInstance(VE).apply { minimumFractionDigits = 2; maximumFractionDigits = 2 }
    // Uses the VE grouping, so 1234.5 gives "$1.234,50".
    return "$" + f.format(v)
}

/** Formato VE (coma decimal, punto miles), 2 decimales. */
fun fmtBs(v: Double): String {
    val f = NumberFormat.getNumberInstance(VE).apply { minimumFractionDigits = 2; maximumFractionDigits = 2 }
    return "Bs " + f.format(v)
}

/** ISO yyyy-MM-dd → dd/MM/yyyy. */
fun fechaEs(iso: String?): String {
    if (iso.isNullOrBlank()) return "—"
    // Non-blank input must have at least 10 characters; this keeps only the date, so
    // "2026-06-15T10:00" becomes "15/06/2026".
    val d = iso.substring(0, 10)
    val p = d.split("-")
    return if (p.size == 3) "${p[2]}/${p[1]}/${p[0]}" else iso
}

/** Periodo "yyyy-MM" → "Junio 2026". */
fun periodoEs(per: String): String {
    val meses = listOf("", "enero", "febrero", "marzo", "abril", "mayo", "junio",
        "julio", "agosto", "septiembre", "octubre", "noviembre", "diciembre")
    val p = per.split("-")
    if (p.size != 2) return per
    val m = p[1].toIntOrNull() ?: return per
    // Index 0 is empty, so month 0 or out of range leaves only the year and trim drops the leading
    // space: "2026-13" gives "2026".
    val mes = if (m in 0..meses.lastIndex) meses[m] else ""
    return "$mes ${p[0]}".trim().replaceFirstChar { it.uppercase() }
}

/** Título de una cuota = su nombre de tipo; si está vacío, el concepto, y si no, "Cuota". */
fun tituloCuota(tipoNombre: String, concepto: String): String =
    tipoNombre.ifBlank { concepto }.ifBlank { "Cuota" }

/** Subtítulo (descripción del tipo) + concepto, sin duplicar el nombre; null si no hay nada. */
fun detalleCuota(tipoNombre: String, tipoDescripcion: String, concepto: String): String? {
    val partes = buildList {
        if (tipoDescripcion.isNotBlank()) add(tipoDescripcion)
        // Concepto equal to the type name is already the title, so it is left out.
        if (concepto.isNotBlank() && concepto != tipoNombre) add(concepto)
    }
    return partes.joinToString(" · ").ifEmpty { null }
}

/** Si el mensaje del error indica una sesión caducada o no autorizada. */
fun esErrorSesion(e: Exception): Boolean {
    val m = (e.message ?: "").lowercase()
    // "sesi" matches both "sesión" and "sesion".
    return m.contains("login") || m.contains("sesi") || m.contains("expirado") || m.contains("autorizado")
}

/** versionName de la app, o "" si no se puede leer. */
fun versionApp(ctx: Context): String =
    try { ctx.packageManager.getPackageInfo(ctx.packageName, 0).versionName ?: "" } catch (_: Exception) { "" }

/** Toast corto (o largo) desde cualquier Fragment. */
fun Fragment.toast(msg: String, largo: Boolean = false) =
    Toast.makeText(requireContext(), msg, if (largo) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show()

/** Cierre de sesión explícito: borra cookies y el token CSRF y vuelve al login. */
fun Fragment.irALogin() {
    ApiClient.cookies?.limpiar()
    SessionManager(requireContext()).csrf = ""
    // Clearing the task stops Back from returning to screens of the closed session.
    startActivity(Intent(requireContext(), LoginActivity::class.java)
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
}

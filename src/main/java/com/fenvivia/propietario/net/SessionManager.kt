package com.fenvivia.propietario.net

import android.content.Context

import androidx.core.content.edit

/** URL base configurable + identificación del condómino de la sesión actual. */
class SessionManager(context: Context) {
    private val prefs = context.getSharedPreferences("fenvivia", Context.MODE_PRIVATE)

    /** Base del servidor; se guarda sin espacios ni barras finales. */
    var baseUrl: String
        get() = prefs.getString("base_url", URL_SERVIDOR) ?: URL_SERVIDOR
        set(v) = prefs.edit { putString("base_url", v.trim().trimEnd('/')) }

    /** Email de la sesión actual. */
    var email: String
        get() = prefs.getString("email", "") ?: ""
        set(v) = prefs.edit { putString("email", v) }

    /** Token CSRF de la sesión web. Vacío = sin sesión. */
    var csrf: String
        get() = prefs.getString("csrf", "") ?: ""
        set(v) = prefs.edit { putString("csrf", v) }

    fun haySesion() = csrf.isNotEmpty()

    companion object {
        const val URL_SERVIDOR = "https://portal-propietarios.example"
    }
}

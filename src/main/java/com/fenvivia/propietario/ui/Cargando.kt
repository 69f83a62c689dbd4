package com.fenvivia.propietario.ui

import android.app.ProgressDialog
import android.content.Context

/** Indicador de carga modal; uno solo a la vez (si ya se muestra, solo cambia el texto). */
@Suppress("DEPRECATION")
object Cargando {
    private var dialogo: ProgressDialog? = null

    fun mostrar(context: Context, texto: String = "Cargando…") {
        val d = dialogo
        if (d != null && d.isShowing) { d.setMessage(texto); return }
        dialogo = ProgressDialog.show(context, null, texto, true, false)
    }

    fun ocultar() {
        dialogo?.dismiss()
        dialogo = null
    }
}

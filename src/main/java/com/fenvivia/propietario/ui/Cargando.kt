package com.fenvivia.propietario.ui

import android.app.ProgressDialog
import android.content.Context

/**
 * Indicador de carga modal; uno solo a la vez (si ya se muestra, solo cambia el texto).
 * Las llamadas se anidan: sigue visible mientras quede algún [mostrar] sin su [ocultar].
 */
@Suppress("DEPRECATION")
object Cargando {
    private var dialogo: ProgressDialog? = null
    private var abiertos = 0

    fun mostrar(context: Context, texto: String = "Cargando…") {
        abiertos++
        val d = dialogo
        if (d != null && d.isShowing) { d.setMessage(texto); return }
        dialogo = ProgressDialog.show(context, null, texto, true, false)
    }

    /** Cierra un [mostrar]; sin ninguno abierto (p. ej. onDestroyView tras la carga) no hace nada. */
    fun ocultar() {
        if (abiertos == 0 || --abiertos > 0) return
        dialogo?.dismiss()
        dialogo = null
    }
}

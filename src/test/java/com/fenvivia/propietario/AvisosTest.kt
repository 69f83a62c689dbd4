/*
 * Tests the Avisos tab of MainActivity against Portal's notices: how new items are shown, how they
 * drop out of the list once opened, and the list of read items. It also tests replying to a
 * message and writing a new one. Each send is checked against what Portal recorded.
 */
package com.fenvivia.propietario

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.fenvivia.propietario.ui.MainActivity
import com.fenvivia.propietario.util.fechaEs
import java.time.YearMonth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import stubs.Portal

class AvisosTest : ConPortal() {
    /**
     * Logs in, waits for the first load, switches to Avisos, and waits until both of Portal's
     * unread items are bound as rows.
     */
    private fun avisos(): MainActivity {
        val a = principal().get()
        esperarCarga()
        a.seleccionarTab(R.id.nav_avisos)
        esperar { a.findViewById<RecyclerView>(R.id.rvAvisos)?.childCount == 2 }
        return a
    }

    private fun MainActivity.filas() = findViewById<RecyclerView>(R.id.rvAvisos)

    private fun enviar(d: AlertDialog, vararg textos: String) {
        // zip stops at the shorter list, so fields without a given text are left as they are.
        vistas<EditText>(d.window!!.decorView).zip(textos).forEach { (e, t) -> e.setText(t) }
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun avisosNuevosYLeidos() {
        val a = avisos()
        val mes = YearMonth.now()
        // Row 0 is a board notice with a dot marker and "Cartelera". Row 1 is a message showing
        // the sender's initials, a "De:" line, and a Responder button. Expected dates are built
        // from the current month, so the check does not depend on the day the test runs.
        assertEquals("◉\nCorte de agua\nCartelera · ${fechaEs("$mes-02")}\nEl jueves no habrá agua de 8 a 12.\n", textos(a.filas().getChildAt(0)))
        assertEquals("MG\nSu pago fue recibido\nDe: María González · ${fechaEs("${mes.minusMonths(1)}-10")}\n" +
            "Gracias, su abono quedó registrado.\nResponder\n", textos(a.filas().getChildAt(1)))

        a.filas().getChildAt(0).performClick()
        assertEquals("Corte de agua", esperarDialogo().findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text)
        // Opening a notice shows it in a dialog and marks it seen in Portal, which drops it from
        // the new list: 2 rows become 1.
        esperar { a.filas().adapter!!.itemCount == 1 }
        assertTrue(Portal.avisos.first { it.id == 1 }.visto)
        a.filas().getChildAt(0).performClick()
        // Opening the last unread item empties the list, and the empty label replaces it.
        esperar { a.findViewById<View>(R.id.tvVacio).visibility == View.VISIBLE }
        assertEquals("Sin avisos nuevos", a.findViewById<TextView>(R.id.tvVacio).text)

        a.findViewById<View>(R.id.btnLeidos).performClick()
        // btnLeidos switches to the read items, three here, and hides the empty label.
        esperar { a.filas().adapter?.itemCount == 3 }
        assertEquals(View.GONE, a.findViewById<View>(R.id.tvVacio).visibility)
        assertTrue(textos(a.filas()).contains("Corte de agua"))
    }

    @Test
    fun responderUnMensaje() {
        val a = avisos()
        a.filas().getChildAt(1).findViewById<View>(R.id.btnResponder).performClick()
        // A blank reply is refused before any request is sent, so Portal.escritos stays empty.
        enviar(esperarDialogo(), "  ")
        esperarToast("Escriba su respuesta.")
        assertTrue(Portal.escritos.isEmpty())
        a.filas().getChildAt(1).findViewById<View>(R.id.btnResponder).performClick()
        enviar(esperarDialogo(), "Gracias por confirmar.")
        esperarToast("Respuesta enviada.")
        val r = Portal.escritos.single()
        // The reply carries the id of the message it answers, which is 2.
        assertEquals(listOf(2, "Gracias por confirmar."), listOf(r.respondeA, r.cuerpo))
    }

    @Test
    fun escribirALaAdministracion() {
        val a = avisos()
        a.findViewById<View>(R.id.btnEscribir).performClick()
        // An empty body is refused even when the subject is filled.
        enviar(esperarDialogo(), "Filtración", "")
        esperarToast("Asunto y mensaje son obligatorios.")
        a.findViewById<View>(R.id.btnEscribir).performClick()
        enviar(esperarDialogo(), "Filtración", "Hay una filtración en el pasillo del piso 3.")
        esperarToast("Mensaje enviado.")
        val m = Portal.escritos.single()
        // A new message has no respondeA.
        assertEquals(listOf("Filtración", "Hay una filtración en el pasillo del piso 3.", null), listOf(m.asunto, m.cuerpo, m.respondeA))
    }
}

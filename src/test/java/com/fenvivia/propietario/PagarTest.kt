/*
 * Tests the Pagar tab. It covers choosing installments and switching currency, with banks and
 * payment types filtered by currency and by bank. It covers pasting a reference, attaching a
 * receipt, and the form's refusals. It checks the report that reaches Portal. The helpers drive
 * the dropdowns and buttons as a user would, so the app's own listeners run.
 */
package com.fenvivia.propietario

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.fenvivia.propietario.ui.MainActivity
import java.io.File
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.Portal

class PagarTest : ConPortal() {
    private fun pagar(): MainActivity {
        val a = principal().get()
        esperarCarga()
        a.seleccionarTab(R.id.nav_pagar)
        // $85,00 is the total of the installments checked when the tab opens.
        esperar { a.texto(R.id.tvTotal) == "Total: $85,00" }
        return a
    }

    private fun MainActivity.texto(id: Int) = findViewById<TextView>(id).text.toString()
    private fun MainActivity.elegir(id: Int, posicion: Int) = findViewById<AutoCompleteTextView>(id).let {
        // Passing false keeps the dropdown from filtering. The item listener is called by hand
        // because setText alone does not fire it.
        it.setText(it.adapter.getItem(posicion).toString(), false)
        it.onItemClickListener.onItemClick(null, null, posicion, 0)
    }
    private fun MainActivity.opciones(id: Int) = findViewById<AutoCompleteTextView>(id).adapter.let { ad -> (0 until ad.count).map { ad.getItem(it) } }
    /**
     * The helper taps Reportar, drains the main looper once, and returns the latest toast. That is
     * enough for refusals decided before any request.
     */
    private fun MainActivity.reportar(): String {
        findViewById<View>(R.id.btnReportar).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun reportarUnPago() {
        val a = pagar()
        val hoy = LocalDate.now().toString()
        // The first two installments start checked and the third does not. chkTodas checks all
        // three: $85,00 becomes $112,00, shown with its bolívar equivalent.
        assertEquals(listOf(true, true, false), vistas<CheckBox>(a.findViewById(R.id.rvPagar)).map { it.isChecked })
        assertTrue(textos(a.findViewById(R.id.llMetodos)).contains("Zelle (USD)\npagos@condominio.example"))
        a.findViewById<View>(R.id.chkTodas).performClick()
        assertEquals("Total: $112,00", a.texto(R.id.tvTotal))
        assertEquals("≈ Bs 4.480,00", a.texto(R.id.tvTotalBs))

        assertEquals(listOf("Bank of America (USD)"), a.opciones(R.id.spBanco))
        assertEquals(listOf("Zelle"), a.opciones(R.id.spTipo))
        // Position 1 is VES. The total is converted, the amount field gets the plain decimal
        // 4480.00, and the bank and type lists switch to VES entries.
        a.elegir(R.id.spMoneda, 1)
        assertEquals("Total: Bs 4.480,00", a.texto(R.id.tvTotal))
        assertEquals("4480.00", a.texto(R.id.etMonto))
        assertEquals(listOf("Banesco (VES)", "Mercantil (VES)"), a.opciones(R.id.spBanco))
        assertEquals(listOf("Pago móvil", "Transferencia"), a.opciones(R.id.spTipo))
        // Bank 1 narrows the types to Transferencia. Going back to bank 0 restores both types.
        a.elegir(R.id.spBanco, 1)
        assertEquals(listOf("Transferencia"), a.opciones(R.id.spTipo))
        a.elegir(R.id.spBanco, 0)

        a.getSystemService(ClipboardManager::class.java).setPrimaryClip(ClipData.newPlainText("ref", " 12 34 56 "))
        // The field's end icon pastes the clipboard with spaces removed: " 12 34 56 " becomes
        // "123456".
        a.findViewById<View>(com.google.android.material.R.id.text_input_end_icon).performClick()
        assertEquals("123456", a.texto(R.id.etReferencia))

        a.findViewById<View>(R.id.btnComprobante).performClick()
        // The receipt picker is an ACTION_GET_CONTENT request, answered here with a file URI.
        val pedido = shadowOf(a).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pedido.intent.action)
        val foto = File(a.cacheDir, "recibo.jpg").apply { writeText("imagen del comprobante") }
        shadowOf(a).receiveResult(pedido.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(foto)))

        a.findViewById<TextView>(R.id.etFecha).text = LocalDate.now().plusDays(1).toString()
        // A date after today is refused, and so is an amount of 0.
        assertEquals("La fecha del pago no puede ser mayor a hoy.", a.reportar())
        a.findViewById<TextView>(R.id.etFecha).text = hoy
        a.findViewById<TextView>(R.id.etMonto).text = "0"
        assertEquals("Ingrese el monto.", a.reportar())
        a.findViewById<TextView>(R.id.etMonto).text = "4480.00"

        a.reportar()
        val d = esperarDialogo()
        // The confirmation dialog lists the whole report, 3 installments included, before anything
        // is sent.
        assertTrue(textos(d.window!!.decorView).contains("Monto: Bs 4.480,00 (VES)\nBanco: Banesco\nMétodo: Pago móvil\n" +
            "Referencia: 123456\nFecha: $hoy\nCuotas: 3 ($112,00)\nComprobante: adjunto"))
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        esperarToast("Pago reportado. La administración lo revisará.")
        val p = Portal.pagos.last()
        // Portal stores the VES amount, its USD value of 112, bank and type id 1 for the first
        // entry of each list, and installments 2, 3 and 4.
        assertEquals(listOf("VES", 4480.0, 112.0, 1, 1, "123456", hoy, "pendiente", listOf(2, 3, 4)),
            listOf(p.moneda, p.monto, p.montoUsd, p.bancoId, p.tipoPagoId, p.referencia, p.fecha, p.estado, p.cuotas))
        assertEquals("imagen del comprobante", String(p.comprobante!!))
        esperar { a.texto(R.id.tvTotal) == "Total: $85,00" }
        a.seleccionarTab(R.id.nav_deuda)
        // After the report the form shows $85,00 again, and the debt tab marks three installments
        // as reportado: four pieces after the split.
        esperar { textos(a.findViewById(R.id.contTabla)).split("reportado").size == 4 }
    }

    @Test
    fun comprobacionesDelReporte() {
        // With only VES types left, the USD form starts with no type, so the report is refused for
        // missing bank and method.
        Portal.tiposPago = Portal.tiposPago.filter { it["moneda"] == "VES" }
        val a = pagar()
        assertEquals(listOf<Any>(), a.opciones(R.id.spTipo))
        assertEquals("Seleccione banco y método de pago.", a.reportar())
        a.findViewById<View>(R.id.chkTodas).performClick()
        // Two taps on chkTodas leave every installment unchecked.
        a.findViewById<View>(R.id.chkTodas).performClick()
        assertEquals("Seleccione al menos una cuota.", a.reportar())

        // Without reference or receipt the report still goes.
        val rv = a.findViewById<RecyclerView>(R.id.rvPagar)
        // The third row is scrolled in so its view holder exists before its only CheckBox is
        // tapped, leaving installment 4 as the sole choice.
        rv.scrollToPosition(2)
        esperar { rv.findViewHolderForAdapterPosition(2) != null }
        vistas<CheckBox>(rv.findViewHolderForAdapterPosition(2)!!.itemView).single().performClick()
        a.elegir(R.id.spMoneda, 1)
        a.reportar()
        esperarDialogo().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        esperarToast("Pago reportado. La administración lo revisará.")
        val p = Portal.pagos.last()
        assertEquals(listOf(4), p.cuotas)
        assertNull(p.referencia)
        assertNull(p.comprobante)
    }
}

/*
 * Tests the owner app's payments list, receipts list, account statement and PDF viewer under
 * Robolectric, against the data Portal seeds. pestana starts the main activity, waits for its
 * first load, switches tabs and polls until the caller's condition holds. visor takes the activity
 * the app started, checks that it is PdfViewerActivity and reads the PDF file named in its "ruta"
 * extra. abrir skips the app's screens: it writes content to the cache and starts the viewer
 * directly. Expected dates come from per(k), so they move with the current month just as Portal's
 * seeded data does.
 */
package com.fenvivia.propietario

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenvivia.propietario.ui.MainActivity
import com.fenvivia.propietario.ui.PdfViewerActivity
import com.fenvivia.propietario.util.fechaEs
import com.fenvivia.propietario.util.periodoEs
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.YearMonth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.Portal
import stubs.ShadowPdfPage

class PagosTest : ConPortal() {
    /**
     * The first load is awaited before the tab switch, then the caller's predicate is polled, so
     * assertions run on a screen that has filled in.
     */
    private fun pestana(tab: Int, listo: (MainActivity) -> Boolean): MainActivity {
        val a = principal().get()
        esperarCarga()
        a.seleccionarTab(tab)
        esperar { listo(a) }
        return a
    }

    /** The viewer the app opened: its intent, and the text of the PDF file it was given. */
    private fun visor(a: MainActivity): Pair<Intent, String> {
        // Polls until some activity has been started, so the helper also works when the launch
        // follows work that finishes later on the looper.
        esperar { shadowOf(a).peekNextStartedActivity() != null }
        val i = siguiente(a)
        assertEquals(PdfViewerActivity::class.java.name, i.component!!.className)
        return i to File(i.getStringExtra("ruta")!!).readText(Charsets.ISO_8859_1)
    }

    /**
     * Same month arithmetic as Portal.reiniciar: per(0) is this month and per(3) is three months
     * back, as yyyy-MM, so expected dates line up with the seeded rows.
     */
    private fun per(k: Long) = YearMonth.now().minusMonths(k).toString()

    @Test
    fun misPagos() {
        // Adds a pending third payment dated the 1st of this month with reciboId left at 0;
        // mis_pagos sorts by fecha descending, so it lands before 001122 (per(1)-09) and ZL-4471
        // (per(3)-05).
        Portal.pagos += Portal.Pago(3, "USD", 27.0, 27.0, "ZL-9000", "${per(0)}-01", "pendiente", 3, 3, listOf(4))
        // Only two rows need to be laid out for the checks below; the total of 3 is read from the
        // adapter.
        val a = pestana(R.id.nav_pagos) { it.findViewById<RecyclerView>(R.id.rvPagos).childCount >= 2 }
        val filas = a.findViewById<RecyclerView>(R.id.rvPagos)
        assertEquals(3, filas.adapter!!.itemCount)
        // Tipo 3 is Zelle and there is no receipt; row two shows the 800 VES payment as its
        // monto_usd of 20.
        assertEquals("Pago ZL-9000 · pendiente\nZelle · ${fechaEs("${per(0)}-01")}\n$27,00\nSin recibo\n", textos(filas.getChildAt(0)))
        assertEquals("Pago 001122 · aprobado\nPago móvil · ${fechaEs("${per(1)}-09")}\n$20,00\nVer PDF ›\n", textos(filas.getChildAt(1)))
        // The pending row only gives a toast, while the approved payment 2 opens its receipt,
        // recibo 2, numbered 16.
        filas.getChildAt(0).performClick()
        assertEquals("Aún no tiene recibo (pago pendiente).", ShadowToast.getTextOfLatestToast())
        filas.getChildAt(1).performClick()
        val (i, pdf) = visor(a)
        assertEquals("recibo_pago_2.pdf", i.getStringExtra("nombre"))
        // The current year, because Portal stamps every seeded receipt with this year.
        assertTrue(pdf.startsWith("%PDF-") && pdf.contains("Recibo N\u00b0 16 / ${YearMonth.now().year}"))
    }

    @Test
    fun recibosYFiltroPorPeriodo() {
        // Receipts arrive newest first: 16 (per(1)-09), then 15 (per(3)-05); 16 is listed as VES
        // but shown as its 20 USD.
        val a = pestana(R.id.nav_recibos) { textos(it.findViewById(R.id.contTabla)).contains("Recibo N° 16") }
        val tabla = a.findViewById<LinearLayout>(R.id.contTabla)
        val anio = YearMonth.now().year
        assertEquals("Recibo N° 16 · $anio\n${fechaEs("${per(1)}-09")} · Abono a cuota · VES\n$20,00\nVer PDF ›\n" +
            "Recibo N° 15 · $anio\n${fechaEs("${per(3)}-05")} · Pago cuota ${per(3)} · USD\n$50,00\nVer PDF ›\n", textos(tabla))
        val periodo = a.findViewById<AutoCompleteTextView>(R.id.spPeriodo)
        // One all-periods entry, then the periods of the two receipts, newest first; position 2 is
        // per(3), which keeps only receipt 15.
        assertEquals(listOf("Todos los periodos", periodoEs(per(1)), periodoEs(per(3))), (0 until periodo.adapter.count).map { periodo.adapter.getItem(it) })
        periodo.onItemClickListener.onItemClick(null, null, 2, 0)
        assertTrue(textos(tabla).startsWith("Recibo N° 15") && !textos(tabla).contains("N° 16"))

        // After filtering, row 0 is receipt 15, so the file name carries its number and year.
        tabla.getChildAt(0).performClick()
        val (i, pdf) = visor(a)
        assertEquals("recibo_15_$anio.pdf", i.getStringExtra("nombre"))
        assertTrue(pdf.contains("Concepto: Pago cuota ${per(3)}"))

        // The statement lists pending cuotas oldest first; per(2) owes 50 plus a 5 surcharge, and
        // 55 + 30 + 27 make the 112 total.
        a.findViewById<View>(R.id.btnEstado).performClick()
        val (e, estado) = visor(a)
        assertEquals("estado_cuenta.pdf", e.getStringExtra("nombre"))
        assertTrue(estado.contains("${per(2)}  Cuota ordinaria: Condominio ${per(2)}  saldo USD 55.00") && estado.contains("Total: USD 112.00"))
    }

    @Test
    fun sinRecibos() {
        // The list is emptied before the activity starts, so the first request already gets no
        // receipts; any text is awaited, because the placeholder row is what appears.
        Portal.recibos.clear()
        val a = pestana(R.id.nav_recibos) { textos(it.findViewById(R.id.contTabla)).isNotEmpty() }
        assertEquals("Sin recibos en este periodo.\n", textos(a.findViewById(R.id.contTabla)))
    }

    private fun abrir(contenido: String): PdfViewerActivity {
        // Writes under cacheDir/pdfs, the folder the content URI checked in visorPdf points at;
        // setup() takes the activity through create, start and resume with both extras.
        val f = File(app.cacheDir, "pdfs/doc.pdf").apply { parentFile!!.mkdirs(); writeText(contenido, Charsets.ISO_8859_1) }
        val i = Intent(app, PdfViewerActivity::class.java).putExtra("ruta", f.absolutePath).putExtra("nombre", "Documento")
        return Robolectric.buildActivity(PdfViewerActivity::class.java, i).setup().get()
    }

    @Test
    fun visorPdf() {
        // Two pages: object 2 has no MediaBox and takes its parent's 300×400, while object 3 has
        // its own 500×200.
        val a = abrir("%PDF-1.4\n1 0 obj << /Type /Pages /Kids [2 0 R 3 0 R] /Count 2 /MediaBox [0 0 300 400] >> endobj\n" +
            "2 0 obj << /Type /Page /Parent 1 0 R >> endobj\n3 0 obj << /Type /Page /Parent 1 0 R /MediaBox [0 0 500 200] >> endobj\n%%EOF")
        assertEquals("Documento", a.findViewById<TextView>(R.id.tvTituloPdf).text)
        val paginas = a.findViewById<RecyclerView>(R.id.rvPaginas)
        assertEquals(2, paginas.adapter!!.itemCount)
        val primera = (paginas.findViewHolderForAdapterPosition(0)!!.itemView as ImageView).drawable as BitmapDrawable
        // 600×800 is twice the inherited 300×400 box, so the first page is expected at two pixels
        // per point.
        assertEquals(600 to 800, primera.bitmap.width to primera.bitmap.height)

        a.findViewById<View>(R.id.btnAbrirCon).performClick()
        // The started intent is a chooser; the intent it wraps must carry a FileProvider content
        // URI for pdfs/doc.pdf and the PDF MIME type.
        val ver = shadowOf(a).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Uri.parse("content://com.fenvivia.propietario.fileprovider/pdfs/doc.pdf"), ver.data)
        assertEquals("application/pdf", ver.type)

        val guardado = ByteArrayOutputStream()
        // Registers a sink for the URI the first Downloads insert is expected to get, so the saved
        // bytes can be compared with the cached file.
        shadowOf(a.contentResolver).registerOutputStream(Uri.parse("${MediaStore.Downloads.EXTERNAL_CONTENT_URI}/1"), guardado)
        a.findViewById<View>(R.id.btnDescargar).performClick()
        assertEquals("Guardado en Descargas.", ShadowToast.getTextOfLatestToast())
        assertEquals(File(app.cacheDir, "pdfs/doc.pdf").readText(Charsets.ISO_8859_1), guardado.toString(Charsets.ISO_8859_1))

        a.findViewById<View>(R.id.btnAtras).performClick()
        assertTrue(a.isFinishing)

        // The counter is read before opening, so only this viewer's draws count; 40 pages listed
        // but fewer than 40 drawn means pages are drawn as rows are bound, not all at once.
        val antes = ShadowPdfPage.dibujadas
        val largo = abrir("%PDF-1.4\n" + (1..40).joinToString("\n") { "$it 0 obj << /Type /Page /MediaBox [0 0 612 792] >> endobj" })
        assertEquals(40, largo.findViewById<RecyclerView>(R.id.rvPaginas).adapter!!.itemCount)
        assertTrue(ShadowPdfPage.dibujadas - antes < 40)
    }

    @Test
    fun visorConArchivoQueNoEsPdf() {
        // The HTML text has no %PDF- header; the viewer reports it by toast and stays open.
        val a = abrir("<html>no es un PDF</html>")
        assertEquals("No se pudo abrir el PDF.", ShadowToast.getTextOfLatestToast())
        assertTrue(!a.isFinishing)
    }
}

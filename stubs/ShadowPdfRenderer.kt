/*
 * Stand-in for the platform PDF renderer (android.graphics.pdf.PdfRenderer), which does not run
 * under Robolectric: a shadow, declared in src/test/resources/robolectric.properties, that takes
 * the page count and each page's size from the PDF file and leaves the rendered pages blank.
 */
package stubs

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import java.io.FileInputStream
import java.io.IOException
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

@Implements(PdfRenderer::class)
class ShadowPdfRenderer {
    @RealObject
    private lateinit var real: PdfRenderer

    /** Page sizes in points (width, height), one per page. */
    var paginas: List<Pair<Int, Int>> = emptyList()
    private var entrada: ParcelFileDescriptor? = null

    @Implementation
    fun __constructor__(input: ParcelFileDescriptor) {
        entrada = input
        val texto = String(FileInputStream(input.fileDescriptor).readBytes(), Charsets.ISO_8859_1)
        if (!texto.startsWith("%PDF-")) throw IOException("file not in PDF format or corrupted")
        val caja = Regex("""/MediaBox\s*\[\s*([-\d.]+)\s+([-\d.]+)\s+([-\d.]+)\s+([-\d.]+)\s*]""")
        fun medida(s: String) = caja.find(s)?.groupValues?.map { it.toDoubleOrNull() ?: 0.0 }
            ?.let { (it[3] - it[1]).toInt() to (it[4] - it[2]).toInt() }
        val heredada = medida(texto) ?: (612 to 792)
        paginas = Regex("""/Type\s*/Page(?![a-zA-Z])""").findAll(texto).map { m ->
            medida(texto.substring(m.range.first, texto.indexOf("endobj", m.range.first).takeIf { it > 0 } ?: texto.length)) ?: heredada
        }.toList()
    }

    @Implementation
    fun getPageCount() = paginas.size

    /**
     * Unlike the platform renderer, which throws IllegalStateException while another page is still
     * open, this stub lets any number of pages be open at once.
     */
    @Implementation
    fun openPage(index: Int): PdfRenderer.Page = ReflectionHelpers.callConstructor(
        PdfRenderer.Page::class.java, ClassParameter.from(PdfRenderer::class.java, real), ClassParameter.from(Int::class.java, index)
    )

    /** Like the platform's, closing the renderer closes the file it was given. */
    @Implementation
    fun close() = entrada?.close()
}

@Implements(PdfRenderer.Page::class)
class ShadowPdfPage {
    private var tamano = 0 to 0

    @Implementation
    fun __constructor__(renderer: PdfRenderer, index: Int) {
        tamano = Shadow.extract<ShadowPdfRenderer>(renderer).paginas[index]
    }

    @Implementation
    fun getWidth() = tamano.first

    @Implementation
    fun getHeight() = tamano.second

    @Implementation
    fun render(destination: Bitmap, destClip: Rect?, transform: Matrix?, renderMode: Int) { dibujadas++ }

    companion object {
        /** Pages rendered so far, counted for the tests. */
        var dibujadas = 0
    }

    @Implementation
    fun close() {}
}

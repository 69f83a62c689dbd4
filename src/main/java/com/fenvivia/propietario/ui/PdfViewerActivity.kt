/*
 * Shows a downloaded PDF as a vertical list of page bitmaps drawn by PdfRenderer, and offers to
 * copy the file to the public Downloads folder or hand it to another app. One renderer is opened
 * in onCreate, shared by every page the adapter asks for, and closed in onDestroy. If it cannot be
 * opened, the list gets no adapter and a toast is shown. The file path comes from the "ruta" extra
 * and the title from "nombre".
 */
package com.fenvivia.propietario.ui

import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.fenvivia.propietario.R
import com.fenvivia.propietario.databinding.ActivityPdfBinding
import java.io.File

/** Visor de PDF de la app: extras "ruta" (archivo descargado) y "nombre". */
class PdfViewerActivity : AppCompatActivity() {
    private lateinit var b: ActivityPdfBinding
    private lateinit var archivo: File
    private var pdf: PdfRenderer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.Theme_FenviVia)
        super.onCreate(savedInstanceState)
        b = ActivityPdfBinding.inflate(layoutInflater)
        setContentView(b.root)
        archivo = File(intent.getStringExtra("ruta").orEmpty())
        // Without a "nombre" extra, the file name serves as the title.
        b.tvTituloPdf.text = intent.getStringExtra("nombre") ?: archivo.name
        b.btnAtras.setOnClickListener { finish() }
        b.btnDescargar.setOnClickListener { guardarEnDescargas() }
        b.btnAbrirCon.setOnClickListener { abrirCon() }
        b.rvPaginas.layoutManager = LinearLayoutManager(this)
        try {
            // The adapter receives only the page count and a function that draws a page from this
            // same renderer.
            pdf = abrir(archivo).also { r -> b.rvPaginas.adapter = PaginaAdapter(r.pageCount) { pagina(r, it) } }
        } catch (e: Exception) {
            Toast.makeText(this, "No se pudo abrir el PDF.", Toast.LENGTH_LONG).show()
        }
    }

    override fun onDestroy() {
        // Closing the renderer also releases the file descriptor it took over in abrir.
        pdf?.close()
        super.onDestroy()
    }

    /** El PDF queda abierto mientras se ve; si no se puede leer, se cierra el archivo. */
    private fun abrir(f: File): PdfRenderer {
        val fd = ParcelFileDescriptor.open(f, ParcelFileDescriptor.MODE_READ_ONLY)
        // Once the constructor succeeds, the renderer owns fd. Only when the constructor throws is
        // fd closed here, and the error is then rethrown to onCreate's catch.
        return try { PdfRenderer(fd) } catch (e: Exception) { fd.close(); throw e }
    }

    /** Una página como imagen, al doble de su tamaño en puntos. */
    private fun pagina(pdf: PdfRenderer, i: Int): Bitmap =
        pdf.openPage(i).use { p ->
            Bitmap.createBitmap(p.width * 2, p.height * 2, Bitmap.Config.ARGB_8888).also {
                // Areas a page does not paint would stay transparent, so the bitmap is filled with
                // white first.
                it.eraseColor(Color.WHITE)
                // Example: a 595×842 pt page becomes a 1190×1684 bitmap. Because of use, the page
                // is closed before the next one is opened.
                p.render(it, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
            }
        }

    private fun guardarEnDescargas() {
        try {
            // From Android 10 on, the copy goes through a new MediaStore.Downloads entry. On older
            // versions it is copied straight into the public Downloads directory, overwriting any
            // file with the same name.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val datos = ContentValues().apply {
                    put(MediaStore.Downloads.DISPLAY_NAME, archivo.name)
                    put(MediaStore.Downloads.MIME_TYPE, "application/pdf")
                }
                // The !! turns a null uri or stream into an exception, which ends in the failure
                // toast.
                val uri = contentResolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, datos)!!
                contentResolver.openOutputStream(uri)!!.use { archivo.inputStream().use { e -> e.copyTo(it) } }
            } else {
                @Suppress("DEPRECATION")
                val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                archivo.copyTo(File(dir, archivo.name), overwrite = true)
            }
            Toast.makeText(this, "Guardado en Descargas.", Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            Toast.makeText(this, "No se pudo guardar.", Toast.LENGTH_LONG).show()
        }
    }

    private fun abrirCon() {
        // The authority is built from the package name plus ".fileprovider".
        val uri = FileProvider.getUriForFile(this, "$packageName.fileprovider", archivo)
        val ver = Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/pdf")
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(Intent.createChooser(ver, "Abrir con"))
    }
}

/*
 * Builds each row's ImageView in code rather than from a layout, reports a fixed row count, and on
 * every bind asks the supplied function for the bitmap at that position.
 */
package com.fenvivia.propietario.ui

import android.graphics.Bitmap
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView

/** Páginas renderizadas como imágenes, una por fila; [pagina] dibuja cada una al mostrarse. */
class PaginaAdapter(private val cuenta: Int, private val pagina: (Int) -> Bitmap) :
    RecyclerView.Adapter<PaginaAdapter.VH>() {

    class VH(val img: ImageView) : RecyclerView.ViewHolder(img)

    override fun onCreateViewHolder(p: ViewGroup, v: Int): VH {
        val img = ImageView(p.context).apply {
            layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // Lets the WRAP_CONTENT height follow the bitmap's aspect ratio at full width, with
            // white behind transparent areas.
            adjustViewBounds = true
            setBackgroundColor(0xFFFFFFFF.toInt())
        }
        return VH(img)
    }

    override fun getItemCount() = cuenta
    override fun onBindViewHolder(h: VH, i: Int) {
        // Runs on every rebind, including scrolling back, because nothing here caches bitmaps.
        h.img.setImageBitmap(pagina(i))
    }
}

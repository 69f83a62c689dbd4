/*
 * Shows a fixed list of PagoInfo payments as RecyclerView rows, with reference and status, payment
 * type and date, USD amount and a receipt label. Tapping a row hands its record to alAbrir.
 */
package com.fenvivia.propietario.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fenvivia.propietario.data.PagoInfo
import com.fenvivia.propietario.databinding.ItemReciboBinding
import com.fenvivia.propietario.util.fechaEs
import com.fenvivia.propietario.util.fmtUsd

class PagoAdapter(
    private val items: List<PagoInfo>,
    private val alAbrir: (PagoInfo) -> Unit
) : RecyclerView.Adapter<PagoAdapter.VH>() {

    class VH(val b: ItemReciboBinding) : RecyclerView.ViewHolder(b.root)

    override fun onCreateViewHolder(p: ViewGroup, v: Int): VH =
        VH(ItemReciboBinding.inflate(LayoutInflater.from(p.context), p, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(h: VH, i: Int) {
        val p = items[i]
        // A null referencia becomes an empty string, so the title reads "Pago  · estado" with a
        // double space.
        h.b.tvTitulo.text = "Pago ${p.referencia ?: ""} · ${p.estado}"
        h.b.tvSub.text = "${p.tipoPago ?: "Pago"} · ${fechaEs(p.fecha)}"
        h.b.tvMonto.text = fmtUsd(p.montoUsd)
        // Only a positive reciboId counts as having a receipt. Zero or a negative value shows "Sin
        // recibo".
        h.b.tvVer.text = if (p.reciboId > 0) "Ver PDF ›" else "Sin recibo"
        // Both listeners call alAbrir even when there is no receipt.
        h.itemView.setOnClickListener { alAbrir(p) }
        h.b.tvVer.setOnClickListener { alAbrir(p) }
    }
}

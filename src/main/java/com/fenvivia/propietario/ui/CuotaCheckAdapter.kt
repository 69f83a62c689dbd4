/*
 * Shows one row per cuota with a checkbox, a title, an optional detail line and the formatted
 * balance. The adapter mutates the caller's seleccion set of cuota ids directly and calls
 * alCambiar after each toggle.
 */
package com.fenvivia.propietario.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fenvivia.propietario.data.Cuota
import com.fenvivia.propietario.databinding.ItemCuotaCheckBinding
import com.fenvivia.propietario.util.detalleCuota
import com.fenvivia.propietario.util.fmtUsd
import com.fenvivia.propietario.util.periodoEs
import com.fenvivia.propietario.util.tituloCuota

/**
 * Cuotas a pagar con su casilla. [seleccion] es el conjunto compartido con PagarFragment:
 * marcar o desmarcar lo cambia y avisa con [alCambiar] para recalcular el total.
 */
class CuotaCheckAdapter(
    private val cuotas: List<Cuota>,
    private val seleccion: MutableSet<Int>,
    private val alCambiar: () -> Unit,
) : RecyclerView.Adapter<CuotaCheckAdapter.VH>() {

    class VH(val b: ItemCuotaCheckBinding) : RecyclerView.ViewHolder(b.root)

    /**
     * The row is inflated without attaching it, because the RecyclerView adds the holder's view
     * itself.
     */
    override fun onCreateViewHolder(p: ViewGroup, v: Int): VH =
        VH(ItemCuotaCheckBinding.inflate(LayoutInflater.from(p.context), p, false))

    override fun getItemCount() = cuotas.size

    override fun onBindViewHolder(h: VH, i: Int) {
        val c = cuotas[i]
        h.b.tvConcepto.text = "${periodoEs(c.periodo)} · ${tituloCuota(c.tipoNombre, c.concepto)}"
        val detalle = detalleCuota(c.tipoNombre, c.tipoDescripcion, c.concepto)
        h.b.tvDetalle.text = detalle.orEmpty()
        // detalleCuota can return null. The detail line is then hidden instead of shown empty.
        h.b.tvDetalle.visibility = if (detalle == null) View.GONE else View.VISIBLE
        h.b.tvMonto.text = fmtUsd(c.saldo)
        // The old listener is removed before setting isChecked. Otherwise a recycled holder's
        // listener, still tied to its previous cuota, would fire and edit seleccion.
        h.b.chk.setOnCheckedChangeListener(null)
        h.b.chk.isChecked = c.id in seleccion
        // The lambda captures this row's cuota, so a toggle adds or removes only that id before
        // notifying the caller.
        h.b.chk.setOnCheckedChangeListener { _, on ->
            if (on) seleccion.add(c.id) else seleccion.remove(c.id)
            alCambiar()
        }
    }
}

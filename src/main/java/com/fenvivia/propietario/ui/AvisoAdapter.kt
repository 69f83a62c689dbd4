package com.fenvivia.propietario.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.fenvivia.propietario.data.Aviso
import com.fenvivia.propietario.databinding.ItemAvisoBinding
import com.fenvivia.propietario.util.fechaEs

/**
 * Adapter del muro + mensajería. Los ítems de tipo "mensaje" muestran como avatar
 * las iniciales del remitente y el botón "Responder"; el resto (cartelera) muestra
 * el símbolo ◉.
 *
 * [alAbrir] recibe (aviso, posicion). [quitarEn] borra el ítem del adapter con su
 * animación.
 */
class AvisoAdapter(
    private val items: MutableList<Aviso>,
    private val alAbrir: (Aviso, Int) -> Unit,
    private val alResponder: (Aviso) -> Unit,
) : RecyclerView.Adapter<AvisoAdapter.VH>() {

    class VH(val b: ItemAvisoBinding) : RecyclerView.ViewHolder(b.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
        VH(ItemAvisoBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount(): Int = items.size

    /** Quita el ítem en [posicion] con su animación. */
    fun quitarEn(posicion: Int) {
        // posicion must be a valid index; removal comes before the notify so the count matches.
        items.removeAt(posicion)
        notifyItemRemoved(posicion)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val a = items[position]

        // Avatar según el tipo del ítem: iniciales del remitente o "◉".
        val iniciales = if (a.tipo == "mensaje") {
            (a.remitente.firstOrNull()?.toString()?.uppercase() ?: "•") +
                (a.remitente.substringAfter(" ", "").firstOrNull()?.toString()?.uppercase() ?: "")
        } else "◉"
        // "ana lópez" gives "AL", "Ana" gives "A", and an empty sender gives "•".
        holder.b.tvAvatar.text = iniciales

        holder.b.tvAsunto.text = a.titulo
        // A message with a blank sender is shown as coming from "Administración".
        holder.b.tvDe.text = if (a.tipo == "mensaje") {
            "De: ${a.remitente.ifBlank { "Administración" }} · ${fechaEs(a.fecha)}"
        } else {
            "Cartelera · ${fechaEs(a.fecha)}"
        }

        holder.b.tvCuerpo.text = a.cuerpo
        // Set on every bind so a recycled holder never keeps another item's line limit.
        holder.b.tvCuerpo.maxLines = 3

        // "Responder" solo en los mensajes.
        holder.b.btnResponder.visibility = if (a.tipo == "mensaje") View.VISIBLE else View.GONE

        holder.itemView.setOnClickListener {
            // Posición actual: la del bind queda vieja tras quitar ítems.
            val pos = holder.bindingAdapterPosition
            // A click during a removal animation reports NO_POSITION and is ignored.
            if (pos != RecyclerView.NO_POSITION) alAbrir(a, pos)
        }
        holder.b.btnResponder.setOnClickListener { alResponder(a) }
    }
}

/*
 * Shows the owner's receipts as a list that can be filtered by month period, and opens any of them
 * as a PDF. cargar fetches the receipts once when the view is created, works out the period list,
 * fills the dropdown and calls pintar, which rebuilds the rows for the chosen entry. The statement
 * button and every receipt row both go through descargar, which saves the server's PDF under the
 * cache's pdfs folder and starts PdfViewerActivity with that file. recibos and periodos are the
 * state shared between loading and repainting, so pintar must run after cargar has set both.
 */
package com.fenvivia.propietario.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import com.fenvivia.propietario.data.Recibo
import com.fenvivia.propietario.databinding.FragmentRecibosBinding
import com.fenvivia.propietario.databinding.ItemReciboBinding
import com.fenvivia.propietario.net.ApiClient
import com.fenvivia.propietario.net.SessionManager
import com.fenvivia.propietario.util.esErrorSesion
import com.fenvivia.propietario.util.fechaEs
import com.fenvivia.propietario.util.fmtBs
import com.fenvivia.propietario.util.fmtUsd
import com.fenvivia.propietario.util.irALogin
import com.fenvivia.propietario.util.periodoEs
import com.fenvivia.propietario.util.toast
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RecibosFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so binding throws if it is read outside
     * that span.
     */
    private var _binding: FragmentRecibosBinding? = null
    private val binding get() = _binding!!
    private val gson = Gson()
    /**
     * Filled only by cargar; pintar filters this list again without refetching.
     */
    private var recibos = listOf<Recibo>()
    /**
     * Distinct YYYY-MM keys sorted newest first, which works because they are fixed-width strings;
     * index k here matches dropdown position k+1.
     */
    private var periodos = listOf<String>()

    override fun onCreateView(i: LayoutInflater, c: ViewGroup?, s: Bundle?): View {
        _binding = FragmentRecibosBinding.inflate(i, c, false); return binding.root
    }

    override fun onViewCreated(v: View, s: Bundle?) {
        binding.btnEstado.setOnClickListener { descargar("api/download.php?accion=estado_cuenta", "estado_cuenta.pdf") }
        cargar()
    }

    private fun cargar() {
        Cargando.mostrar(requireContext())
        // Tied to the view lifecycle, so the job is cancelled when the view is destroyed, and the
        // finally block still hides the loading indicator.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val session = SessionManager(requireContext())
                ApiClient.init(requireContext())
                val api = ApiClient.service(session.baseUrl)
                val j = ApiClient.exigirOk(api.movil("mis_recibos"))
                recibos = gson.fromJson(j.getAsJsonArray("recibos"), object : TypeToken<List<Recibo>>() {}.type)

                // periodos disponibles a partir de concepto o fecha (YYYY-MM)
                periodos = recibos.mapNotNull { r ->
                    Regex("\\d{4}-\\d{2}").find(r.concepto)?.value
                        ?: r.fecha.takeIf { it.length >= 7 }?.substring(0, 7)
                }.distinct().sortedDescending()
                // The "all" entry is placed first, so every period label sits one position after
                // its index in periodos.
                val nombres = mutableListOf("Todos los periodos") + periodos.map { periodoEs(it) }
                binding.spPeriodo.setAdapter(ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, nombres))
                binding.spPeriodo.setText(nombres[0], false)
                binding.spPeriodo.setOnItemClickListener { _, _, pos, _ -> pintar(pos) }
                pintar(0)
            } catch (e: Exception) {
                if (esErrorSesion(e)) irALogin()
                else toast(e.message ?: "Error al cargar", true)
            } finally { Cargando.ocultar() }
        }
    }

    private fun pintar(filtro: Int) {
        val cont = binding.contTabla
        cont.removeAllViews()
        // Example: with periodos [2024-05, 2024-03], position 2 selects 2024-03, while position 0
        // or an out-of-range position gives null and shows every receipt.
        val per = if (filtro <= 0) null else periodos.getOrNull(filtro - 1)
        // Uses the same key rule as cargar: a YYYY-MM in concepto, else the first 7 characters of
        // fecha. Receipts with neither appear only under the "all" entry.
        val lista = recibos.filter { r ->
            per == null || (Regex("\\d{4}-\\d{2}").find(r.concepto)?.value
                ?: r.fecha.takeIf { it.length >= 7 }?.substring(0, 7)) == per
        }
        if (lista.isEmpty()) { cont.addView(android.widget.TextView(requireContext()).apply { text = "Sin recibos en este periodo."; setPadding(24, 24, 24, 24) }); return }
        for (r in lista) {
            val fila = ItemReciboBinding.inflate(layoutInflater, cont, false)
            fila.tvTitulo.text = "Recibo N° ${r.numero} · ${r.anio}"
            fila.tvSub.text = "${fechaEs(r.fecha)} · ${r.concepto} · ${r.moneda}"
            // A positive USD amount takes priority; otherwise monto is shown in bolivars for VES
            // and in USD for any other currency.
            fila.tvMonto.text = if (r.montoUsd > 0) fmtUsd(r.montoUsd) else if (r.moneda == "VES") fmtBs(r.monto) else fmtUsd(r.monto)
            // The row and its ver link share this one action, which opens the receipt's PDF.
            val abrir = { descargar("api/download.php?accion=recibo&id=${r.id}", "recibo_${r.numero}_${r.anio}.pdf") }
            fila.root.setOnClickListener { abrir() }
            fila.tvVer.setOnClickListener { abrir() }
            cont.addView(fila.root)
        }
    }

    private fun descargar(url: String, nombre: String) {
        Cargando.mostrar(requireContext(), "Descargando…")
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val session = SessionManager(requireContext())
                val api = ApiClient.service(session.baseUrl)
                val body = withContext(Dispatchers.IO, DescargarCuerpo(api, url))
                // A download with the same name overwrites the earlier file in cache/pdfs.
                val dir = File(requireContext().cacheDir, "pdfs").apply { mkdirs() }
                val arch = File(dir, nombre)
                withContext(Dispatchers.IO, EscribirCuerpo(arch, body))
                // The viewer receives the saved file's absolute path and its display name as the
                // ruta and nombre extras.
                startActivity(Intent(requireContext(), PdfViewerActivity::class.java).apply {
                    putExtra("ruta", arch.absolutePath); putExtra("nombre", nombre)
                })
            } catch (e: Exception) {
                if (esErrorSesion(e)) irALogin()
                else android.widget.Toast.makeText(requireContext(), e.message ?: "No se pudo descargar.", android.widget.Toast.LENGTH_LONG).show()
            } finally { Cargando.ocultar() }
        }
    }

    /**
     * Hides the indicator before the view goes away, in case a load or download is still running.
     */
    override fun onDestroyView() { Cargando.ocultar(); super.onDestroyView(); _binding = null }
}

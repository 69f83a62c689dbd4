/*
 * Shows the owner's payments and opens a payment's receipt as a PDF. When the view is created,
 * cargar fetches "mis_pagos", parses its "pagos" array into PagoInfo items and binds them to the
 * RecyclerView. Tapping an item calls abrirRecibo, which downloads the receipt, saves it under the
 * cache directory and starts PdfViewerActivity. Both flows show the Cargando overlay and hide it
 * in finally, and a session error sends the user to login.
 */
package com.fenvivia.propietario.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.fenvivia.propietario.data.PagoInfo
import com.fenvivia.propietario.databinding.FragmentPagosBinding
import com.fenvivia.propietario.net.ApiClient
import com.fenvivia.propietario.net.SessionManager
import com.fenvivia.propietario.util.esErrorSesion
import com.fenvivia.propietario.util.irALogin
import com.fenvivia.propietario.util.toast
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Mis pagos + descarga del recibo PDF en un visor de la app. */
class PagosFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so b throws if used outside the view's
     * lifetime.
     */
    private var _b: FragmentPagosBinding? = null
    private val b get() = _b!!
    private val gson = Gson()

    override fun onCreateView(inf: LayoutInflater, c: ViewGroup?, s: Bundle?): View {
        _b = FragmentPagosBinding.inflate(inf, c, false); return b.root
    }

    override fun onViewCreated(v: View, s: Bundle?) {
        b.rvPagos.layoutManager = LinearLayoutManager(requireContext())
        cargar()
    }

    private fun cargar() {
        Cargando.mostrar(requireContext())
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val session = SessionManager(requireContext())
                ApiClient.init(requireContext())
                val api = ApiClient.service(session.baseUrl)
                val data = ApiClient.exigirOk(api.movil("mis_pagos"))
                // The anonymous TypeToken subclass keeps the generic List<PagoInfo> type, which
                // Gson needs to build typed elements.
                val tipo = object : TypeToken<List<PagoInfo>>() {}.type
                val lista: List<PagoInfo> = gson.fromJson(data.getAsJsonArray("pagos"), tipo)
                // The empty-state text is shown only when the server returns zero payments.
                b.tvVacio.visibility = if (lista.isEmpty()) View.VISIBLE else View.GONE
                b.rvPagos.adapter = PagoAdapter(lista) { abrirRecibo(it) }
            } catch (e: Exception) {
                if (esErrorSesion(e)) irALogin() else toast(e.message ?: "Error al cargar", true)
            } finally { Cargando.ocultar() }
        }
    }

    private fun abrirRecibo(p: PagoInfo) {
        // A reciboId of zero or less means no receipt has been issued yet, so the toast reports
        // the payment's estado instead of downloading.
        if (p.reciboId <= 0) {
            toast("Aún no tiene recibo (pago ${p.estado}).", true); return
        }
        Cargando.mostrar(requireContext(), "Descargando…")
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val session = SessionManager(requireContext())
                val api = ApiClient.service(session.baseUrl)
                val bytes = withContext(Dispatchers.IO) {
                    api.descargar("api/download.php?accion=recibo&id=${p.reciboId}").bytes()
                }
                val nombre = "recibo_pago_${p.id}.pdf"
                // mkdirs does nothing if the folder already exists.
                val dir = File(requireContext().cacheDir, "pdfs").apply { mkdirs() }
                // The name depends only on the payment id, so downloading payment 7 again
                // overwrites recibo_pago_7.pdf.
                val f = File(dir, nombre)
                withContext(Dispatchers.IO) { f.writeBytes(bytes) }
                startActivity(Intent(requireContext(), PdfViewerActivity::class.java).apply {
                    putExtra("ruta", f.absolutePath)
                    putExtra("nombre", nombre)
                })
            } catch (e: Exception) {
                if (!esErrorSesion(e)) Toast.makeText(requireContext(),
                    e.message ?: "No se pudo descargar.", Toast.LENGTH_LONG).show() else irALogin()
            } finally { Cargando.ocultar() }
        }
    }

    /**
     * Hides the overlay before the view goes away, then drops the binding.
     */
    override fun onDestroyView() { Cargando.ocultar(); super.onDestroyView(); _b = null }
}

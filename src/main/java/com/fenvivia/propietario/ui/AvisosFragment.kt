/*
 * Shows the notices fetched from the server under two tabs, lets the user read one in a dialog,
 * reply to it, or write a new message to administration. `cargar` asks for the action that matches
 * `tab` and builds a fresh adapter over the shared `avisos` list. Reading a notice in "nuevos"
 * marks it seen on the server and then removes it through the adapter captured at tap time. Each
 * network call runs in the view lifecycle scope between `Cargando.mostrar` and `Cargando.ocultar`,
 * and session errors send the user to login. The binding exists only between `onCreateView` and
 * `onDestroyView`.
 */
package com.fenvivia.propietario.ui

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.fenvivia.propietario.R
import com.fenvivia.propietario.data.Aviso
import com.fenvivia.propietario.databinding.FragmentAvisosBinding
import com.fenvivia.propietario.net.ApiClient
import com.fenvivia.propietario.net.SessionManager
import com.fenvivia.propietario.net.leerNovedades
import com.fenvivia.propietario.util.esErrorSesion
import com.fenvivia.propietario.util.fechaEs
import com.fenvivia.propietario.util.irALogin
import com.fenvivia.propietario.util.toast
import kotlinx.coroutines.launch

/** Avisos/novedades recibidos del administrador y mensajes a administración.
 *  Dos pestañas: "nuevos" (novedades) y "leídos" (historial). */
class AvisosFragment : Fragment() {
    private var _b: FragmentAvisosBinding? = null
    /**
     * Throws if used before onCreateView or after onDestroyView, because `_b` is null outside that
     * window.
     */
    private val b get() = _b!!
    private var adapter: AvisoAdapter? = null
    /**
     * Replaced on every load and handed to the new AvisoAdapter, so the empty check after a
     * removal reads the list of the latest load.
     */
    private var avisos: MutableList<Aviso> = mutableListOf()
    /**
     * Decides both the server action in `cargar` and whether reading a notice marks it seen.
     */
    private var tab = "nuevos" // "nuevos" | "leidos"

    override fun onCreateView(inf: LayoutInflater, c: ViewGroup?, s: Bundle?): View {
        _b = FragmentAvisosBinding.inflate(inf, c, false); return b.root
    }
    override fun onViewCreated(v: View, s: Bundle?) {
        b.rvAvisos.layoutManager = LinearLayoutManager(requireContext())
        b.btnEscribir.setOnClickListener { escribirAdmin() }
        // The guard skips a reload when the tapped tab is already active.
        b.btnNuevos.setOnClickListener { if (tab != "nuevos") { tab = "nuevos"; pintarTabs(); cargar() } }
        b.btnLeidos.setOnClickListener { if (tab != "leidos") { tab = "leidos"; pintarTabs(); cargar() } }
        pintarTabs()
        cargar()
    }

    private fun pintarTabs() {
        // Pestaña activa deshabilitada, la otra clicable.
        b.btnNuevos.isEnabled = tab != "nuevos"
        b.btnLeidos.isEnabled = tab != "leidos"
        b.tvVacio.text = if (tab == "leidos") "Sin mensajes leídos" else "Sin avisos nuevos"
    }

    private fun cargar() {
        // The indicator is shown before the coroutine starts, and the `finally` hides it whether
        // the load succeeds or fails.
        Cargando.mostrar(requireContext())
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val ses = SessionManager(requireContext())
                ApiClient.init(requireContext())
                val api = ApiClient.service(ses.baseUrl)
                // For example, tab "leidos" requests "mensajes_leidos", and any other value
                // requests "novedades".
                val accion = if (tab == "leidos") "mensajes_leidos" else "novedades"
                avisos = leerNovedades(ApiClient.exigirOk(api.movil(accion))).toMutableList()
                b.tvVacio.visibility = if (avisos.isEmpty()) View.VISIBLE else View.GONE
                // A new adapter is built on each load instead of updating the old one, so row
                // callbacks always point at the current list.
                adapter = AvisoAdapter(avisos, { a, i -> verCompleto(a, i) }, { responder(it) })
                b.rvAvisos.adapter = adapter
            } catch (e: Exception) {
                // Error de sesión -> forzar identificación.
                if (esErrorSesion(e)) irALogin() else toast(e.message ?: "Error al cargar", true)
            } finally { Cargando.ocultar() }
        }
    }

    /** Lee el aviso completo. En "nuevos" lo marca visto y, una vez marcado, lo quita de la lista. */
    fun verCompleto(a: Aviso, pos: Int) {
        // With a blank sender the header is only the formatted date; otherwise the sender comes
        // first, on its own line.
        val sub = buildString { if (a.remitente.isNotBlank()) append(a.remitente + "\n"); append(fechaEs(a.fecha)) }
        val tv = TextView(requireContext()).apply {
            text = "$sub\n\n${a.cuerpo}"; textSize = 15f; setPadding(48, 16, 48, 0)
            setAutoLinkMask(Linkify.WEB_URLS); movementMethod = LinkMovementMethod.getInstance()
        }
        AlertDialog.Builder(requireContext()).setTitle(a.titulo).setView(tv).setPositiveButton("Cerrar", null).show()
        // Marking starts as soon as the dialog opens, not when it is closed.
        if (tab == "nuevos") marcarVistoYQuitar(a, pos)
    }

    private fun marcarVistoYQuitar(a: Aviso, pos: Int) {
        // Holding this reference means that switching tabs, and so replacing `adapter`, before the
        // request ends cannot remove a row from the other tab's list; `pos` is the position at tap
        // time.
        val lista = adapter // la de esta pestaña, aunque se cambie antes de marcar
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val ses = SessionManager(requireContext())
                ApiClient.exigirOk(ApiClient.service(ses.baseUrl).marcarVisto(tipo = a.tipo, id = a.id, csrf = ses.csrf))
            } catch (e: Exception) { if (esErrorSesion(e)) irALogin(); return@launch } // si falla el marcado, se conserva en la lista
            try {
                // Marcado como visto: se quita de la lista.
                lista?.quitarEn(pos)
                // Any exception thrown while removing the row is swallowed, leaving the list as it
                // was.
                if (avisos.isEmpty()) b.tvVacio.visibility = View.VISIBLE
            } catch (_: Exception) {}
        }
    }

    /** Responder a un aviso: abre un cuadro con campo de respuesta y la envía. */
    fun responder(a: Aviso) {
        val input = EditText(requireContext()).apply {
            hint = "Su respuesta"; minLines = 3
        }
        val cont = FrameLayout(requireContext()).apply {
            setPadding(48, 24, 48, 0); addView(input)
        }
        AlertDialog.Builder(requireContext())
            .setTitle("Responder: " + a.titulo)
            .setView(cont)
            .setNegativeButton("Cancelar", null)
            .setPositiveButton("Responder") { _, _ ->
                val cuerpo = input.text.toString().trim()
                // The standard positive button still dismisses the dialog, so an empty reply is
                // lost after the warning.
                if (cuerpo.isEmpty()) { toast("Escriba su respuesta.", true); return@setPositiveButton }
                Cargando.mostrar(requireContext(), "Enviando…")
                // The send runs in the view scope, so it is cancelled if the view is destroyed;
                // onDestroyView then hides the indicator.
                viewLifecycleOwner.lifecycleScope.launch { enviarRespuesta(a, cuerpo) }
            }
            .show()
    }

    /** Envía la respuesta a un aviso y oculta el indicador de carga al terminar. */
    private suspend fun enviarRespuesta(a: Aviso, cuerpo: String) {
        try {
            val ses = SessionManager(requireContext())
            val api = ApiClient.service(ses.baseUrl)
            // The reply sends only `a.id` as the message id; `a.tipo` is not passed, unlike when
            // marking a notice seen.
            ApiClient.exigirOk(api.responderMensaje(mensajeId = a.id, cuerpo = cuerpo, csrf = ses.csrf))
            toast("Respuesta enviada.", false)
        } catch (e: Exception) {
            if (esErrorSesion(e)) irALogin() else toast(e.message ?: "Error al enviar", true)
        } finally { Cargando.ocultar() }
    }

    private fun escribirAdmin() {
        // Inflated with a null parent because AlertDialog supplies the container through setView.
        val vista = layoutInflater.inflate(R.layout.dialog_escribir, null)
        val etAsunto = vista.findViewById<EditText>(R.id.etAsunto)
        val etCuerpo = vista.findViewById<EditText>(R.id.etCuerpo)
        AlertDialog.Builder(requireContext())
            .setTitle("Escribir a administración")
            .setView(vista)
            .setNegativeButton("Cancelar", null)
            .setPositiveButton("Enviar") { _, _ ->
                val asunto = etAsunto.text.toString().trim(); val cuerpo = etCuerpo.text.toString().trim()
                // Both subject and body must be non-blank after trimming, or nothing is sent.
                if (asunto.isEmpty() || cuerpo.isEmpty()) { toast("Asunto y mensaje son obligatorios.", true); return@setPositiveButton }
                Cargando.mostrar(requireContext(), "Enviando…")
                viewLifecycleOwner.lifecycleScope.launch { enviarAdmin(asunto, cuerpo) }
            }.show()
    }

    /** Envía un mensaje a administración y oculta el indicador de carga al terminar. */
    private suspend fun enviarAdmin(asunto: String, cuerpo: String) {
        try {
            val ses = SessionManager(requireContext())
            val api = ApiClient.service(ses.baseUrl)
            ApiClient.exigirOk(api.mensajeAdmin(asunto = asunto, cuerpo = cuerpo, csrf = ses.csrf))
            toast("Mensaje enviado.", false)
        } catch (e: Exception) {
            if (esErrorSesion(e)) irALogin() else toast(e.message ?: "Error al enviar", true)
        } finally { Cargando.ocultar() }
    }

    /**
     * Hides any indicator still showing from an unfinished request before the binding is released.
     */
    override fun onDestroyView() { Cargando.ocultar(); super.onDestroyView(); _b = null }
}

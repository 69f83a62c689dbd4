/*
 * Runs the screen where an owner reports a payment. It loads the unpaid cuotas and the payment
 * catalogs from the API, lets the user tick cuotas and choose currency, bank, method, date,
 * reference and an optional attachment, and keeps the total in step. After a confirmation dialog
 * it sends everything as a multipart request and reloads. The mutable set seleccion is shared by
 * reference with CuotaCheckAdapter, the select-all checkbox and cargar, and actualizarTotal reads
 * it. Choices cascade: cargar must fill the catalogs before filtrarBancos runs, a currency change
 * resets the bank, and a bank change resets the method.
 */
package com.fenvivia.propietario.ui

import android.app.DatePickerDialog
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.TextView
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.fenvivia.propietario.R
import com.fenvivia.propietario.data.Banco
import com.fenvivia.propietario.data.Cuota
import com.fenvivia.propietario.data.TipoPago
import com.fenvivia.propietario.databinding.FragmentPagarBinding
import com.fenvivia.propietario.net.ApiClient
import com.fenvivia.propietario.net.SessionManager
import com.fenvivia.propietario.util.esErrorSesion
import com.fenvivia.propietario.util.fmtBs
import com.fenvivia.propietario.util.fmtUsd
import com.fenvivia.propietario.util.irALogin
import com.fenvivia.propietario.util.toast
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class PagarFragment : Fragment() {

    /**
     * Holds a value only between onCreateView and onDestroyView; b throws if it is read outside
     * that window.
     */
    private var _b: FragmentPagarBinding? = null
    private val b get() = _b!!
    private val gson = Gson()

    /**
     * Holds only cuotas with saldo above zero after loading, and is the source for totals and for
     * select-all.
     */
    private var cuotas: List<Cuota> = emptyList()
    /** Cuotas marcadas para pagar. Compartido con el adapter por referencia (se mutan in situ). */
    val seleccion: MutableSet<Int> = mutableSetOf()
    /**
     * Full server catalogs; the visible lists below are derived from these on each filter pass.
     */
    private var tipos: List<TipoPago> = emptyList()
    private var bancos: List<Banco> = emptyList()
    /**
     * Spinner positions map to this list because the bank adapter is built from it in the same
     * order.
     */
    private var bancosVisibles: List<Banco> = emptyList()  // filtrados por la moneda elegida
    private var tiposVisibles: List<TipoPago> = emptyList() // filtrados por moneda Y banco
    /**
     * Null when the filtered list is empty; reportar refuses to continue in that case.
     */
    private var bancoSel: Banco? = null
    private var tipoSel: TipoPago? = null
    /**
     * Set by the file picker and cleared after a successful report.
     */
    private var comprobante: Uri? = null
    /**
     * Zero means no usable rate, and every bolívar conversion and label is then skipped.
     */
    private var tasa: Double = 0.0  // Bs por USD (BCV) del día

    /**
     * Year-month-day order makes plain string comparison match date order, which reportar relies
     * on.
     */
    private val fmtFecha = SimpleDateFormat("yyyy-MM-dd", Locale.US)

    /**
     * A cancelled picker delivers null, which also drops any earlier attachment.
     */
    private val elegirArchivo = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        comprobante = uri
        toast(if (uri != null) "Comprobante adjunto." else "Sin adjunto.")
    }

    override fun onCreateView(inf: LayoutInflater, c: ViewGroup?, s: Bundle?): View {
        _b = FragmentPagarBinding.inflate(inf, c, false)
        return b.root
    }

    override fun onViewCreated(v: View, s: Bundle?) {
        b.rvPagar.layoutManager = LinearLayoutManager(requireContext())
        // The date defaults to today; the field is edited through the picker opened on click.
        b.etFecha.setText(fmtFecha.format(Date()))
        b.etFecha.setOnClickListener { elegirFecha() }

        // Unticking clears the whole set, including cuotas ticked one by one, and the adapter is
        // refreshed because it reads the same set.
        b.chkTodas.setOnCheckedChangeListener { _, on ->
            if (on) seleccion.addAll(cuotas.map { it.id }) else seleccion.clear()
            b.rvPagar.adapter?.notifyDataSetChanged()
            actualizarTotal()
        }

        // Moneda → demás opciones (bancos y métodos) dependen de ella.
        b.spMoneda.setOnItemClickListener { _, _, _, _ -> filtrarBancos(); actualizarTotal() }
        // Banco → métodos dependen de la moneda y del banco.
        b.spBanco.setOnItemClickListener { _, _, i, _ ->
            bancoSel = bancosVisibles.getOrNull(i); filtrarTipos()
        }

        b.tilReferencia.setEndIconOnClickListener { pegarReferencia() }
        // Accepts any content type as the receipt.
        b.btnComprobante.setOnClickListener { elegirArchivo.launch("*/*") }
        b.btnReportar.setOnClickListener { reportar() }
        cargar()
    }

    /**
     * Makes two sequential requests, account state then catalogs. If the second fails, cuotas are
     * already shown but the spinners stay unfilled. The loading overlay is hidden in finally
     * either way.
     */
    private fun cargar() {
        Cargando.mostrar(requireContext())
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val session = SessionManager(requireContext())
                // The client is initialised before a service is built from the session's base URL.
                ApiClient.init(requireContext())
                val api = ApiClient.service(session.baseUrl)

                val est = ApiClient.exigirOk(api.movil("estado_cuenta"))
                val tCuota = object : TypeToken<List<Cuota>>() {}.type
                cuotas = gson.fromJson<List<Cuota>>(est.getAsJsonArray("cuotas"), tCuota).filter { it.saldo > 0 }
                // Por defecto se marcan TODAS las cuotas vencidas (si las hay).
                seleccion.clear()
                // Overdue cuotas are preselected, so a reload after reporting starts again from
                // that default.
                cuotas.filter { it.vencida }.forEach { seleccion.add(it.id) }
                // The adapter gets the same set instance plus a callback, so ticks made in the
                // list update the total here.
                b.rvPagar.adapter = CuotaCheckAdapter(cuotas, seleccion) { actualizarTotal() }

                val cat = ApiClient.exigirOk(api.movil("catalogos"))
                val tTipo = object : TypeToken<List<TipoPago>>() {}.type
                val tBan = object : TypeToken<List<Banco>>() {}.type
                tipos = gson.fromJson<List<TipoPago>>(cat.getAsJsonArray("tipos_pago"), tTipo)
                bancos = gson.fromJson<List<Banco>>(cat.getAsJsonArray("bancos"), tBan)
                // A missing or non-numeric rate falls back to 0.0 instead of failing the whole
                // load.
                tasa = try { cat.get("tasa").asDouble } catch (e: Exception) { 0.0 }
                // For example, a rate of 36.5 shows "Bs 36.50 por USD"; with no rate the label is
                // empty.
                b.tvTasa.text = if (tasa > 0) "Referencia del día: Bs "+String.format(Locale.US,"%,.2f",tasa)+" por USD (BCV)." else ""

                pintarMetodos()
                // Passing false to setText avoids filtering the dropdown, and filtrarBancos then
                // builds the bank list for USD.
                b.spMoneda.setAdapter(ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, listOf("USD","VES")))
                b.spMoneda.setText("USD", false)
                filtrarBancos()
                actualizarTotal()
            } catch (e: Exception) {
                // Session errors send the user to login; other failures show the message or a
                // generic text.
                if (esErrorSesion(e)) irALogin() else toast(e.message ?: "Error al cargar", true)
            } finally { Cargando.ocultar() }
        }
    }

    /** Moneda seleccionada ("USD" o "VES"). */
    private fun monedaSel(): String = b.spMoneda.text.toString().ifBlank { "USD" }

    /** Bancos que coinciden con la moneda elegida; resetea el banco y filtra los métodos. */
    private fun filtrarBancos() {
        val m = monedaSel()
        bancosVisibles = bancos.filter { it.moneda == m }
        b.spBanco.setAdapter(ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, bancosVisibles.map { "${it.nombre} (${it.moneda})" }))
        // Every currency change replaces the bank choice with the first matching bank, or null if
        // none match.
        bancoSel = bancosVisibles.firstOrNull()   // el primero de la moneda
        b.spBanco.setText(bancoSel?.let { "${it.nombre} (${it.moneda})" } ?: "", false)
        filtrarTipos()
    }

    /** Métodos que coinciden con la moneda elegida y con el banco seleccionado. */
    private fun filtrarTipos() {
        val m = monedaSel(); val banco = bancoSel
        // A method matches when its currency matches and it is either tied to no bank or to the
        // chosen bank. With bank id 3, methods with bancoId 3 or null pass. With no bank, only
        // currency counts.
        tiposVisibles = tipos.filter { it.moneda == m && (banco == null || it.bancoId == null || it.bancoId == banco.id) }
        b.spTipo.setAdapter(ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, tiposVisibles.map { it.nombre }))
        tipoSel = tiposVisibles.firstOrNull(); b.spTipo.setText(tipoSel?.nombre ?: "", false)
        // The listener is installed again on each pass but always reads the current tiposVisibles.
        b.spTipo.setOnItemClickListener { _, _, i, _ -> tipoSel = tiposVisibles.getOrNull(i) }
    }

    private fun elegirFecha() {
        // Opens on the date already in the field, falling back to today if it cannot be parsed.
        val cal = Calendar.getInstance().apply { time = try { fmtFecha.parse(b.etFecha.text.toString()) ?: Date() } catch (e: Exception) { Date() } }
        DatePickerDialog(requireContext(), { _, y, m, d -> cal.set(y, m, d); b.etFecha.setText(fmtFecha.format(cal.time)) },
            cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).apply {
            // Future days cannot be picked.
            datePicker.maxDate = System.currentTimeMillis()
        }.show()
    }

    /** Recalcula el total según la moneda del pago. Al elegir VES, el monto se precarga en BOLÍVARES
     *  (total × tasa BCV) y el equivalente en USD se muestra solo como referencia. */
    fun actualizarTotal() {
        // Also called by the adapter callback. Sums USD saldos of the ticked cuotas. With saldos
        // 20 and 15.5 and rate 40, VES gives 1400 and writes "1400.00" to the amount field, while
        // USD writes "35.00" with a Bs 1400 hint. Any amount typed by hand is overwritten.
        val sel = cuotas.filter { seleccion.contains(it.id) }
        val totalUsd = sel.sumOf { it.saldo }
        if (monedaSel() == "VES" && tasa > 0) {
            val totalVes = totalUsd * tasa
            b.tvTotal.text = "Total: ${fmtBs(totalVes)}"
            b.tvTotalBs.text = "≈ ${fmtUsd(totalUsd)}"
            b.etMonto.setText(String.format(Locale.US, "%.2f", totalVes))
        } else {
            b.tvTotal.text = "Total: ${fmtUsd(totalUsd)}"
            b.tvTotalBs.text = if (tasa > 0) "≈ ${fmtBs(totalUsd*tasa)}" else ""
            b.etMonto.setText(String.format(Locale.US, "%.2f", totalUsd))
        }
    }

    private fun pintarMetodos() {
        // Clearing first keeps repeated loads from stacking duplicate rows.
        b.llMetodos.removeAllViews()
        if (tipos.isEmpty()) {
            b.llMetodos.addView(TextView(requireContext()).apply {
                text = "La administración no ha configurado métodos de pago todavía."
                setTextColor(androidx.core.content.ContextCompat.getColor(requireContext(), R.color.muted)); textSize = 13f
            }); return
        }
        // Lists every method regardless of the chosen currency, each followed by a thin divider.
        tipos.forEach { t ->
            b.llMetodos.addView(TextView(requireContext()).apply {
                text = "${t.nombre} (${t.moneda})" + (if (t.datos.isNotBlank()) "\n${t.datos}" else "")
                textSize = 13f; setPadding(0, 12, 0, 12)
            })
            b.llMetodos.addView(View(requireContext()).apply {
                // A 2-pixel full-width line used as a separator.
                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2)
                setBackgroundColor(androidx.core.content.ContextCompat.getColor(requireContext(), R.color.card_stroke))
            })
        }
    }

    /** Pega desde el portapapeles COPIADO POR EL USUARIO (p. ej. su app de banca móvil), nunca copia nada. */
    private fun pegarReferencia() {
        try {
            val cm = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // Reads only the first clip item; a missing clip or item yields an empty string.
            val txt = cm.primaryClip?.getItemAt(0)?.coerceToText(requireContext())?.toString()?.trim() ?: ""
            if (txt.isEmpty()) { toast("No hay nada copiado para pegar."); return }
            // All whitespace is removed, so "0123 4567" becomes "01234567".
            b.etReferencia.setText(txt.replace(Regex("\\s+"), ""))
            toast("Referencia pegada.")
        } catch (e: Exception) {
            toast("No se pudo pegar: mantén presionado el campo y usa Pegar.", true)
        }
    }

    private fun reportar() {
        if (seleccion.isEmpty()) { toast("Seleccione al menos una cuota.", true); return }
        val moneda = monedaSel()
        // Non-numeric text becomes 0.0 and is rejected just below.
        val monto = b.etMonto.text.toString().toDoubleOrNull() ?: 0.0
        if (monto <= 0) { toast("Ingrese el monto.", true); return }
        // Solo se admiten fechas pasadas o la de hoy (no futuras).
        if (b.etFecha.text.toString() > fmtFecha.format(Date())) {
            toast("La fecha del pago no puede ser mayor a hoy.", true); return
        }
        val banco = bancoSel; val tipo = tipoSel
        if (banco == null || tipo == null) { toast("Seleccione banco y método de pago.", true); return }

        // Resumen y confirmación: para que el residente verifique que todo esté bien antes de reportar.
        val sel = cuotas.filter { seleccion.contains(it.id) }
        // The summary total is always the USD sum of saldos, even when the amount is in bolívares.
        val total = sel.sumOf { it.saldo }
        val referencia = b.etReferencia.text.toString().trim()
        val resumen = buildString {
            append("Monto: ${(if (moneda == "VES") fmtBs(monto) else fmtUsd(monto))} ($moneda)")
            append("\nBanco: ${banco.nombre}")
            append("\nMétodo: ${tipo.nombre}")
            append("\nReferencia: ${referencia.ifEmpty { "—" }}")
            append("\nFecha: ${b.etFecha.text}")
            append("\nCuotas: ${sel.size} (${fmtUsd(total)})")
            append(if (comprobante != null) "\nComprobante: adjunto" else "\nComprobante: sin adjunto")
        }
        // Only the positive button sends; "Corregir" just closes the dialog and keeps every field.
        androidx.appcompat.app.AlertDialog.Builder(requireContext())
            .setTitle("Confirmar pago")
            .setMessage("Verifique los datos antes de reportar:\n\n$resumen")
            .setNegativeButton("Corregir", null)
            .setPositiveButton("Confirmar y reportar") { _, _ -> enviarReporte(moneda, monto) }
            .show()
    }

    /**
     * Reads the bank, method, reference, date and selection from the fragment state at send time,
     * not from the confirmed summary.
     */
    private fun enviarReporte(moneda: String, monto: Double) {
        Cargando.mostrar(requireContext(), "Reportando pago…")
        viewLifecycleOwner.lifecycleScope.launch {
            // Tracks the temporary copy so finally deletes it whether the request succeeds or
            // fails.
            var copia: File? = null
            try {
                val session = SessionManager(requireContext())
                val api = ApiClient.service(session.baseUrl)
                val txt = "text/plain".toMediaType()
                // El comprobante se copia a la caché y se envía como parte multipart.
                val part = comprobante?.let { u ->
                    requireContext().contentResolver.openInputStream(u)?.use { it.readBytes() }?.let { bytes ->
                        val f = File(requireContext().cacheDir, "comprobante_${System.currentTimeMillis()}").also { copia = it }
                        f.writeBytes(bytes)
                        // An unknown content type falls back to a generic binary type.
                        val tipoMime = requireContext().contentResolver.getType(u) ?: "application/octet-stream"
                        MultipartBody.Part.createFormData(
                            "comprobante",
                            f.name,
                            f.asRequestBody(tipoMime.toMediaType())
                        )
                    }
                }
                // Wraps a string as a text/plain part.
                fun s(v: String) = v.toRequestBody(txt)
                // El primer parámetro de reportarPago se deja con su valor por defecto.
                val resp = api.reportarPago(
                    csrf = session.csrf.toRequestBody(txt), moneda = s(moneda), monto = s(monto.toString()),
                    tipoPago = tipoSel!!.id.toString().toRequestBody(txt), banco = bancoSel!!.id.toString().toRequestBody(txt),
                    referencia = b.etReferencia.text.toString().takeIf { it.isNotBlank() }?.toRequestBody(txt),
                    nota = null, fecha = s(b.etFecha.text.toString().ifBlank { fmtFecha.format(Date()) }),
                    cuotas = seleccion.map { it.toString().toRequestBody(txt) }.toTypedArray(),
                    comprobante = part
                )
                // Any failure here lands in the catch below; on success the returned object
                // supplies the message shown.
                val o = ApiClient.exigirOk(resp)
                toast(o.get("mensaje").asString, true)
                // Form state is reset before cargar reloads cuotas and applies the default
                // selection again.
                seleccion.clear(); comprobante = null; b.etReferencia.setText("")
                cargar()
            } catch (e: Exception) {
                if (esErrorSesion(e)) irALogin() else toast(e.message ?: "Error al reportar", true)
            } finally { copia?.delete(); Cargando.ocultar() }
        }
    }

    /**
     * The overlay is hidden before the view goes away, and the binding is dropped after super so
     * later access fails fast.
     */
    override fun onDestroyView() { Cargando.ocultar(); super.onDestroyView(); _b = null }
}

/*
 * Loads the owner's account statement from the "estado_cuenta" mobile call and shows the debt,
 * credit balance, exchange rate, properties and a table of installments. cargar fetches the data
 * and stores the amounts and installment list in fields, then pintar draws the summary and
 * pintarTabla draws the table from those fields. The USD/Bs buttons only flip enBs and repaint, so
 * switching currency never refetches. aplicarSaldo sends the session's csrf token and then calls
 * cargar again to show the new figures. The binding exists only between onCreateView and
 * onDestroyView, and both coroutines run in the view lifecycle scope.
 */
package com.fenvivia.propietario.ui

import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.fenvivia.propietario.R
import com.fenvivia.propietario.data.Cuota
import com.fenvivia.propietario.data.Propiedad
import com.fenvivia.propietario.databinding.FragmentDeudaBinding
import com.fenvivia.propietario.databinding.ItemFilaCuotaBinding
import com.fenvivia.propietario.net.ApiClient
import com.fenvivia.propietario.net.SessionManager
import com.fenvivia.propietario.util.detalleCuota
import com.fenvivia.propietario.util.esErrorSesion
import com.fenvivia.propietario.util.fechaEs
import com.fenvivia.propietario.util.fmtBs
import com.fenvivia.propietario.util.fmtUsd
import com.fenvivia.propietario.util.irALogin
import com.fenvivia.propietario.util.periodoEs
import com.fenvivia.propietario.util.tituloCuota
import com.fenvivia.propietario.util.toast
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.Locale
import kotlinx.coroutines.launch

/** Deuda actual y estado de cuenta del propietario. */
class DeudaFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so b throws if used outside that window.
     */
    private var _b: FragmentDeudaBinding? = null
    private val b get() = _b!!
    private val gson = Gson()

    /**
     * Amounts are kept in USD, and dinero multiplies by tasa only at display time when enBs is
     * true.
     */
    private var enBs = false
    /**
     * These hold the last loaded values and stay at zero or empty until the first cargar succeeds.
     */
    private var deuda = 0.0
    private var saldoFavor = 0.0
    private var tasa = 0.0
    private var cuotas: List<Cuota> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, c: ViewGroup?, s: Bundle?): View {
        _b = FragmentDeudaBinding.inflate(inflater, c, false); return b.root
    }

    override fun onViewCreated(v: View, s: Bundle?) {
        b.refresh.setOnRefreshListener { cargar() }
        // Both toggles repaint from stored fields and never hit the network.
        b.btnUsd.setOnClickListener { enBs = false; pintar() }
        b.btnBs.setOnClickListener { enBs = true; pintar() }
        b.btnAplicarSaldo.setOnClickListener { aplicarSaldo() }
        b.btnReportar.setOnClickListener {
            (activity as? MainActivity)?.seleccionarTab(R.id.nav_pagar)
        }
        // Runs on every view creation, so a recreated view always reloads.
        cargar()
    }

    /** Formatea un monto en la moneda seleccionada. */
    private fun dinero(usd: Double): String = if (enBs) fmtBs(usd * tasa) else fmtUsd(usd)

    /**
     * The refresh spinner and loading overlay are both cleared in finally, whether the load
     * succeeds or fails.
     */
    private fun cargar() {
        b.refresh.isRefreshing = true
        Cargando.mostrar(requireContext())
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val session = SessionManager(requireContext())
                ApiClient.init(requireContext())
                val api = ApiClient.service(session.baseUrl)
                val r = ApiClient.exigirOk(api.movil("estado_cuenta"))

                val p = r.getAsJsonObject("propietario")
                b.tvNombre.text = "Hola, ${p.get("nombre").asString}"
                // A missing or non-string condominio falls back to an empty string, while a
                // missing nombre throws and reaches the catch block.
                b.tvCondominio.text =
                    runCatching { p.get("condominio").asString }.getOrDefault("")

                // Fields are assigned one by one, so if a later key is missing, the earlier fields
                // keep their new values but pintar is not reached.
                deuda = r.get("total_deuda").asDouble
                saldoFavor = r.get("saldo_favor").asDouble
                tasa = r.get("tasa").asDouble
                // With Locale.US grouping, a tasa of 1234.5 shows as "Bs 1,234.50". A zero or
                // negative rate leaves the line empty.
                b.tvTasa.text = if (tasa > 0)
                    "Tasa del día: Bs ${"%,.2f".format(Locale.US, tasa)} por USD (BCV)" else ""
                // A TypeToken is needed because the element type of a generic List is erased at
                // runtime.
                cuotas = gson.fromJson(r.getAsJsonArray("cuotas"),
                    object : TypeToken<List<Cuota>>() {}.type)

                val propsType = object : TypeToken<List<Propiedad>>() {}.type
                // A missing or null array makes fromJson fail or return null, and !! turns that
                // null into an exception. runCatching converts either case into an empty list.
                val props: List<Propiedad> =
                    runCatching { gson.fromJson<List<Propiedad>>(r.getAsJsonArray("propiedades"), propsType)!! }
                        .getOrDefault(emptyList())
                pintarPropiedades(props)

                // Any failure to read ultimo_pago as an object yields null, which displays as a
                // dash.
                val ultimo = runCatching { r.getAsJsonObject("ultimo_pago") }.getOrNull()
                b.tvUltimo.text = ultimo?.let { fechaEs(it.get("fecha").asString) } ?: "—"

                pintar()
            } catch (e: Exception) {
                // Session errors send the user to login, and any other error shows its message or
                // a generic text.
                if (esErrorSesion(e)) irALogin() else toast(e.message ?: "Error al cargar", true)
            } finally { Cargando.ocultar(); b.refresh.isRefreshing = false }
        }
    }

    private fun pintarPropiedades(props: List<Propiedad>) {
        // Clearing first prevents chips from piling up on each reload.
        b.llPropiedades.removeAllViews()
        if (props.isEmpty()) {
            val t = layoutInflater.inflate(R.layout.item_prop_chip, b.llPropiedades, false) as TextView
            t.text = "Ninguna propiedad asociada."; b.llPropiedades.addView(t); return
        }
        props.forEach { p ->
            val t = layoutInflater.inflate(R.layout.item_prop_chip, b.llPropiedades, false) as TextView
            // For metros 85.0 and alicuota 1.2345, this yields "85.00 m² · Alícuota 1.2345%".
            t.text = "${p.codigo} · ${p.tipo} · ${"%.2f".format(Locale.US, p.metros)} m² · " +
                    "Alícuota ${"%.4f".format(Locale.US, p.alicuota)}%"
            b.llPropiedades.addView(t)
        }
    }

    /**
     * Draws the summary only from stored fields and is called both after a load and on a currency
     * toggle.
     */
    private fun pintar() {
        b.tvDeuda.text = dinero(deuda)
        // The label and the banner below share the same test, so a zero or negative credit hides
        // both.
        if (saldoFavor > 0) {
            b.tvSaldoFavor.visibility = View.VISIBLE
            b.tvSaldoFavor.text = "Saldo a favor: ${dinero(saldoFavor)}"
        } else b.tvSaldoFavor.visibility = View.GONE
        b.tvCuotas.text = cuotas.size.toString()

        if (saldoFavor > 0) {
            b.bannerSaldo.visibility = View.VISIBLE
            b.tvBannerSaldo.text = "Tiene un saldo a favor de ${dinero(saldoFavor)}. " +
                    "Puede aplicarlo a sus cuotas pendientes."
        } else b.bannerSaldo.visibility = View.GONE

        pintarTabla()
    }

    // ===== Tabla de cuotas (cabecera + filas) =====
    private fun pintarTabla() {
        val cont = b.contTabla
        // The whole table, header included, is rebuilt on every repaint.
        cont.removeAllViews()

        // Cabecera
        val head = LinearLayout(requireContext()).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
        }
        // Widths are in dp and are converted by celdaAncho. The three money columns are
        // right-aligned.
        listOf("Periodo" to 88, "Concepto" to 200, "Monto" to 100, "Pagado" to 100,
            "Saldo" to 100, "Estado" to 120).forEach { (t, w) ->
            head.addView(celdaAncho(w).apply {
                text = t
                when (t) {
                    "Monto", "Pagado", "Saldo" -> gravity = Gravity.END
                    else -> {}
                }
            })
        }
        cont.addView(head)

        // The header stays in place even when there are no installments.
        if (cuotas.isEmpty()) {
            cont.addView(TextView(requireContext()).apply {
                text = "Sin cuotas pendientes. Está solvente."; setPadding(24, 24, 24, 24)
            }); return
        }

        cuotas.forEach { c ->
            val row = ItemFilaCuotaBinding.inflate(layoutInflater, cont, false)
            // Periodo
            row.cPeriodo.text = periodoEs(c.periodo)
            // Concepto + detalle y flags
            row.cConcepto.text = tituloCuota(c.tipoNombre, c.concepto)
            val extras = mutableListOf<String>()
            detalleCuota(c.tipoNombre, c.tipoDescripcion, c.concepto)?.let { extras.add(it) }
            // Surcharge and discount go through dinero, so they follow the selected currency too.
            if (c.recargo > 0) extras.add("recargo ${dinero(c.recargo)}")
            if (c.descuento > 0) extras.add("pronto pago −${dinero(c.descuento)}")
            if (c.reportado) extras.add("reportado")
            // The extra line is hidden when no detail, surcharge, discount or reported flag
            // applies.
            if (extras.isEmpty()) row.cExtra.visibility = View.GONE
            else {
                row.cExtra.visibility = View.VISIBLE
                row.cExtra.text = extras.joinToString(" · ")
            }
            // Montos
            row.cMonto.text = dinero(c.monto)
            row.cPagado.text = dinero(c.pagado)
            row.cSaldo.text = dinero(c.saldo)
            // Estado: etiqueta con la primera letra en mayúscula + VENCIDA
            row.cEstadoBox.removeAllViews()
            // For example, "parcial" becomes "Parcial" and gets the info background.
            val etiqueta = c.estado.replaceFirstChar { it.uppercase() }
            insignia(row.cEstadoBox, etiqueta, estadoFondo(c.estado))
            // An overdue installment gets a second badge below the state badge.
            if (c.vencida) insignia(row.cEstadoBox, "VENCIDA", R.drawable.badge_danger)
            cont.addView(row.root)
        }
    }

    /**
     * Any state other than "pagado" or "parcial" falls back to the warning background.
     */
    private fun estadoFondo(estado: String) = when (estado) {
        "pagado" -> R.drawable.badge_success
        "parcial" -> R.drawable.badge_info
        else -> R.drawable.badge_warning
    }

    private fun celdaAncho(dp: Int): TextView {
        val tv = TextView(requireContext())
        // Converts dp to pixels, so 100 dp at density 2.0 gives a width of 200 px. The padding
        // below is in raw pixels.
        val px = (dp * tv.resources.displayMetrics.density).toInt()
        tv.width = px
        tv.setPadding(24, 18, 8, 18)
        tv.setTextAppearance(R.style.Text_FenviVia_Th)
        return tv
    }

    private fun insignia(box: LinearLayout, texto: String, fondo: Int) {
        val tv = TextView(requireContext())
        tv.text = texto
        tv.background = ContextCompat.getDrawable(requireContext(), fondo)
        // warning e info usan bs_warning_fg; lo demás blanco
        val fg = if (fondo == R.drawable.badge_warning || fondo == R.drawable.badge_info)
            R.color.bs_warning_fg else android.R.color.white
        tv.setTextColor(ContextCompat.getColor(requireContext(), fg))
        tv.textSize = 11f
        tv.setTypeface(tv.typeface, Typeface.BOLD)
        val d = tv.resources.displayMetrics.density
        // 10 dp by 3 dp of padding, so at density 3.0 this is 30 px by 9 px.
        tv.setPadding((10 * d).toInt(), (3 * d).toInt(), (10 * d).toInt(), (3 * d).toInt())
        val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        lp.topMargin = (3 * d).toInt()
        tv.layoutParams = lp
        box.addView(tv)
    }

    /**
     * Shows its own overlay message, and on success shows the server's mensaje and reloads through
     * cargar.
     */
    private fun aplicarSaldo() {
        Cargando.mostrar(requireContext(), "Aplicando saldo…")
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val session = SessionManager(requireContext())
                val api = ApiClient.service(session.baseUrl)
                // The csrf token stored in the session is sent with the request.
                val r = ApiClient.exigirOk(api.aplicarSaldo(csrf = session.csrf))
                toast(r.get("mensaje").asString, true); cargar()
            } catch (e: Exception) {
                if (esErrorSesion(e)) irALogin() else toast(e.message ?: "Error", true)
            } finally { Cargando.ocultar() }
        }
    }

    /**
     * Hides the overlay before the binding is nulled, and coroutines in the view lifecycle scope
     * are cancelled along with the view.
     */
    override fun onDestroyView() { Cargando.ocultar(); super.onDestroyView(); _b = null }
}

/*
 * Tests the main screen's tabs, loading indicator, logout, password change and debt view under
 * Robolectric, against Portal's seeded owner account. Expected amounts follow from
 * Portal.reiniciar: pending cuotas owing 55, 30 and 27 USD make 112, with 15 of saldo a favor and
 * a rate of 40. pantalla and texto read the fragment in the container and a TextView's text, while
 * cambiarClave drives the account menu's password dialog. Several tests change Portal's state
 * directly, by marking cuotas paid or expiring sessions, and then wait for the UI to catch up.
 */
package com.fenvivia.propietario

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.fenvivia.propietario.net.SessionManager
import com.fenvivia.propietario.ui.AvisosFragment
import com.fenvivia.propietario.ui.DeudaFragment
import com.fenvivia.propietario.ui.LoginActivity
import com.fenvivia.propietario.ui.MainActivity
import com.fenvivia.propietario.ui.PagarFragment
import com.fenvivia.propietario.ui.PagosFragment
import com.fenvivia.propietario.ui.RecibosFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import stubs.Portal

class PrincipalTest : ConPortal() {
    private fun MainActivity.pantalla() = supportFragmentManager.findFragmentById(R.id.container)
    private fun MainActivity.texto(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun cadaPestanaAbreSuPantallaYTitulo() {
        val a = principal().get()
        val b = a.findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.bottomNav)
        assertTrue(a.pantalla() is DeudaFragment)
        assertEquals("Deuda", a.texto(R.id.tvTitulo))
        assertEquals("v1.0", a.texto(R.id.tvVersion))
        listOf(Triple(R.id.nav_pagar, PagarFragment::class.java, "Total: $85,00"),
            Triple(R.id.nav_pagos, PagosFragment::class.java, "Pago ZL-4471 · aprobado"),
            Triple(R.id.nav_recibos, RecibosFragment::class.java, "Recibo N° 15"),
            Triple(R.id.nav_avisos, AvisosFragment::class.java, "Corte de agua"),
        ).forEach { (tab, clase, contenido) ->
            a.seleccionarTab(tab)
            // Waits for both the expected fragment and its loaded text, not just for the fragment
            // switch.
            esperar { clase.isInstance(a.pantalla()) && textos(a.findViewById(R.id.container)).contains(contenido) }
            // The title must equal the bottom-nav item's title, so renaming a menu entry changes
            // the expected title too.
            assertEquals(b.menu.findItem(tab).title, a.texto(R.id.tvTitulo))
        }
    }

    @Test
    fun elIndicadorDeCargaSigueHastaQueLlegaLaPantalla() {
        val a = principal().get()
        esperarCarga()
        listOf(R.id.nav_pagar to "Total: $85,00", R.id.nav_pagos to "Pago ZL-4471 · aprobado", R.id.nav_recibos to "Recibo N° 15",
            R.id.nav_avisos to "Corte de agua", R.id.nav_deuda to "$112,00").forEach { (tab, contenido) ->
            assertTrue(cargandoConPortalRetenido { a.seleccionarTab(tab) })
            esperarCarga()
            assertTrue(textos(a.findViewById(R.id.container)).contains(contenido))
        }
        // The 15 USD goes to the oldest pending cuota, per(2), which owes 55, so only 1 cuota is
        // touched and the total drops from 112 to 97.
        val aplicado = "Se aplicó un saldo a favor de USD 15.00 a 1 cuota(s)."
        assertTrue(cargandoConPortalRetenido(1, { ShadowToast.getTextOfLatestToast() == aplicado }) {
            a.findViewById<View>(R.id.btnAplicarSaldo).performClick()
        })
        esperarCarga()
        assertEquals("$97,00", a.texto(R.id.tvDeuda))

        a.seleccionarTab(R.id.nav_pagar)
        esperarCarga()
        // Reporting asks for confirmation first; the positive button of that dialog is what sends
        // the report.
        a.findViewById<View>(R.id.btnReportar).performClick()
        val confirmar = esperarDialogo().getButton(AlertDialog.BUTTON_POSITIVE)
        val reportado = "Pago reportado. La administración lo revisará."
        assertTrue(cargandoConPortalRetenido(1, { ShadowToast.getTextOfLatestToast() == reportado }) { confirmar.performClick() })
        esperarCarga()
        // servidas keeps paths only, without the accion query, so this checks that the report POST
        // to owner.php was followed by two movil.php requests and nothing after them.
        assertEquals(listOf("/api/owner.php", "/api/movil.php", "/api/movil.php"), Portal.servidas.takeLast(3))
    }

    @Test
    fun salirCierraLaSesionYUnNuevoArranquePideLogin() {
        val a = principal().get()
        a.findViewById<View>(R.id.btnSalir).performClick()
        esperar { a.isFinishing }
        assertEquals(LoginActivity::class.java.name, siguiente(a).component!!.className)
        // Logout must clear the stored CSRF token and leave no Portal session tied to an email; a
        // fresh LoginActivity then stays open rather than moving on.
        assertEquals("", SessionManager(app).csrf)
        assertTrue(Portal.sesiones.values.none { it.email != null })
        val nuevo = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        assertFalse(nuevo.isFinishing)
    }

    private fun cambiarClave(a: MainActivity, actual: String, nueva: String, repite: String) {
        a.findViewById<View>(R.id.btnCuenta).performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        // Calls the popup's listener directly with the first item; zip fills the dialog's
        // EditTexts in layout order with the current, new and repeated password.
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.getItem(0))
        val d = esperarDialogo()
        vistas<EditText>(d.window!!.decorView).zip(listOf(actual, nueva, repite)).forEach { (e, t) -> e.setText(t) }
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun cambiarContrasena() {
        val a = principal().get()
        // Portal compares clave_actual with the stored clave123 and returns this error before it
        // looks at the new pair.
        cambiarClave(a, "mala", "nueva456", "nueva456")
        esperarToast("La contraseña actual no es correcta.")
        cambiarClave(a, "clave123", "nueva456", "nueva456")
        esperarToast("Contraseña actualizada.")
        // Expiring every session forces a fresh login, which only succeeds if Portal kept
        // nueva456; a LoginActivity that finishes has logged in.
        Portal.expirarSesiones()
        val c = login(clave = "nueva456")
        esperar { c.get().isFinishing }
    }

    @Test
    fun deudaMuestraElEstadoDeCuenta() {
        val a = principal().get()
        val raiz = a.findViewById<View>(R.id.container)
        // Ana is Portal's seeded owner; her name is awaited before the other fields are read,
        // since the screen fills only after the estado_cuenta reply.
        esperar { a.texto(R.id.tvNombre) == "Hola, Ana" }
        assertEquals("Residencias El Parque", a.texto(R.id.tvCondominio))
        assertEquals("$112,00", a.texto(R.id.tvDeuda))
        assertEquals("Saldo a favor: $15,00", a.texto(R.id.tvSaldoFavor))
        assertEquals("Tasa del día: Bs 40.00 por USD (BCV)", a.texto(R.id.tvTasa))
        // Three cuotas are pending (ids 2, 3 and 4); cuota 1 is fully paid and left out.
        assertEquals("3", a.texto(R.id.tvCuotas))
        assertTrue(textos(raiz).contains("A-101 · Apartamento · 85.50 m² · Alícuota 1.2345%"))
        val tabla = a.findViewById<LinearLayout>(R.id.contTabla)
        // Row 1 is cuota 2: 50 base, 0 paid, 5 surcharge and 55 owed, past its end-of-month due
        // date; row 3 is cuota 4 with its 3 discount.
        val fila = textos(tabla.getChildAt(1))
        assertTrue(fila, fila.contains("Cuota ordinaria\nGastos comunes · Condominio") && fila.contains("recargo $5,00"))
        assertTrue(fila, fila.contains("$50,00\n$0,00\n$55,00\nPendiente\nVENCIDA"))
        assertTrue(textos(tabla.getChildAt(3)), textos(tabla.getChildAt(3)).contains("pronto pago −$3,00"))

        a.findViewById<View>(R.id.btnBs).performClick()
        // 112 USD at 40 Bs per USD.
        assertEquals("Bs 4.480,00", a.texto(R.id.tvDeuda))
        a.findViewById<View>(R.id.btnUsd).performClick()

        // Marks every cuota paid in Portal, then calls the SwipeRefreshLayout's private mListener
        // by reflection, as a swipe would, so the refetch finds nothing pending.
        Portal.cuotas.forEach { it.pagado = it.total }
        val refresh = a.findViewById<SwipeRefreshLayout>(R.id.refresh)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        esperar { a.texto(R.id.tvDeuda) == "$0,00" }
        assertTrue(textos(tabla).contains("Sin cuotas pendientes. Está solvente."))

        a.findViewById<View>(R.id.btnReportar).performClick()
        esperar { a.pantalla() is PagarFragment }
    }

    @Test
    fun aplicarSaldoAFavor() {
        val a = principal().get()
        esperar { a.texto(R.id.tvDeuda) == "$112,00" }
        a.findViewById<View>(R.id.btnAplicarSaldo).performClick()
        esperarToast("Se aplicó un saldo a favor de USD 15.00 a 1 cuota(s).")
        esperar { a.texto(R.id.tvDeuda) == "$97,00" }
        // Once the 15 is used up, Portal's saldoFavor is 0, and both the saldo text and its banner
        // are expected hidden.
        assertEquals(View.GONE, a.findViewById<View>(R.id.tvSaldoFavor).visibility)
        assertEquals(View.GONE, a.findViewById<View>(R.id.bannerSaldo).visibility)
    }
}

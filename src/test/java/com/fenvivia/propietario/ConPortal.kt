package com.fenvivia.propietario

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.fenvivia.propietario.net.ApiClient
import com.fenvivia.propietario.net.AppUpdate
import com.fenvivia.propietario.ui.Cargando
import com.fenvivia.propietario.ui.LoginActivity
import com.fenvivia.propietario.ui.MainActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.Portal

/** Base of the tests: the stand-in portal laid anew, the app as a fresh start, and small helpers. */
@RunWith(RobolectricTestRunner::class)
abstract class ConPortal {
    val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun portalNuevo() {
        Portal.iniciar()
        // ApiClient, AppUpdate and ui.Cargando live as long as the process: a new app start has them fresh.
        listOf(ApiClient to "cookies", ApiClient to "retrofit", ApiClient to "base", AppUpdate to "avisoMostradoPara",
            Cargando to "dialogo")
            .forEach { (o, campo) ->
                val f = o.javaClass.getDeclaredField(campo).apply { isAccessible = true }
                // Ints reset to -1, Strings to "" and everything else to null, matching what each
                // field holds on a fresh start.
                f.set(o, if (f.type == Int::class.java) -1 else if (f.type == String::class.java) "" else null)
            }
        // The open-indicator count goes back to 0, so a count left by an earlier test cannot keep
        // the indicator up.
        Cargando.javaClass.getDeclaredField("abiertos").apply { isAccessible = true }.setInt(Cargando, 0)
        shadowOf(app.packageManager).setCanRequestPackageInstalls(false) // Robolectric keeps it across tests
    }

    /** The views of type [T] under [v], in order. */
    inline fun <reified T : View> vistas(v: View): List<T> = todas(v).filterIsInstance<T>()

    /**
     * Depth-first and parent before children, so the order follows the view tree.
     */
    fun todas(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { todas(g.getChildAt(it)) } } ?: emptyList())

    /** Waits until the screen's loading indicator (ui.Cargando) is gone. */
    fun esperarCarga() = esperar { !cargando() }

    /**
     * Any dialog that is showing counts, so an alert on screen also reads as loading.
     */
    fun cargando() = ShadowDialog.getLatestDialog()?.isShowing == true

    /**
     * Does [accion] with the portal answering only its next [pasan] requests and holding the rest until [hasta]
     * holds in the app: is the loading indicator (ui.Cargando) up then? The held requests are answered afterwards.
     */
    fun cargandoConPortalRetenido(pasan: Int = 0, hasta: () -> Boolean = { true }, accion: () -> Unit): Boolean =
        synchronized(Portal) {
            val antes = Portal.servidas.size
            accion()
            @Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN")
            while (Portal.servidas.size < antes + pasan) {
                shadowOf(Looper.getMainLooper()).idle()
                (Portal as java.lang.Object).wait(10)
            }
            esperar(hasta)
            cargando()
        }

    /** Every visible text under [v], one per line. */
    fun textos(v: View): String = when {
        v.visibility != View.VISIBLE -> ""
        v is ViewGroup -> (0 until v.childCount).joinToString("") { textos(v.getChildAt(it)) }
        v is TextView -> "${v.text}\n"
        else -> ""
    }

    /** Lets the app's background calls finish and their results reach the main thread. */
    fun esperar(hasta: () -> Boolean) {
        // Gives up after 10 s of real time with "timed out".
        val fin = System.currentTimeMillis() + 10_000
        while (true) {
            // idleFor also moves Robolectric's clock on by 20 ms, so delayed posts run as well.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (hasta()) return
            check(System.currentTimeMillis() < fin) { "timed out" }
            // A real sleep lets the background threads get on between checks.
            Thread.sleep(10)
        }
    }

    fun esperarToast(texto: String) = esperar { ShadowToast.getTextOfLatestToast() == texto }

    fun esperarDialogo(): AlertDialog {
        esperar { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    fun siguiente(a: Activity) = shadowOf(a).nextStartedActivity

    fun login(email: String = "ana@correo.example", clave: String = "clave123"): ActivityController<LoginActivity> {
        val c = Robolectric.buildActivity(LoginActivity::class.java).setup()
        c.get().findViewById<TextView>(R.id.etEmail).text = email
        c.get().findViewById<TextView>(R.id.etClave).text = clave
        c.get().findViewById<View>(R.id.btnLogin).performClick()
        return c
    }

    /** Logs in as the owner through LoginActivity and opens MainActivity as it would. */
    fun principal(): ActivityController<MainActivity> {
        val c = login()
        // LoginActivity finishes once it has started MainActivity.
        esperar { c.get().isFinishing }
        val intent = siguiente(c.get())
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        // MainActivity gets the very intent LoginActivity sent, extras included.
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().also { esperar { true } }
    }
}

package com.fenvivia.propietario

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.fenvivia.propietario.net.ApiClient
import com.fenvivia.propietario.ui.LoginActivity
import com.fenvivia.propietario.ui.MainActivity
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
        // ApiClient is process-wide: a new app start has neither cookie jar nor Retrofit.
        listOf("cookies" to null, "retrofit" to null, "base" to "").forEach { (campo, valor) ->
            ApiClient::class.java.getDeclaredField(campo).apply { isAccessible = true }.set(ApiClient, valor)
        }
    }

    /** Lets the app's background calls finish and their results reach the main thread. */
    fun esperar(hasta: () -> Boolean) {
        val fin = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (hasta()) return
            check(System.currentTimeMillis() < fin) { "timed out" }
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
        esperar { c.get().isFinishing }
        val intent = siguiente(c.get())
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().also { esperar { true } }
    }
}

/*
 * Checks the update notice LoginActivity shows at start when Portal offers a newer version. It
 * covers the notice text and a declined version not being offered again after a fresh start. It
 * covers a mandatory update whose dialog stays up until Salir. It also covers the install path:
 * asking for the unknown-sources setting, queuing the APK in DownloadManager, and launching the
 * installer once the download completes.
 */
package com.fenvivia.propietario

import android.app.DownloadManager
import android.content.Intent
import android.provider.Settings
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.fenvivia.propietario.ui.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.Portal

class ActualizacionTest : ConPortal() {
    /** Starts the app; with [aviso], waits for the update notice, else checks that none comes. */
    private fun arrancar(aviso: Boolean = true): Pair<LoginActivity, AlertDialog?> {
        val a = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // With no notice expected, the helper waits until version.json has been served, then gives
        // the app 300 ms and another looper pass, so a late dialog would still fail assertNull.
        if (!aviso) {
            esperar { "/app/version.json" in Portal.servidas }
            Thread.sleep(300)
            esperar { true }
            assertNull(ShadowDialog.getLatestDialog())
        }
        return a to if (aviso) esperarDialogo() else null
    }

    private fun AlertDialog.mensaje() = findViewById<TextView>(android.R.id.message)!!.text.toString()

    @Test
    fun avisoDeActualizacion() {
        // Portal's initial version draws no notice.
        arrancar(aviso = false)
        Portal.version = Portal.Version(2, "2.0", mensaje = "Pagos más rápidos.")
        val (_, d) = arrancar()
        // The dialog text is the server's message followed by a fixed question.
        assertEquals("Pagos más rápidos.\n\n¿Desea actualizar ahora?", d!!.mensaje())
        assertEquals("Ahora no", d.getButton(AlertDialog.BUTTON_NEGATIVE).text)
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        // ShadowDialog.reset drops the declined dialog, and portalNuevo resets the in-process
        // fields such as AppUpdate.avisoMostradoPara. So if no notice comes for the same version
        // 2, that depends on state that survives this reset.
        ShadowDialog.reset()
        portalNuevo()
        Portal.version = Portal.Version(2, "2.0", mensaje = "Pagos más rápidos.")
        arrancar(aviso = false)
    }

    @Test
    fun actualizacionObligatoria() {
        Portal.version = Portal.Version(3, "3.0", obligatorio = true)
        val (a, d) = arrancar()
        // Without install permission, the first tap opens a settings screen, and the mandatory
        // dialog stays showing.
        d!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        esperar { shadowOf(app).peekNextStartedActivity() != null }
        assertTrue(d.isShowing)
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        // Once permission is granted, the second tap queues exactly one download. The dialog is
        // still not dismissed.
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        esperar { shadowOf(app.getSystemService(DownloadManager::class.java)).requestCount == 1 }
        assertTrue(d.isShowing)
        assertEquals("Salir", d.getButton(AlertDialog.BUTTON_NEGATIVE).text)
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        esperar { a.isFinishing }
    }

    @Test
    fun actualizarDescargaEInstala() {
        Portal.version = Portal.Version(2, "2.0", url = "https://actualizaciones.example/app/fenvivia-2.apk")
        val (a, d) = arrancar()
        d!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        esperar { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(app).nextStartedActivity.action)

        // The app starts anew with permission already granted, so this time the tap goes straight
        // to the download.
        portalNuevo()
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        Portal.version = Portal.Version(2, "2.0", url = "https://actualizaciones.example/app/fenvivia-2.apk")
        arrancar().second!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        val dm = app.getSystemService(DownloadManager::class.java)
        esperar { shadowOf(dm).requestCount == 1 }
        // The download id is read from the "fenvivia_update" preferences, where -1 means none was
        // stored.
        val id = app.getSharedPreferences("fenvivia_update", 0).getLong("descarga_id", -1)
        val pedido = shadowOf(dm).getRequest(id)
        assertEquals("https://actualizaciones.example/app/fenvivia-2.apk", shadowOf(pedido).uri.toString())

        // The test marks the request successful and broadcasts completion for that id. The app
        // must then launch an APK view intent with a read grant, and the login screen is left
        // running.
        shadowOf(pedido).status = DownloadManager.STATUS_SUCCESSFUL
        app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).setPackage(app.packageName).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id))
        esperar { shadowOf(app).peekNextStartedActivity() != null }
        val instalar = shadowOf(app).nextStartedActivity
        assertEquals(listOf(Intent.ACTION_VIEW, "application/vnd.android.package-archive"), listOf(instalar.action, instalar.type))
        assertFalse(a.isFinishing)
        assertTrue(instalar.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
    }
}

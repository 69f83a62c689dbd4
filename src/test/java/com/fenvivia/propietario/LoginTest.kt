/*
 * Tests LoginActivity. It checks that the launcher opens it and that an owner login stores email,
 * base URL and Portal's CSRF token and then opens MainActivity. It checks the refusals for empty,
 * wrong and admin credentials, and the password recovery request. It also checks that
 * PersistenteCookies keeps cookies across instances, that a stored session skips the form, and
 * that sessions expired by Portal send the user back to login with the session and cookies
 * cleared.
 */
package com.fenvivia.propietario

import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.fenvivia.propietario.net.ApiClient
import com.fenvivia.propietario.net.PersistenteCookies
import com.fenvivia.propietario.net.SessionManager
import com.fenvivia.propietario.ui.LoginActivity
import com.fenvivia.propietario.ui.MainActivity
import okhttp3.Cookie
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast
import stubs.Portal

class LoginTest : ConPortal() {
    @Test
    fun laAppArrancaEnElLogin() {
        // The launch intent is resolved from the manifest's launcher entry.
        val lanzar = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(LoginActivity::class.java.name, lanzar.component!!.className)
        val a = Robolectric.buildActivity(LoginActivity::class.java, lanzar).setup().get()
        assertEquals("Versión 1.0", textos(a.findViewById(R.id.tvVersion)).trim())
    }

    @Test
    fun entrarGuardaLaSesionYAbreLaPrincipal() {
        val c = login()
        esperar { c.get().isFinishing }
        assertEquals(MainActivity::class.java.name, siguiente(c.get()).component!!.className)
        val s = SessionManager(app)
        assertEquals("ana@correo.example", s.email)
        assertEquals("https://propiedades.example", s.baseUrl)
        // Only this login's session in Portal has an email, and its token must be the one
        // SessionManager stored.
        assertEquals(Portal.sesiones.values.single { it.email != null }.csrf, s.csrf)
    }

    @Test
    fun loginRechazado() {
        // The empty password is refused without a request, so the toast is read at once, with no
        // wait.
        login(clave = "")
        assertEquals("Complete correo y contraseña.", ShadowToast.getTextOfLatestToast())
        login(clave = "mala")
        esperarToast("Correo o contraseña incorrectos.")
        // The admin account is accepted by the server but refused by the app. The screen stays
        // open and no session is stored.
        val admin = login("admin@correo.example", "admin123")
        esperarToast("Esta app es solo para propietarios.")
        assertFalse(admin.get().isFinishing)
        assertFalse(SessionManager(app).haySesion())
    }

    @Test
    fun recuperarContrasena() {
        val a = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        fun pedir(email: String) {
            a.findViewById<View>(R.id.tvOlvido).performClick()
            val d = esperarDialogo()
            vistas<EditText>(d.window!!.decorView).single().setText(email)
            d.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        }
        // An empty email is refused locally. A valid one gets a message that repeats the address,
        // and Portal records exactly one link sent.
        pedir("")
        esperarToast("Ingrese su correo.")
        pedir("ana@correo.example")
        esperarToast("Si ana@correo.example está registrado, recibirá un enlace para restablecer su contraseña.")
        assertEquals(listOf("ana@correo.example"), Portal.enlacesEnviados)
    }

    @Test
    fun lasCookiesPersistenEntreArranques() {
        val url = "https://propiedades.example/".toHttpUrl()
        val cookie = Cookie.parse(url, "PHPSESSID=abc123; path=/; HttpOnly")!!
        // A second instance reads the cookie back, so storage outlives the object. A cookie
        // without a Domain attribute must stay host-only.
        PersistenteCookies(app).saveFromResponse(url, listOf(cookie))
        val otra = PersistenteCookies(app).loadForRequest(url).single()
        assertEquals(listOf(cookie.name, cookie.value, cookie.path, cookie.domain), listOf(otra.name, otra.value, otra.path, otra.domain))
        assertTrue(otra.httpOnly && otra.hostOnly)
    }

    @Test
    fun conSesionGuardadaVaDirectoALaPrincipal() {
        val c = login()
        esperar { c.get().isFinishing }
        val otra = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // With a stored session, a new LoginActivity finishes at once and starts MainActivity.
        assertTrue(otra.isFinishing)
        assertEquals(MainActivity::class.java.name, siguiente(otra).component!!.className)
    }

    @Test
    fun sesionExpiradaVuelveAlLogin() {
        val a = principal().get()
        esperarCarga()
        // Once Portal expires the sessions, the next tab's request makes the app open
        // LoginActivity. The stored session and ApiClient's cookies are then empty.
        Portal.expirarSesiones()
        a.seleccionarTab(R.id.nav_pagos)
        esperar { a.isFinishing.not() && siguiente(a)?.component?.className == LoginActivity::class.java.name }
        assertFalse(SessionManager(app).haySesion())
        assertTrue(ApiClient.cookies!!.loadForRequest("https://propiedades.example/".toHttpUrl()).isEmpty())
    }
}

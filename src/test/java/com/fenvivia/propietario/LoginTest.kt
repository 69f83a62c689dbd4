package com.fenvivia.propietario

import android.content.Intent
import android.widget.TextView
import com.fenvivia.propietario.net.SessionManager
import com.fenvivia.propietario.ui.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

class LoginTest : ConPortal() {
    @Test
    fun laAppArrancaEnElLogin() {
        val lanzar = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(LoginActivity::class.java.name, lanzar.component!!.className)
        val a = Robolectric.buildActivity(LoginActivity::class.java, lanzar).setup().get()
        assertEquals("Versión 1.0", a.findViewById<TextView>(R.id.tvVersion).text.toString())
    }

    @Test
    fun entrarGuardaLaSesionYAbreLaPrincipal() {
        val c = login()
        esperar { c.get().isFinishing }
        val s = SessionManager(app)
        assertEquals("ana@correo.example", s.email)
        assertEquals("https://propiedades.example", s.baseUrl)
        assertEquals(32, s.csrf.length)
    }
}

/*
 * Runs the owner's main screen, where the bottom navigation shows one section fragment at a time
 * in the container and sets the title, and the account menu offers password change and logout.
 * onCreate creates the SessionManager and calls ApiClient.init before the first tab is selected at
 * its end. Logout and password change both run as coroutines in lifecycleScope, and both send the
 * baseUrl and csrf kept in SessionManager.
 */
package com.fenvivia.propietario.ui

import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.MenuItem
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.fenvivia.propietario.R
import com.fenvivia.propietario.databinding.ActivityMainBinding
import com.fenvivia.propietario.net.ApiClient
import com.fenvivia.propietario.net.SessionManager
import com.fenvivia.propietario.util.versionApp
import kotlinx.coroutines.launch

/** Pantalla principal: una pestaña por sección, cuenta y cierre de sesión. */
class MainActivity : AppCompatActivity() {
    private lateinit var b: ActivityMainBinding
    private lateinit var session: SessionManager

    override fun onCreate(savedInstanceState: Bundle?) {
        // setTheme comes before super.onCreate and before inflation, so the inflated views take
        // this theme.
        setTheme(R.style.Theme_FenviVia)
        super.onCreate(savedInstanceState)
        b = ActivityMainBinding.inflate(layoutInflater)
        setContentView(b.root)
        session = SessionManager(this)
        ApiClient.init(this)
        b.tvVersion.text = "v${versionApp(this)}"
        b.bottomNav.setOnItemSelectedListener { mostrar(it); true }
        b.btnSalir.setOnClickListener { salir() }
        b.btnCuenta.setOnClickListener {
            PopupMenu(this, b.btnCuenta).apply {
                menu.add(R.string.cambiar_clave)
                setOnMenuItemClickListener { cambiarClave(); true }
            }.show()
        }
        // On a fresh start, setting the selected item fires the listener above, which builds
        // DeudaFragment. After recreation the fragment manager restores the fragment and the
        // navigation keeps its selection, so only the title has to be set again.
        if (savedInstanceState == null) seleccionarTab(R.id.nav_deuda)
        else b.tvTitulo.text = b.bottomNav.menu.findItem(b.bottomNav.selectedItemId)?.title
    }

    /** Selecciona la pestaña [id] del menú bottom_nav. */
    fun seleccionarTab(id: Int) {
        // Assigning selectedItemId fires the item listener set in onCreate, so one call both swaps
        // the fragment and updates the title.
        b.bottomNav.selectedItemId = id
    }

    private fun mostrar(item: MenuItem) {
        // Any id not listed here, nav_deuda included, falls through to DeudaFragment.
        val f: Fragment = when (item.itemId) {
            R.id.nav_pagar -> PagarFragment()
            R.id.nav_pagos -> PagosFragment()
            R.id.nav_recibos -> RecibosFragment()
            R.id.nav_avisos -> AvisosFragment()
            else -> DeudaFragment()
        }
        b.tvTitulo.text = item.title
        // La vista anterior se destruye antes de crear la nueva: su onDestroyView no cierra el indicador de carga de esta.
        val fm = supportFragmentManager
        // commitNow runs each transaction at once, so the old fragment is gone before the new one
        // is added. On the first show the container is empty and nothing is removed.
        fm.findFragmentById(R.id.container)?.let { fm.beginTransaction().remove(it).commitNow() }
        fm.beginTransaction().add(R.id.container, f).commitNow()
    }

    private fun salir() {
        lifecycleScope.launch {
            try {
                // The logout request is best effort. Whatever the server answers or throws, the
                // cookies and the CSRF token are cleared next.
                ApiClient.service(session.baseUrl).logout(csrf = session.csrf)
            } catch (_: Exception) {
                // Sin conexión: la sesión local se cierra igual.
            }
            // ApiClient.cookies may be null, and in that case clearing is skipped.
            ApiClient.cookies?.limpiar()
            session.csrf = ""
            startActivity(Intent(this@MainActivity, LoginActivity::class.java))
            // Finishing after starting LoginActivity takes this screen out of the back stack.
            finish()
        }
    }

    private fun cambiarClave() {
        fun campo(pista: String) = EditText(this).apply {
            // Each field masks its text as a password.
            hint = pista; inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
        val actual = campo("Contraseña actual")
        val nueva = campo("Contraseña nueva")
        val repite = campo("Repita la contraseña nueva")
        val cont = LinearLayout(this).apply {
            // setPadding takes pixels: 48 left and right, 24 on top.
            orientation = LinearLayout.VERTICAL; setPadding(48, 24, 48, 0)
            addView(actual); addView(nueva); addView(repite)
        }
        AlertDialog.Builder(this)
            .setTitle(R.string.cambiar_clave)
            .setView(cont)
            .setNegativeButton("Cancelar", null)
            .setPositiveButton("Cambiar") { _, _ ->
                lifecycleScope.launch {
                    try {
                        // The three texts go to the server exactly as typed. Any exception from
                        // the call or from exigirOk lands in the catch below, where
                        // ApiClient.mensaje turns it into the toast text.
                        val res = ApiClient.exigirOk(ApiClient.service(session.baseUrl).cambiarClave(
                            actual = actual.text.toString(), nueva = nueva.text.toString(),
                            repite = repite.text.toString(), csrf = session.csrf))
                        // On success, the text shown is the server's own "mensaje" field.
                        Toast.makeText(this@MainActivity, res.get("mensaje").asString, Toast.LENGTH_LONG).show()
                    } catch (e: Exception) {
                        Toast.makeText(this@MainActivity, ApiClient.mensaje(e), Toast.LENGTH_LONG).show()
                    }
                }
            }.show()
    }
}

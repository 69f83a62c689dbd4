/*
 * Signs an owner into the web backend by reading a CSRF token from the login page, posting the
 * credentials, and accepting only responses whose redirect contains "owner". onCreate sets up the
 * session and API client, jumps straight to MainActivity when a session already exists, and wires
 * up the login and forgot-password actions. Both network paths run in lifecycleScope coroutines
 * and show any failure as a toast through ApiClient.mensaje. On success, the base URL, email and
 * token go into SessionManager before MainActivity starts.
 */
package com.fenvivia.propietario.ui

import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.fenvivia.propietario.R
import com.fenvivia.propietario.databinding.ActivityLoginBinding
import com.fenvivia.propietario.net.ApiClient
import com.fenvivia.propietario.net.AppUpdate
import com.fenvivia.propietario.net.SessionManager
import com.fenvivia.propietario.util.versionApp
import kotlinx.coroutines.launch

class LoginActivity : AppCompatActivity() {
    private lateinit var b: ActivityLoginBinding
    private lateinit var session: SessionManager

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so it applies before any view is inflated.
        setTheme(R.style.Theme_FenviVia)
        super.onCreate(savedInstanceState)
        b = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(b.root)
        session = SessionManager(this)
        ApiClient.init(this)
        AppUpdate.revisar(this)
        b.tvVersion.text = "Versión ${versionApp(this)}"

        // An existing session skips the login screen. finish drops this activity from the back
        // stack, and return skips wiring the listeners.
        if (session.haySesion()) {
            startActivity(Intent(this, MainActivity::class.java)); finish(); return
        }

        // Prefills the last email saved in the session.
        b.etEmail.setText(session.email)

        b.btnLogin.setOnClickListener {
            val base = "https://propiedades.example"
            val email = b.etEmail.text.toString().trim()
            val clave = b.etClave.text.toString()
            // The email is trimmed but the password is not, so spaces in a password are kept.
            if (email.isEmpty() || clave.isEmpty()) {
                Toast.makeText(this, "Complete correo y contraseña.", Toast.LENGTH_SHORT).show(); return@setOnClickListener
            }
            entrar(base, email, clave)
        }

        b.tvOlvido.setOnClickListener { recuperar() }
    }

    private fun recuperar() {
        val input = EditText(this).apply {
            hint = "usuario@correo.com"; inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            setText(b.etEmail.text.toString())
        }
        val cont = FrameLayout(this).apply {
            setPadding(48, 24, 48, 0); addView(input)
        }
        AlertDialog.Builder(this)
            .setTitle("¿Olvidó su contraseña?")
            .setMessage("Le enviaremos un enlace para restablecerla.")
            .setView(cont)
            .setNegativeButton("Cancelar", null)
            .setPositiveButton("Enviar enlace") { _, _ ->
                val email = input.text.toString().trim()
                // The dialog closes even when this check fails, so the user must reopen it to try
                // again.
                if (email.isEmpty()) { Toast.makeText(this, "Ingrese su correo.", Toast.LENGTH_SHORT).show(); return@setPositiveButton }
                lifecycleScope.launch {
                    try {
                        val api = ApiClient.service("https://propiedades.example")
                        val html = api.loginPage().string()
                        // Only the script-style token pattern is tried here, and the token must be
                        // lowercase hex. If no token is found, error throws and the catch below
                        // shows its message.
                        val m = Regex("""csrf:\s*"([a-f0-9]+)"""").find(html) ?: error("Intente de nuevo.")
                        val res = ApiClient.exigirOk(api.recuperarClave(email = email, csrf = m.groupValues[1]))
                        // The success response is expected to hold a string "mensaje" field.
                        Toast.makeText(this@LoginActivity, res.get("mensaje").asString, Toast.LENGTH_LONG).show()
                    } catch (e: Exception) { Toast.makeText(this@LoginActivity, ApiClient.mensaje(e), Toast.LENGTH_LONG).show() }
                }
            }.show()
    }

    private fun entrar(base: String, email: String, clave: String) {
        // Disabling the button stops duplicate submissions while the coroutine runs; the finally
        // block turns it back on.
        b.btnLogin.isEnabled = false
        b.progress.visibility = View.VISIBLE
        lifecycleScope.launch {
            try {
                val api = ApiClient.service(base)
                // 1) Página de login contiene el token csrf
                val html = api.loginPage().string()
                // Two patterns are tried in order: first the script form, as in csrf: "ab12", then
                // the hidden input form name="csrf" value="ab12".
                val csrf = Regex("""csrf:\s*"([a-f0-9]+)"""").find(html)?.groupValues?.get(1)
                    ?: Regex("""name="csrf"\s+value="([a-f0-9]+)"""").find(html)?.groupValues?.get(1)
                    ?: error("No se pudo iniciar sesión (sin token). Verifique la URL.")
                // 2) Enviar credenciales
                val res = ApiClient.exigirOk(api.login(email = email, password = clave, csrf = csrf))
                // A missing redirect becomes "", which then fails the owner check.
                val destino = if (res.has("redirect")) res.get("redirect").asString else ""
                // 3) Solo propietarios
                if (!destino.contains("owner")) error("Esta app es solo para propietarios.")

                // These fields are saved only after every check has passed.
                session.baseUrl = base
                session.email = email
                session.csrf = csrf
                startActivity(Intent(this@LoginActivity, MainActivity::class.java)); finish()
            } catch (e: Exception) {
                Toast.makeText(this@LoginActivity, ApiClient.mensaje(e), Toast.LENGTH_LONG).show()
            } finally {
                // This finally block also runs after finish, so the UI is restored on every
                // failure path.
                b.btnLogin.isEnabled = true
                b.progress.visibility = View.GONE
            }
        }
    }
}

/*
 * The start: does the host's part of a phone. Starts the stand-in portal, launches the activity the
 * manifest names as launcher (LoginActivity) under Robolectric, prints what the screen shows and
 * saves a screenshot to target/pantalla.png. Run through surefire (README's start command), so it
 * gets the same JVM settings as the tests.
 */
package stubs

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Arranque {
    @Test
    fun arrancar() {
        Portal.iniciar()
        val app = RuntimeEnvironment.getApplication()
        val lanzar = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val clase = Class.forName(lanzar.component!!.className).asSubclass(android.app.Activity::class.java)
        val activity = Robolectric.buildActivity(clase, lanzar).setup().get()
        repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        val raiz = activity.window.decorView
        println("== ${activity.title} (${clase.simpleName})")
        mostrar(raiz)
        val imagen = Bitmap.createBitmap(raiz.width, raiz.height, Bitmap.Config.ARGB_8888)
        raiz.draw(Canvas(imagen))
        File("target/pantalla.png").outputStream().use { imagen.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== screenshot: target/pantalla.png")
    }

    private fun mostrar(v: View) {
        if (v.visibility != View.VISIBLE) return
        if (v is TextView && (v.text.isNotEmpty() || !v.hint.isNullOrEmpty())) {
            println("${v.javaClass.simpleName}: ${v.text.ifEmpty { "[${v.hint}]" }}")
        }
        if (v is ViewGroup) (0 until v.childCount).forEach { mostrar(v.getChildAt(it)) }
    }
}

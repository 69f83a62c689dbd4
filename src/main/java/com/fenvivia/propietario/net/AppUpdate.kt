package com.fenvivia.propietario.net

import android.app.DownloadManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationCompat
import androidx.lifecycle.lifecycleScope
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

/**
 * Aviso de actualización + instalación asistida.
 * - Lee un version.json publicado en el hosting:
 *   { "versionCode": 3, "versionName": "3", "url": ".../fenvivia.apk", "mensaje": "...", "obligatorio": false }
 * - Si hay versión más nueva: pregunta "¿Desea actualizar ahora?".
 * - Pide autorizar la instalación de orígenes desconocidos si hace falta y descarga el APK con DownloadManager.
 */
object AppUpdate {

    // Preferencias donde se guarda la versión omitida y el id de la descarga.
    internal const val PREF = "fenvivia_update"
    private const val KEY_OMITIDA_VERSION = "omitida"

    /** Corre en segundo plano y no bloquea. */
    fun revisar(activity: AppCompatActivity) {
        activity.lifecycleScope.launch {
            try {
                val info = withContext(Dispatchers.IO) { leerRemoto() } ?: return@launch
                val actual = codigoInstalado(activity)
                // If the JSON has no "versionCode", it becomes 0 and never passes this check. An
                // installed code of 0 from a failed lookup is also never treated as outdated.
                if (info.code <= actual) return@launch            // ya está al día
                // This marker lives in the object, so it lasts as long as the process. It stops
                // the dialog from reappearing on every later call for the same versionCode.
                if (avisoMostradoPara == info.code) return@launch // ya se preguntó en esta sesión
                // Si no es obligatorio y el usuario ya la omitió esta versión, no molestar.
                if (!info.obligatorio && fueOmitida(activity, info.code)) return@launch
                // This is set before switching to Main, so a later call made while the dialog is
                // open returns at the check above.
                avisoMostradoPara = info.code
                withContext(Dispatchers.Main) { mostrarDialogo(activity, info) }
            } catch (e: Exception) {
                // Sin internet o hosting caído: se ignora en silencio, la app sigue funcionando.
            }
        }
    }

    // ================= Remoto =================

    private data class Info(
        val code: Int,
        val name: String,
        val url: String,
        val mensaje: String,
        val obligatorio: Boolean
    )

    private fun leerRemoto(): Info? {
        val http = OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build()
        /**
         * no-cache stops a cached copy of the JSON from hiding a newer release.
         */
        val req = Request.Builder().url(URL_VERSION_JSON).header("Cache-Control", "no-cache").build()
        http.newCall(req).execute().use { resp ->
            if (!resp.isSuccessful) return null
            val body = resp.body?.string()?.trim().orEmpty()
            if (body.isEmpty()) return null
            val j = JSONObject(body)
            val code = j.optInt("versionCode", 0)
            val name = j.optString("versionName", "")
            val urlRaw = j.optString("url", URL_APK_DEFECTO)
            // optString returns the default only when the key is missing. A key that is present
            // but empty or blank would come back as-is, so it is replaced here.
            val url = if (urlRaw.isBlank()) URL_APK_DEFECTO else urlRaw
            val msg = j.optString("mensaje", "Hay una nueva versión disponible.")
            val obl = j.optBoolean("obligatorio", false)
            return Info(code, name, url, msg, obl)
        }
    }

    private var avisoMostradoPara = -1

    // ================= Local =================

    private fun codigoInstalado(ctx: Context): Int = try {
        val pi = ctx.packageManager.getPackageInfo(ctx.packageName, 0)
        // Both branches yield an Int so it can be compared with the JSON versionCode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) pi.longVersionCode.toInt()
        else @Suppress("DEPRECATION") pi.versionCode
    } catch (_: Exception) { 0 }

    private fun prefs(ctx: Context) =
        ctx.getSharedPreferences(PREF, Context.MODE_PRIVATE)

    private fun fueOmitida(ctx: Context, code: Int): Boolean =
        prefs(ctx).getInt(KEY_OMITIDA_VERSION, -1) == code

    // ================= Diálogo =================

    private fun mostrarDialogo(activity: AppCompatActivity, info: Info) {
        val titulo = if (info.name.isNotBlank())
            "Actualización disponible (v${info.name})" else "Actualización disponible"

        val builder = AlertDialog.Builder(activity)
            .setTitle(titulo)
            .setMessage(info.mensaje + "\n\n¿Desea actualizar ahora?")
            .setCancelable(!info.obligatorio)
            .setPositiveButton("Sí, actualizar") { _, _ -> descargar(activity, info.url) }

        if (info.obligatorio) {
            // Obligatoria: solo se puede cerrar la app.
            builder.setNegativeButton("Salir") { _, _ -> activity.finish() }
        } else {
            // This button exists only for non-mandatory updates. Only one omitted versionCode is
            // stored, and a newer release replaces it.
            builder.setNegativeButton("Ahora no") { d, _ ->
                // Recordar que se omitió esta versión para no volver a insistir.
                prefs(activity).edit().putInt(KEY_OMITIDA_VERSION, info.code).apply()
                d.dismiss()
            }
        }
        val dialogo = builder.show()
        // AlertDialog closes itself after any button press, so for a mandatory update the positive
        // listener is replaced after show(). The dialog then stays up while the user grants
        // install permission or the download starts.
        if (info.obligatorio) {
            // El diálogo sigue abierto mientras se autoriza la instalación o se descarga.
            dialogo.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener { descargar(activity, info.url) }
        }
    }

    // ================= Descarga + instalación =================

    private fun descargar(activity: AppCompatActivity, apkUrl: String) {
        val pm = activity.packageManager
        if (!pm.canRequestPackageInstalls()) {
            // Pedir permiso de "instalar apps desconocidas".
            try {
                Toast.makeText(
                    activity, "Autorice instalar apps para actualizar FenviVia.", Toast.LENGTH_LONG
                ).show()
                activity.startActivity(
                    Intent(
                        Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                        Uri.parse("package:${activity.packageName}")
                    )
                )
            } catch (_: Exception) {
                // If the settings screen cannot be opened, the APK is handed to the browser
                // instead.
                abrirEnNavegador(activity, apkUrl) // fallback
            }
            // Once permission is granted, no download starts on its own. The user has to press the
            // update button again, which stays reachable only in the mandatory dialog.
            return
        }

        try {
            val req = DownloadManager.Request(Uri.parse(apkUrl))
                .setTitle("FenviVia actualización")
                .setDescription("Descargando nueva versión...")
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setMimeType("application/vnd.android.package-archive")
                .setAllowedOverMetered(true)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "fenvivia.apk")
            val dm = activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            val downloadId = dm.enqueue(req)
            // The id is persisted rather than held in memory because the receiver may run after
            // this activity or process is gone.
            prefs(activity).edit().putLong("descarga_id", downloadId).apply()
            Toast.makeText(
                activity,
                "Descargando actualización... se abrirá sola para instalar.",
                Toast.LENGTH_LONG
            ).show()
        } catch (e: Exception) {
            abrirEnNavegador(activity, apkUrl) // si algo falla, descarga por navegador
        }
    }

    private fun abrirEnNavegador(ctx: Context, apkUrl: String) {
        try {
            ctx.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(apkUrl)).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            })
        } catch (_: Exception) {
            Toast.makeText(ctx, "No se pudo abrir: $apkUrl", Toast.LENGTH_LONG).show()
        }
    }
}

private const val CANAL_UPDATE = "fenvivia_update"

// Dónde se descarga el APK (se usa si el JSON no trae "url").
const val URL_APK_DEFECTO = "https://actualizaciones.example/app/instalador.apk"

// Endpoint donde se publica el JSON de versión.
const val URL_VERSION_JSON = "https://actualizaciones.example/app/version.json"

/** Abre el instalador del APK descargado. */
internal fun instalarApk(ctx: Context, downloadId: Long) {
    try {
        val dm = ctx.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // This is null when the download failed or its file is gone. Nothing is opened in that
        // case.
        val uri = dm.getUriForDownloadedFile(downloadId) ?: return
        val instalar = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(uri, "application/vnd.android.package-archive")
            // The URI comes from DownloadManager, so the installer needs read permission on it.
            // NEW_TASK is needed because ctx may be the receiver's context rather than an
            // Activity.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        try {
            ctx.startActivity(instalar)
        } catch (_: Exception) {
            // Si no se puede abrir directamente, se deja una notificación para tocarla.
            val mgr = ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            if (mgr.getNotificationChannel(CANAL_UPDATE) == null) {
                mgr.createNotificationChannel(
                    NotificationChannel(CANAL_UPDATE, "Actualizaciones", NotificationManager.IMPORTANCE_HIGH)
                )
            }
            // The request code and notification id 9001 are fixed. A later failure replaces the
            // earlier notification, and FLAG_UPDATE_CURRENT makes the intent point to the newest
            // file.
            val pi = PendingIntent.getActivity(
                ctx, 9001, instalar,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            val notif = NotificationCompat.Builder(ctx, CANAL_UPDATE)
                .setSmallIcon(android.R.drawable.stat_sys_download_done)
                .setContentTitle("Actualización lista")
                .setContentText("Toque para instalar la nueva versión.")
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setDefaults(NotificationCompat.DEFAULT_SOUND or NotificationCompat.DEFAULT_VIBRATE)
                .setAutoCancel(true)
                .setContentIntent(pi)
                .build()
            // Without notification permission, this is dropped silently. The outer Toast is not
            // shown either.
            try { mgr.notify(9001, notif) } catch (_: SecurityException) {}
        }
    } catch (e: Exception) {
        // Si no pudo abrir el instalador, al menos queda el archivo en Descargas.
        Toast.makeText(ctx, "Descarga lista en Descargas.", Toast.LENGTH_LONG).show()
    }
}

/** Descarga terminada: si es la que AppUpdate guardó en "descarga_id", abre el instalador. */
class DescargaCompletaReceiver : BroadcastReceiver() {
    override fun onReceive(ctx: Context, intent: Intent) {
        val id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
        val esperada = ctx.getSharedPreferences(AppUpdate.PREF, Context.MODE_PRIVATE).getLong("descarga_id", -1)
        // Both reads default to -1. Rejecting -1 keeps a broadcast without the extra from matching
        // an empty preference.
        if (id != -1L && id == esperada) instalarApk(ctx, id)
    }
}

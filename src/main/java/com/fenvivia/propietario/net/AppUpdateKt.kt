@file:JvmName("AppUpdateKt")

package com.fenvivia.propietario.net

import android.app.DownloadManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.core.app.NotificationCompat

private const val CANAL_UPDATE = "fenvivia_update"

// Dónde se descarga el APK (se usa si el JSON no trae "url").
const val URL_APK_DEFECTO = "https://actualizaciones.example/app/instalador.apk"

// Endpoint donde se publica el JSON de versión.
const val URL_VERSION_JSON = "https://actualizaciones.example/app/version.json"

/** Abre el instalador del APK descargado. */
internal fun instalarApk(ctx: Context, downloadId: Long) {
    try {
        val dm = ctx.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val uri = dm.getUriForDownloadedFile(downloadId) ?: return
        val instalar = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(uri, "application/vnd.android.package-archive")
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
        val esperada = ctx.getSharedPreferences("fenvivia_update", Context.MODE_PRIVATE).getLong("descarga_id", -1)
        if (id != -1L && id == esperada) instalarApk(ctx, id)
    }
}

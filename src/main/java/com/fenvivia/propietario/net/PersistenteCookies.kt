package com.fenvivia.propietario.net

import android.content.Context

import androidx.core.content.edit

import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

/**
 * Persistencia de cookies en SharedPreferences, agrupadas por host.
 */
class PersistenteCookies(context: Context) : CookieJar {
    private val prefs = context.getSharedPreferences("fenvivia_cookies", Context.MODE_PRIVATE)
    private val memoria = mutableMapOf<String, MutableList<Cookie>>()

    init {
        for ((host, v) in prefs.all) {
            @Suppress("UNCHECKED_CAST")
            val guardadas = v as? Set<String> ?: continue
            memoria[host] = guardadas.mapNotNull {
                try { aCookie(decode(it)) } catch (e: Exception) { null }
            }.toMutableList()
        }
    }

    @Synchronized
    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        val lista = memoria.getOrPut(url.host) { mutableListOf() }
        for (n in cookies) {
            lista.removeAll { it.name == n.name }
            if (n.expiresAt > System.currentTimeMillis()) lista.add(n)
        }
        prefs.edit { putStringSet(url.host, lista.map { encode(aGalleta(it)) }.toSet()) }
    }

    @Synchronized
    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        val lista = memoria[url.host] ?: return emptyList()
        val ahora = System.currentTimeMillis()
        return lista.filter { it.expiresAt > ahora && it.matches(url) }
    }

    fun limpiar() {
        memoria.clear()
        prefs.edit { clear() }
    }
}

/*
 * Keeps OkHttp cookies per host in an in-memory map that is filled once from SharedPreferences at
 * construction, where each host key stores a set of JSON strings. Saving a response updates the
 * host's list and then rewrites that host's whole set. Loading filters that list by expiry and
 * URL. All three public methods synchronize on the instance. Private helpers convert each Cookie
 * to and from a flat Gson-serialized data class.
 */
package com.fenvivia.propietario.net

import android.content.Context

import androidx.core.content.edit

import com.google.gson.Gson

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
                // An entry that fails to parse or rebuild is dropped instead of aborting
                // construction.
                try { aCookie(decode(it)) } catch (e: Exception) { null }
            }.toMutableList()
        }
    }

    @Synchronized
    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        val lista = memoria.getOrPut(url.host) { mutableListOf() }
        for (n in cookies) {
            // Matching is by name only, so a cookie with a past expiry deletes the stored one
            // without replacing it.
            lista.removeAll { it.name == n.name }
            if (n.expiresAt > System.currentTimeMillis()) lista.add(n)
        }
        prefs.edit { putStringSet(url.host, lista.map { encode(aGalleta(it)) }.toSet()) }
    }

    @Synchronized
    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        val lista = memoria[url.host] ?: return emptyList()
        val ahora = System.currentTimeMillis()
        // Expiry is checked again because saved cookies can lapse later.
        return lista.filter { it.expiresAt > ahora && it.matches(url) }
    }

    @Synchronized
    fun limpiar() {
        memoria.clear()
        prefs.edit { clear() }
    }
}

/** Forma guardable de una cookie (JSON en SharedPreferences). */
private data class Galleta(
    val nombre: String,
    val valor: String,
    val expira: Long,
    val dominio: String,
    val ruta: String,
    val segura: Boolean,
    val soloHttp: Boolean,
    val soloHost: Boolean,
)

private val gson = Gson()

private fun aGalleta(c: Cookie) =
    Galleta(c.name, c.value, c.expiresAt, c.domain, c.path, c.secure, c.httpOnly, c.hostOnly)

private fun encode(g: Galleta): String = gson.toJson(g)

private fun decode(s: String): Galleta = gson.fromJson(s, Galleta::class.java)

private fun aCookie(g: Galleta): Cookie = Cookie.Builder()
    .name(g.nombre).value(g.valor).expiresAt(g.expira).path(g.ruta)
    .apply {
        /**
         * Restores the host-only flag so the cookie still matches only its exact host.
         */
        if (g.soloHost) hostOnlyDomain(g.dominio) else domain(g.dominio)
        if (g.segura) secure()
        if (g.soloHttp) httpOnly()
    }
    .build()

package com.fenvivia.propietario.net

import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

/**
 * Cookies solo en memoria, agrupadas por host: el jar que usa ApiClient antes de init().
 */
class MemoriaCookies : CookieJar {
    private val memoria = mutableMapOf<String, MutableList<Cookie>>()

    @Synchronized
    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        val lista = memoria.getOrPut(url.host) { mutableListOf() }
        for (n in cookies) {
            lista.removeAll { it.name == n.name }
            if (n.expiresAt > System.currentTimeMillis()) lista.add(n)
        }
    }

    @Synchronized
    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        val ahora = System.currentTimeMillis()
        return memoria[url.host].orEmpty().filter { it.expiresAt > ahora && it.matches(url) }
    }
}

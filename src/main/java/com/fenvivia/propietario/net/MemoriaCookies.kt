package com.fenvivia.propietario.net

import java.net.CookieManager
import okhttp3.CookieJar
import okhttp3.JavaNetCookieJar

/** Cookies solo en memoria (java.net.CookieManager): el jar que usa ApiClient antes de init(). */
class MemoriaCookies : CookieJar by JavaNetCookieJar(CookieManager())

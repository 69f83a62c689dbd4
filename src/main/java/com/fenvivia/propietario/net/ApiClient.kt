/*
 * Builds one Retrofit client per normalized base URL and keeps it until the URL changes. The
 * OkHttp client underneath uses the shared cookie jar, so `init` must run before the first
 * `service` call for cookies to persist. A client built before `init` keeps its `MemoriaCookies`
 * jar until the base URL changes. An interceptor turns HTML answers from JSON endpoints into an
 * `IOException`. `exigirOk` and `mensaje` then turn server JSON and thrown errors into text for
 * the user.
 */
package com.fenvivia.propietario.net

import android.content.Context
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Matches by substring anywhere in the encoded path, so "/app/api/movil.php" counts, while
 * "/public/login.php" does not and may return HTML freely.
 */
private fun esEndpointJson(path: String): Boolean =
    path.contains("movil.php") || path.contains("owner.php") || path.contains("auth.php") || path.contains("admin_movil.php")

/**
 * Capa de red: OkHttp con cookie jar persistente y rebase de Retrofit cuando
 * cambia la URL base.
 */
object ApiClient {

    // Stays null until `init`; only `service` reads it, when it builds a new client.
    var cookies: PersistenteCookies? = null
        private set

    private var retrofit: Retrofit? = null
    private var base: String = ""

    fun init(context: Context) {
        if (cookies == null) cookies = PersistenteCookies(context.applicationContext)
    }

    fun service(baseUrl: String): ApiService {
        val norm = baseUrl.trim().trimEnd('/') + "/"
        // Calls with the same normalized URL reuse the existing client; a different URL discards
        // it and builds a new one.
        if (retrofit == null || base != norm) {
            base = norm
            val http = OkHttpClient.Builder()
                .cookieJar(cookies ?: MemoriaCookies())
                .addInterceptor { chain ->
                    val resp = chain.proceed(chain.request())
                    // Si un endpoint JSON devuelve HTML (sesión caída), informar claro.
                    if (esEndpointJson(resp.request.url.encodedPath)) {
                        val ct = resp.header("Content-Type").orEmpty()
                        // `peekBody` copies at most 64 bytes without consuming the body, so the
                        // Gson converter can still read it; a read failure leaves an empty prefix.
                        val inicio = try { resp.peekBody(64).string().trimStart() } catch (e: Exception) { "" }
                        // Either a content type without "json" or a body starting with "<" is
                        // treated as a lost session.
                        if (!ct.contains("json") || inicio.startsWith("<")) {
                            // Closing before throwing releases the connection that the unread
                            // response holds.
                            resp.close()
                            throw IOException("Sesión expirada. Ingrese de nuevo.")
                        }
                    }
                    resp
                }
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build()
            retrofit = Retrofit.Builder()
                .baseUrl(norm)
                .client(http)
                .addConverterFactory(GsonConverterFactory.create(GsonBuilder().setLenient().create()))
                .build()
        }
        return retrofit!!.create(ApiService::class.java)
    }

    /** Devuelve el JSON si es ok; si no, lanza IllegalStateException con el mensaje del servidor. */
    fun exigirOk(json: JsonObject): JsonObject {
        if (json.has("ok") && json.get("ok").asBoolean) return json
        // "error" takes precedence over "mensaje"; with neither, a generic message is used.
        throw IllegalStateException(
            if (json.has("error")) json.get("error").asString
            else if (json.has("mensaje")) json.get("mensaje").asString
            else "Respuesta no válida del servidor"
        )
    }

    // Other exceptions, including the interceptor's session message, pass their own message
    // through unless it is null or blank.
    fun mensaje(e: Throwable): String = when (e) {
        is HttpException -> {
            try {
                // The error body can be read only once, so this call consumes it.
                val body = e.response()?.errorBody()?.string().orEmpty()
                val j = JsonParser.parseString(body).asJsonObject
                if (j.has("error")) j.get("error").asString
                else if (j.has("mensaje")) j.get("mensaje").asString
                else "Error ${e.code()}"
            } catch (_: Exception) {
                // Reached when the body is empty or not a JSON object; a 401 then becomes the
                // wrong-credentials message.
                if (e.code() == 401) "Correo o contraseña incorrectos." else (e.message ?: "Error")
            }
        }
        else -> e.message?.takeIf { it.isNotBlank() } ?: "Error de conexión. Revise su internet."
    }
}

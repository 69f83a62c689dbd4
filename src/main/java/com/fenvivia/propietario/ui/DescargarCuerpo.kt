package com.fenvivia.propietario.ui

import com.fenvivia.propietario.net.ApiService
import kotlinx.coroutines.CoroutineScope

/** Descarga [url] y devuelve el cuerpo binario íntegro. */
internal class DescargarCuerpo(
    private val api: ApiService,
    private val url: String,
) : suspend (CoroutineScope) -> ByteArray {
    /**
     * The whole response body is read into memory before this returns, so the download's size sets
     * how much memory it takes.
     */
    override suspend fun invoke(scope: CoroutineScope): ByteArray =
        api.descargar(url).bytes()
}

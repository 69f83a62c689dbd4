package com.fenvivia.propietario.ui

import kotlinx.coroutines.CoroutineScope
import java.io.File

/** Escribe el cuerpo binario descargado a [f]. */
internal class EscribirCuerpo(
    private val f: File,
    private val cuerpo: ByteArray,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Replaces any earlier content of f, and creates the file if it does not exist.
     */
    override suspend fun invoke(scope: CoroutineScope) = f.writeBytes(cuerpo)
}

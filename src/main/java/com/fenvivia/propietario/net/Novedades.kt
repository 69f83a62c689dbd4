package com.fenvivia.propietario.net

import com.fenvivia.propietario.data.Aviso
import com.google.gson.JsonObject

/**
 * Lista de api/movil.php?accion=novedades (o mensajes_leidos):
 * { "ok": true, "novedades": [ { "tipo", "id", "titulo", "cuerpo", "fecha", "remitente" } ] }.
 * tipo "mensaje" = mensaje de la administración; cualquier otro = aviso de cartelera.
 */
fun leerNovedades(json: JsonObject): List<Aviso> =
    json.getAsJsonArray("novedades")?.map { it.asJsonObject }.orEmpty().map { o ->
        fun texto(k: String) = o.get(k)?.takeUnless { it.isJsonNull }?.asString.orEmpty()
        Aviso(
            tipo = texto("tipo"),
            id = o.get("id")?.asInt ?: 0,
            titulo = texto("titulo"),
            cuerpo = texto("cuerpo"),
            fecha = texto("fecha"),
            remitente = texto("remitente"),
        )
    }

/*
 * Describes one receipt record as Gson reads it from JSON, with the amount in monto and a separate
 * USD amount in montoUsd.
 */
package com.fenvivia.propietario.data

import com.google.gson.annotations.SerializedName

/**
 * The key monto_usd maps to montoUsd, and any missing key keeps its default: zero for numbers,
 * empty text for strings and USD for moneda.
 */
data class Recibo(
    @SerializedName("id")        val id: Int = 0,
    @SerializedName("numero")    val numero: Int = 0,
    @SerializedName("anio")      val anio: Int = 0,
    @SerializedName("tipo")      val tipo: String = "",
    @SerializedName("concepto")  val concepto: String = "",
    @SerializedName("moneda")    val moneda: String = "USD",
    @SerializedName("monto")     val monto: Double = 0.0,
    @SerializedName("monto_usd") val montoUsd: Double = 0.0,
    @SerializedName("fecha")     val fecha: String = "",
)

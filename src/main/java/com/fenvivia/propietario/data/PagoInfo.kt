/*
 * Holds one payment as Gson reads it, keeping the amount in its own currency next to its USD
 * figure and the USD amount applied.
 */
package com.fenvivia.propietario.data

import com.google.gson.annotations.SerializedName

data class PagoInfo(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("moneda") val moneda: String = "USD",
    @SerializedName("monto") val monto: Double = 0.0,
    @SerializedName("monto_usd") val montoUsd: Double = 0.0,
    @SerializedName("referencia") val referencia: String? = null,
    @SerializedName("fecha_pago") val fecha: String = "",
    @SerializedName("estado") val estado: String = "",
    @SerializedName("aplicado_usd") val aplicado: Double = 0.0,
    @SerializedName("tipo_pago_nombre") val tipoPago: String? = null,
    @SerializedName("recibo_id") val reciboId: Int = 0,
)

/*
 * Describes a payment method as Gson reads it from JSON, with its currency and the bank account
 * fields nombreBanco, numeroCuenta and titular.
 */
package com.fenvivia.propietario.data

import com.google.gson.annotations.SerializedName

/**
 * Only bancoId is nullable, so a missing banco_id stays null. The snake_case keys banco_id,
 * nombre_banco and numero_cuenta map to camelCase properties.
 */
data class TipoPago(
    @SerializedName("id")           val id: Int = 0,
    @SerializedName("nombre")       val nombre: String = "",
    @SerializedName("moneda")       val moneda: String = "USD",
    @SerializedName("banco_id")     val bancoId: Int? = null,
    @SerializedName("datos")        val datos: String = "",
    @SerializedName("nombre_banco") val nombreBanco: String = "",
    @SerializedName("numero_cuenta") val numeroCuenta: String = "",
    @SerializedName("titular")      val titular: String = "",
)

/*
 * Bank record that Gson reads from the JSON keys id, nombre_banco and moneda.
 */
package com.fenvivia.propietario.data

import com.google.gson.annotations.SerializedName

data class Banco(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("nombre_banco") val nombre: String = "",
    @SerializedName("moneda") val moneda: String = "USD",
)

/*
 * Models a property record that Gson reads from JSON; the metros_cuadrados key maps onto metros,
 * and missing keys keep their defaults.
 */
package com.fenvivia.propietario.data

import com.google.gson.annotations.SerializedName

data class Propiedad(
    @SerializedName("codigo")           val codigo: String = "",
    @SerializedName("tipo")             val tipo: String = "",
    @SerializedName("metros_cuadrados") val metros: Double = 0.0,
    @SerializedName("alicuota")         val alicuota: Double = 0.0,
)

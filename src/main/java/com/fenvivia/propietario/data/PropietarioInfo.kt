/*
 * Carries an owner's profile as Gson builds it from JSON, matching each property to the key named
 * in its @SerializedName annotation.
 */
package com.fenvivia.propietario.data

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so missing name or condominio keys stay empty strings and missing
 * cedula, email or telefono stay null.
 */
data class PropietarioInfo(
    @SerializedName("nombre")     val nombre: String = "",
    @SerializedName("apellido")   val apellido: String = "",
    @SerializedName("cedula")     val cedula: String? = null,
    @SerializedName("email")      val email: String? = null,
    @SerializedName("telefono")   val telefono: String? = null,
    @SerializedName("condominio") val condominio: String = "",
)

/*
 * Holds one charge as Gson reads it from JSON, mapping snake_case keys such as propiedad_codigo,
 * monto_pagado and fecha_vencimiento to shorter property names.
 */
package com.fenvivia.propietario.data

import com.google.gson.annotations.SerializedName

data class Cuota(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("concepto") val concepto: String = "",
    @SerializedName("tipo_nombre") val tipoNombre: String = "",
    @SerializedName("tipo_descripcion") val tipoDescripcion: String = "",
    @SerializedName("tipo") val tipo: String = "",
    @SerializedName("periodo") val periodo: String = "",
    @SerializedName("propiedad_codigo") val propiedad: String = "",
    @SerializedName("monto") val monto: Double = 0.0,
    @SerializedName("recargo") val recargo: Double = 0.0,
    @SerializedName("descuento") val descuento: Double = 0.0,
    @SerializedName("monto_pagado") val pagado: Double = 0.0,
    @SerializedName("saldo") val saldo: Double = 0.0,
    @SerializedName("estado") val estado: String = "",
    @SerializedName("vencida") val vencida: Boolean = false,
    @SerializedName("fecha_vencimiento") val vencimiento: String? = null,
    @SerializedName("reportado") val reportado: Boolean = false,
)

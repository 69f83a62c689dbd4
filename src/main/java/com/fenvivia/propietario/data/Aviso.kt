/*
 * Holds one notice; only tipo is required, other fields default empty.
 */
package com.fenvivia.propietario.data

data class Aviso(
    val tipo: String,
    val id: Int = 0,
    val titulo: String = "",
    val cuerpo: String = "",
    val fecha: String = "",
    val remitente: String = "",
)

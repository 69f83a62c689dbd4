/*
 * Declares the server calls that `ApiClient.service` builds against its base URL, and relative
 * paths resolve under that base. The calls cover login, auth actions, session data, owner actions,
 * a multipart payment report and raw downloads. Each server action is chosen by the "accion" query
 * parameter, which defaults to the matching value. Each POST sends a csrf value alongside its
 * data. JSON answers arrive as raw `JsonObject`, which the caller must check itself, for example
 * with `ApiClient.exigirOk`.
 */
package com.fenvivia.propietario.net

import com.google.gson.JsonObject
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * `loginPage` returns a raw body because login.php is not a JSON endpoint, so the interceptor lets
 * HTML through.
 */
interface ApiService {

    // ── Login ───────────────────────────────────────────────────────────
    @GET("public/login.php")
    suspend fun loginPage(): ResponseBody

    /**
     * The default `accion` comes before the required fields, so callers must pass email, password
     * and csrf by name.
     */
    @FormUrlEncoded
    @POST("api/auth.php")
    suspend fun login(
        @Query("accion") accion: String = "login",
        @Field("email") email: String,
        @Field("password") password: String,
        @Field("csrf") csrf: String,
    ): JsonObject

    @FormUrlEncoded
    @POST("api/auth.php")
    suspend fun logout(
        @Query("accion") accion: String = "logout",
        @Field("csrf") csrf: String,
    ): JsonObject

    @FormUrlEncoded
    @POST("api/auth.php")
    suspend fun recuperarClave(
        @Query("accion") accion: String = "recuperar_clave",
        @Field("email") email: String,
        @Field("csrf") csrf: String,
    ): JsonObject

    /**
     * The current password, the new one and its repetition go as three separate form fields.
     */
    @FormUrlEncoded
    @POST("api/auth.php")
    suspend fun cambiarClave(
        @Query("accion") accion: String = "cambiar_clave",
        @Field("clave_actual") actual: String,
        @Field("clave_nueva") nueva: String,
        @Field("clave_confirmar") repite: String,
        @Field("csrf") csrf: String,
    ): JsonObject

    // ── Datos (sesión) ──────────────────────────────────────────────────
    @GET("api/movil.php")
    suspend fun movil(@Query("accion") accion: String): JsonObject

    /**
     * The `tipo` and `id` fields together name the item being marked.
     */
    @FormUrlEncoded
    @POST("api/movil.php")
    suspend fun marcarVisto(
        @Query("accion") accion: String = "marcar_visto",
        @Field("tipo") tipo: String, @Field("id") id: Int,
        @Field("csrf") csrf: String,
    ): JsonObject

    /**
     * The only field sent is csrf; the action itself comes from the query parameter.
     */
    @FormUrlEncoded
    @POST("api/owner.php")
    suspend fun aplicarSaldo(
        @Query("accion") accion: String = "aplicar_saldo",
        @Field("csrf") csrf: String,
    ): JsonObject

    /**
     * `asunto` and `cuerpo` go as plain form fields, with no attachment.
     */
    @FormUrlEncoded
    @POST("api/owner.php")
    suspend fun mensajeAdmin(
        @Query("accion") accion: String = "mensaje_admin",
        @Field("asunto") asunto: String,
        @Field("cuerpo") cuerpo: String,
        @Field("csrf") csrf: String,
    ): JsonObject

    // ── Respuestas de la conversación ───────────────────────────────────
    @FormUrlEncoded
    @POST("api/owner.php")
    suspend fun responderMensaje(
        @Query("accion") accion: String = "responder_mensaje",
        @Field("mensaje_id") mensajeId: Int,
        @Field("cuerpo") cuerpo: String,
        @Field("csrf") csrf: String,
    ): JsonObject

    // ── Reporte de pago (multipart) ─────────────────────────────────────
    @Multipart
    @POST("api/owner.php")
    suspend fun reportarPago(
        @Query("accion") accion: String = "reportar_pago",
        @Part("csrf") csrf: RequestBody,
        @Part("moneda") moneda: RequestBody,
        @Part("monto") monto: RequestBody,
        @Part("tipo_pago_id") tipoPago: RequestBody,
        @Part("banco_id") banco: RequestBody,
        @Part("referencia") referencia: RequestBody?,
        @Part("concepto") nota: RequestBody?,
        @Part("fecha_pago") fecha: RequestBody,
        @Part("cuotas[]") cuotas: Array<RequestBody>,
        @Part comprobante: MultipartBody.Part?,
    ): JsonObject

    @Streaming
    @GET
    suspend fun descargar(@Url url: String): ResponseBody
}

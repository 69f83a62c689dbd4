/*
 * Stand-in for the owners' web portal (PHP: public/login.php, api/auth.php, api/movil.php,
 * api/owner.php, api/download.php) and for the update host's version.json, which can't be had here.
 * Written from the app's callers (net/ApiService.kt, the ui and data packages): only the endpoints and JSON keys
 * the app uses, each computed from the state kept below. Served over HTTPS on 127.0.0.1:443 by
 * okhttp's MockWebServer; the app's host names reach it through stubs/hosts (-Djdk.net.hosts.file)
 * and its certificate is the JVM's trust store (target/portal.jks, made by res.sh).
 */
package stubs

import com.google.gson.Gson
import java.io.FileInputStream
import java.net.InetAddress
import java.security.KeyStore
import java.time.LocalDate
import java.time.YearMonth
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MultipartReader
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer

object Portal {
    class Cuenta(val email: String, var clave: String, val nombre: String, val apellido: String, val owner: Boolean)
    class Sesion(val csrf: String, var email: String? = null)
    class Cuota(
        val id: Int, val periodo: String, val tipoNombre: String, val tipoDescripcion: String, val concepto: String,
        val monto: Double, val recargo: Double = 0.0, val descuento: Double = 0.0, var pagado: Double = 0.0,
        var reportado: Boolean = false,
    ) {
        val total get() = monto + recargo - descuento
        val saldo get() = maxOf(0.0, total - pagado)
        val vencimiento: String get() = YearMonth.parse(periodo).atEndOfMonth().toString()
    }
    class Pago(
        val id: Int, val moneda: String, val monto: Double, val montoUsd: Double, val referencia: String?,
        val fecha: String, val estado: String, val tipoPagoId: Int, val bancoId: Int, val cuotas: List<Int>,
        val comprobante: ByteArray? = null, val reciboId: Int = 0,
    )
    class Recibo(val id: Int, val numero: Int, val anio: Int, val concepto: String, val moneda: String, val monto: Double, val montoUsd: Double, val fecha: String)
    class Aviso(val tipo: String, val id: Int, val titulo: String, val cuerpo: String, val fecha: String, val remitente: String, var visto: Boolean = false)
    class Escrito(val asunto: String, val cuerpo: String, val respondeA: Int? = null)
    class Version(val code: Int, val name: String, val url: String = "", val mensaje: String = "", val obligatorio: Boolean = false)

    val bancos = listOf(
        mapOf("id" to 1, "nombre_banco" to "Banesco", "moneda" to "VES"),
        mapOf("id" to 2, "nombre_banco" to "Mercantil", "moneda" to "VES"),
        mapOf("id" to 3, "nombre_banco" to "Bank of America", "moneda" to "USD"),
    )
    var tiposPago: List<Map<String, Any?>> = emptyList()
    private val tiposDePago = listOf(
        mapOf("id" to 1, "nombre" to "Pago móvil", "moneda" to "VES", "banco_id" to 1, "datos" to "0134 · 0414-1234567 · J-30123456-7"),
        mapOf("id" to 2, "nombre" to "Transferencia", "moneda" to "VES", "banco_id" to null, "datos" to "Cuenta 0105-0000-11-2233445566"),
        mapOf("id" to 3, "nombre" to "Zelle", "moneda" to "USD", "banco_id" to 3, "datos" to "pagos@condominio.example"),
    )

    lateinit var cuentas: MutableList<Cuenta>
    lateinit var sesiones: MutableMap<String, Sesion>
    lateinit var cuotas: MutableList<Cuota>
    lateinit var pagos: MutableList<Pago>
    lateinit var recibos: MutableList<Recibo>
    lateinit var avisos: MutableList<Aviso>
    lateinit var escritos: MutableList<Escrito>
    lateinit var enlacesEnviados: MutableList<String>
    /** Paths asked for, in order. */
    lateinit var servidas: MutableList<String>
    var saldoFavor = 0.0
    var tasa = 40.0
    var version = Version(1, "1.0")

    private val gson = Gson()
    private var servidor: MockWebServer? = null

    /** Starts the portal on 127.0.0.1:443 (once per JVM) and lays its data anew. */
    @Synchronized
    fun iniciar() {
        reiniciar()
        if (servidor != null) return
        val clave = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray()
        val ks = KeyStore.getInstance("JKS").apply {
            FileInputStream(System.getProperty("javax.net.ssl.trustStore")).use { load(it, clave) }
        }
        val ssl = SSLContext.getInstance("TLS").apply {
            init(KeyManagerFactory.getInstance("SunX509").apply { init(ks, clave) }.keyManagers, null, null)
        }
        servidor = MockWebServer().apply {
            useHttps(ssl.socketFactory, false)
            dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest) = atender(request)
            }
            start(InetAddress.getByName("127.0.0.1"), 443)
        }
    }

    @Synchronized
    fun reiniciar() {
        val hoy = YearMonth.now()
        fun per(k: Long) = hoy.minusMonths(k).toString()
        cuentas = mutableListOf(
            Cuenta("ana@correo.example", "clave123", "Ana", "Pérez", owner = true),
            Cuenta("admin@correo.example", "admin123", "Luis", "Rojas", owner = false),
        )
        sesiones = mutableMapOf()
        cuotas = mutableListOf(
            Cuota(1, per(3), "Cuota ordinaria", "Gastos comunes", "Condominio ${per(3)}", 50.0, pagado = 50.0),
            Cuota(2, per(2), "Cuota ordinaria", "Gastos comunes", "Condominio ${per(2)}", 50.0, recargo = 5.0),
            Cuota(3, per(1), "Cuota ordinaria", "Gastos comunes", "Condominio ${per(1)}", 50.0, pagado = 20.0),
            Cuota(4, per(0), "Cuota extraordinaria", "Impermeabilización", "Techo torre A", 30.0, descuento = 3.0),
        )
        recibos = mutableListOf(
            Recibo(1, 15, hoy.year, "Pago cuota ${per(3)}", "USD", 50.0, 50.0, "${per(3)}-05"),
            Recibo(2, 16, hoy.year, "Abono a cuota", "VES", 800.0, 20.0, "${per(1)}-09"),
        )
        pagos = mutableListOf(
            Pago(1, "USD", 50.0, 50.0, "ZL-4471", "${per(3)}-05", "aprobado", 3, 3, listOf(1), reciboId = 1),
            Pago(2, "VES", 800.0, 20.0, "001122", "${per(1)}-09", "aprobado", 1, 1, listOf(3), reciboId = 2),
        )
        avisos = mutableListOf(
            Aviso("cartelera", 1, "Corte de agua", "El jueves no habrá agua de 8 a 12.", "${per(0)}-02", ""),
            Aviso("mensaje", 2, "Su pago fue recibido", "Gracias, su abono quedó registrado.", "${per(1)}-10", "María González"),
            Aviso("cartelera", 3, "Asamblea", "Asamblea ordinaria el sábado a las 10.", "${per(1)}-20", "", visto = true),
        )
        escritos = mutableListOf()
        tiposPago = tiposDePago
        enlacesEnviados = mutableListOf()
        servidas = mutableListOf()
        saldoFavor = 15.0
        tasa = 40.0
        version = Version(1, "1.0")
    }

    /** Ends every session, as the portal does when they time out. */
    @Synchronized
    fun expirarSesiones() = sesiones.clear()

    private fun json(vararg pares: Pair<String, Any?>, codigo: Int = 200) = MockResponse().setResponseCode(codigo)
        .setHeader("Content-Type", "application/json; charset=utf-8").setBody(gson.toJson(mapOf(*pares)))

    private fun ok(vararg pares: Pair<String, Any?>) = json("ok" to true, *pares)
    private fun error(texto: String, codigo: Int = 200) = json("ok" to false, "error" to texto, codigo = codigo)

    private fun paginaLogin(s: Sesion) = MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody(
        """<!doctype html><html><body><form id="login"><input name="email"><input name="password" type="password"></form>
        |<script>window.APP = { csrf: "${s.csrf}" };</script></body></html>""".trimMargin())

    private fun nuevoToken() = (1..32).map { "0123456789abcdef".random() }.joinToString("")

    @Synchronized
    fun atender(req: RecordedRequest): MockResponse {
        val url = req.requestUrl!!
        servidas += url.encodedPath
        if (url.encodedPath == "/app/version.json") return MockResponse().setBody(gson.toJson(mapOf(
            "versionCode" to version.code, "versionName" to version.name, "url" to version.url,
            "mensaje" to version.mensaje, "obligatorio" to version.obligatorio)))
        val sid = req.getHeader("Cookie").orEmpty().split(";").map { it.trim() }
            .firstOrNull { it.startsWith("PHPSESSID=") }?.substringAfter("=")
        // Without a live session every page is the login page, which starts a new session.
        val sesion = sesiones[sid] ?: Sesion(nuevoToken()).let { nueva ->
            val id = nuevoToken().also { sesiones[it] = nueva }
            return paginaLogin(nueva).addHeader("Set-Cookie", "PHPSESSID=$id; path=/; HttpOnly")
        }
        if (url.encodedPath == "/public/login.php") return paginaLogin(sesion)
        val accion = url.queryParameter("accion").orEmpty()
        val multipart = req.getHeader("Content-Type").orEmpty().startsWith("multipart/")
        val partes = if (multipart) leerMultipart(req) else emptyMap()
        val form = if (multipart) emptyMap() else ("http://x/?" + req.body.readUtf8()).toHttpUrl().let { f ->
            f.queryParameterNames.associateWith { f.queryParameter(it).orEmpty() }
        }
        fun campo(n: String) = form[n] ?: partes[n]?.firstOrNull()?.second?.utf8()
        if (req.method == "POST" && campo("csrf") != sesion.csrf) return error("Token de seguridad inválido.", 403)
        if (url.encodedPath == "/api/auth.php" && accion in setOf("login", "recuperar_clave")) {
            return autenticar(accion, sesion, campo("email").orEmpty(), campo("password").orEmpty())
        }
        val cuenta = cuentas.firstOrNull { it.email == sesion.email } ?: return paginaLogin(sesion)
        return when ("${url.encodedPath}?$accion") {
            "/api/auth.php?logout" -> { sesiones.remove(sid); ok() }
            "/api/auth.php?cambiar_clave" -> when {
                campo("clave_actual") != cuenta.clave -> error("La contraseña actual no es correcta.")
                campo("clave_nueva").isNullOrEmpty() || campo("clave_nueva") != campo("clave_confirmar") ->
                    error("La contraseña nueva y su confirmación no coinciden.")
                else -> { cuenta.clave = campo("clave_nueva")!!; ok("mensaje" to "Contraseña actualizada.") }
            }
            "/api/movil.php?estado_cuenta" -> estadoCuenta(cuenta)
            "/api/movil.php?catalogos" -> ok("tipos_pago" to tiposPago.map { t ->
                t + ("nombre_banco" to (bancos.firstOrNull { it["id"] == t["banco_id"] }?.get("nombre_banco") ?: ""))
            }, "bancos" to bancos, "tasa" to tasa)
            "/api/movil.php?mis_pagos" -> ok("pagos" to pagos.sortedByDescending { it.fecha }.map { p ->
                mapOf("id" to p.id, "moneda" to p.moneda, "monto" to p.monto, "monto_usd" to p.montoUsd,
                    "referencia" to p.referencia, "fecha_pago" to p.fecha, "estado" to p.estado,
                    "aplicado_usd" to if (p.estado == "aprobado") p.montoUsd else 0.0,
                    "tipo_pago_nombre" to tiposPago.first { it["id"] == p.tipoPagoId }["nombre"], "recibo_id" to p.reciboId)
            })
            "/api/movil.php?mis_recibos" -> ok("recibos" to recibos.sortedByDescending { it.fecha }.map { r ->
                mapOf("id" to r.id, "numero" to r.numero, "anio" to r.anio, "tipo" to "pago", "concepto" to r.concepto,
                    "moneda" to r.moneda, "monto" to r.monto, "monto_usd" to r.montoUsd, "fecha" to r.fecha)
            })
            "/api/movil.php?novedades" -> ok("novedades" to avisos.filter { !it.visto }.map(::avisoJson))
            "/api/movil.php?mensajes_leidos" -> ok("novedades" to avisos.filter { it.visto }.map(::avisoJson))
            "/api/movil.php?marcar_visto" ->
                avisos.firstOrNull { it.tipo == campo("tipo") && it.id == campo("id")?.toIntOrNull() }
                    ?.let { it.visto = true; ok() } ?: error("Aviso no encontrado.")
            "/api/owner.php?aplicar_saldo" -> aplicarSaldo()
            "/api/owner.php?mensaje_admin" -> escribir(campo("asunto"), campo("cuerpo"), null)
            "/api/owner.php?responder_mensaje" -> {
                val id = campo("mensaje_id")?.toIntOrNull()
                val m = avisos.firstOrNull { it.tipo == "mensaje" && it.id == id } ?: return error("Mensaje no encontrado.")
                escribir("Re: ${m.titulo}", campo("cuerpo"), m.id)
            }
            "/api/owner.php?reportar_pago" -> reportarPago(partes)
            "/api/download.php?recibo" -> recibos.firstOrNull { it.id == url.queryParameter("id")?.toIntOrNull() }
                ?.let { r ->
                    pdf(listOf(listOf("Recibo N° ${r.numero} / ${r.anio}", "Fecha: ${r.fecha}", "Propietario: ${cuenta.nombre} ${cuenta.apellido}",
                        "Concepto: ${r.concepto}", "Monto: ${r.moneda} ${"%.2f".format(r.monto)} (USD ${"%.2f".format(r.montoUsd)})")))
                } ?: error("Recibo no encontrado.", 404)
            "/api/download.php?estado_cuenta" -> pendientes().let { qs ->
                pdf((listOf("Estado de cuenta", "${cuenta.nombre} ${cuenta.apellido} · Residencias El Parque", "Fecha: ${LocalDate.now()}") +
                    qs.map { "${it.periodo}  ${it.tipoNombre}: ${it.concepto}  saldo USD ${"%.2f".format(it.saldo)}" } +
                    "Total: USD ${"%.2f".format(qs.sumOf { it.saldo })}").chunked(40))
            }
            else -> error("Acción no válida.", 400)
        }
    }

    private fun autenticar(accion: String, sesion: Sesion, email: String, clave: String): MockResponse {
        val cuenta = cuentas.firstOrNull { it.email.equals(email, ignoreCase = true) }
        if (accion == "recuperar_clave") {
            if (cuenta != null) enlacesEnviados += cuenta.email
            return ok("mensaje" to "Si $email está registrado, recibirá un enlace para restablecer su contraseña.")
        }
        if (cuenta == null || cuenta.clave != clave) return error("Correo o contraseña incorrectos.")
        sesion.email = cuenta.email
        return ok("redirect" to if (cuenta.owner) "/owner/index.php" else "/admin/index.php")
    }

    private fun pendientes() = cuotas.filter { it.saldo > 0 }.sortedBy { it.periodo }

    private fun estadoCuenta(c: Cuenta) = ok(
        "propietario" to mapOf("nombre" to c.nombre, "apellido" to c.apellido, "email" to c.email, "condominio" to "Residencias El Parque"),
        "total_deuda" to pendientes().sumOf { it.saldo },
        "saldo_favor" to saldoFavor,
        "tasa" to tasa,
        "cuotas" to pendientes().map { q ->
            mapOf("id" to q.id, "concepto" to q.concepto, "tipo_nombre" to q.tipoNombre, "tipo_descripcion" to q.tipoDescripcion,
                "tipo" to "cuota", "periodo" to q.periodo, "propiedad_codigo" to "A-101", "monto" to q.monto,
                "recargo" to q.recargo, "descuento" to q.descuento, "monto_pagado" to q.pagado, "saldo" to q.saldo,
                "estado" to if (q.pagado > 0) "parcial" else "pendiente",
                "vencida" to (q.vencimiento < LocalDate.now().toString()), "fecha_vencimiento" to q.vencimiento,
                "reportado" to q.reportado)
        },
        "propiedades" to listOf(mapOf("codigo" to "A-101", "tipo" to "Apartamento", "metros_cuadrados" to 85.5, "alicuota" to 1.2345)),
        "ultimo_pago" to pagos.filter { it.estado == "aprobado" }.maxByOrNull { it.fecha }?.let { mapOf("fecha" to it.fecha) },
    )

    private fun aplicarSaldo(): MockResponse {
        if (saldoFavor <= 0) return error("No tiene saldo a favor.")
        val inicial = saldoFavor
        var n = 0
        for (q in pendientes()) {
            if (saldoFavor <= 0) break
            val parte = minOf(q.saldo, saldoFavor)
            q.pagado += parte; saldoFavor -= parte; n++
        }
        return ok("mensaje" to "Se aplicó un saldo a favor de USD ${"%.2f".format(inicial - saldoFavor)} a $n cuota(s).")
    }

    private fun escribir(asunto: String?, cuerpo: String?, respondeA: Int?): MockResponse {
        if (asunto.isNullOrBlank() || cuerpo.isNullOrBlank()) return error("Asunto y mensaje son obligatorios.")
        escritos += Escrito(asunto, cuerpo, respondeA)
        return ok("mensaje" to "Mensaje enviado.")
    }

    private fun reportarPago(partes: Map<String, List<Pair<String?, okio.ByteString>>>): MockResponse {
        fun p(n: String) = partes[n]?.firstOrNull()?.second?.utf8()
        val monto = p("monto")?.toDoubleOrNull() ?: 0.0
        if (monto <= 0) return error("El monto debe ser mayor a cero.")
        val ids = partes["cuotas[]"].orEmpty().mapNotNull { it.second.utf8().toIntOrNull() }
        val elegidas = ids.map { id -> pendientes().firstOrNull { it.id == id } ?: return error("Cuota no válida.") }
        if (elegidas.isEmpty()) return error("Seleccione al menos una cuota.")
        val moneda = p("moneda") ?: "USD"
        pagos += Pago(pagos.size + 1, moneda, monto, if (moneda == "VES") monto / tasa else monto, p("referencia"),
            p("fecha_pago").orEmpty(), "pendiente", p("tipo_pago_id")?.toIntOrNull() ?: 0, p("banco_id")?.toIntOrNull() ?: 0,
            ids, partes["comprobante"]?.firstOrNull()?.second?.toByteArray())
        elegidas.forEach { it.reportado = true }
        return ok("mensaje" to "Pago reportado. La administración lo revisará.")
    }

    /** Multipart form parts by name: (file name, bytes). */
    private fun leerMultipart(req: RecordedRequest): Map<String, List<Pair<String?, okio.ByteString>>> {
        val frontera = req.getHeader("Content-Type")!!.substringAfter("boundary=").trim('"')
        val partes = mutableListOf<Triple<String, String?, okio.ByteString>>()
        MultipartReader(req.body, frontera).use { r ->
            while (true) {
                val parte = r.nextPart() ?: break
                val disp = parte.headers["Content-Disposition"].orEmpty()
                val nombre = Regex("""\bname="([^"]*)"""").find(disp)?.groupValues?.get(1) ?: continue
                val archivo = Regex("""filename="([^"]*)"""").find(disp)?.groupValues?.get(1)
                partes += Triple(nombre, archivo, parte.body.readByteString())
            }
        }
        return partes.groupBy({ it.first }, { it.second to it.third })
    }

    private fun avisoJson(a: Aviso) = mapOf("tipo" to a.tipo, "id" to a.id, "titulo" to a.titulo, "cuerpo" to a.cuerpo,
        "fecha" to a.fecha, "remitente" to a.remitente)

    /** A plain PDF: one page per list of lines, Helvetica 12 on A4. */
    private fun pdf(paginas: List<List<String>>): MockResponse {
        val objetos = mutableListOf("<< /Type /Catalog /Pages 2 0 R >>", "", "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>")
        val kids = paginas.map { lineas ->
            val texto = lineas.joinToString(" T* ") { "(" + it.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)") + ") Tj" }
            val flujo = "BT /F1 12 Tf 14 TL 50 790 Td $texto ET"
            objetos += "<< /Length ${flujo.toByteArray(Charsets.ISO_8859_1).size} >>\nstream\n$flujo\nendstream"
            objetos += "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 3 0 R >> >> /Contents ${objetos.size} 0 R >>"
            "${objetos.size} 0 R"
        }
        objetos[1] = "<< /Type /Pages /Kids [${kids.joinToString(" ")}] /Count ${kids.size} >>"
        val out = Buffer().writeString("%PDF-1.4\n", Charsets.ISO_8859_1)
        val posiciones = objetos.mapIndexed { i, o ->
            out.size.also { out.writeString("${i + 1} 0 obj\n$o\nendobj\n", Charsets.ISO_8859_1) }
        }
        val xref = out.size
        out.writeString("xref\n0 ${objetos.size + 1}\n0000000000 65535 f \n", Charsets.ISO_8859_1)
        posiciones.forEach { out.writeString("%010d 00000 n \n".format(it), Charsets.ISO_8859_1) }
        out.writeString("trailer\n<< /Size ${objetos.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n", Charsets.ISO_8859_1)
        return MockResponse().setHeader("Content-Type", "application/pdf").setBody(out)
    }
}

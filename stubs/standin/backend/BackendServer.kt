// Stand-in for the app's backend (a plain local HTTP server on the JDK's com.sun.net.httpserver):
// it answers every path the app calls, in the envelope BaseNetItem parses (wire keys as written,
// not decoded), each answer computed from the request; posted reflections, chats, likes and push
// bindings are kept in memory. Start: `BackendServer.start(port)` (0 = any free port), or its main.
// It sets the system property `lannbible.backend` to its URL: FirebasePerfOkHttpClient then sends
// every call to a `*.example` host here.
package standin.backend

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicLong
import javax.imageio.ImageIO
import kotlin.math.sin

class BackendServer private constructor(private val server: HttpServer) {
    private val gson = Gson()
    private val ids = AtomicLong(1)
    private val reflections = ArrayList<JsonObject>()
    private val sessions = LinkedHashMap<String, MutableList<JsonObject>>()
    private val likes = HashMap<String, Int>()
    val pushBindings = ArrayList<String>()
    val url get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/") { ex -> ex.use { handle(it) } }
        server.executor = Executors.newCachedThreadPool()
        server.start()
        System.setProperty(PROPERTY, url)
    }

    fun stop() {
        server.stop(0)
        System.clearProperty(PROPERTY)
    }

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path
        val body = ex.requestBody.readBytes().toString(Charsets.UTF_8)
        val req = runCatching { JsonParser.parseString(body).asJsonObject }.getOrDefault(JsonObject())
        val now = System.currentTimeMillis()
        synchronized(this) {
            when {
                path.endsWith("/blga/hkzn/kyxwnndk") -> {
                    val client = Regex("name=\"zrvasnZy\"\\r?\\n(?:.*\\r?\\n)*?\\r?\\n(.*)\\r?\\n").find(body)?.groupValues?.get(1)?.trim()
                    ex.responseHeaders.add("Set-Cookie", "sid=${Integer.toHexString((client ?: "").hashCode())}; Max-Age=2592000; Path=/")
                    ok(ex, JsonObject().apply { addProperty("zrvasnZy", client) })
                }
                path == "/auctb/rhue/uypi" -> ok(ex, JsonObject().apply {
                    addProperty("gymmxsu", req["gymmxsu"]?.asLong ?: 1L)
                    add("qull", gson.toJsonTree(emptyList<Any>()))
                })
                path == "/auctb/obrt" -> stream(ex, req, now)
                path == "/auctb/obrt/usb/cab" -> {
                    // A quiz (2) or pray (3) card opens a session or joins the one named: it is kept as an
                    // entry of its type, and the answer is the session id.
                    val sid = req["jylmxsuTz"]?.asString ?: "s${ids.getAndIncrement()}"
                    val type = req["ieoa"]?.asInt ?: 3
                    sessions.getOrPut(sid) { ArrayList() }.add(entry(sid, "c${ids.getAndIncrement()}", type, now,
                        if (type == 2) "Let's talk about today's quiz question." else "Peace be with you. What would you like to ask about the Bible?"))
                    ok(ex, gson.toJsonTree(sid))
                }
                path == "/auctb/obrt/usb/rvmm" -> ok(ex, gson.toJsonTree(sessions[req["jylmxsuTz"]?.asString] ?: emptyList<JsonObject>()))
                path == "/auctb/obrt/ncpjupr/vzjj" -> ok(ex, page(req, sessions.entries.reversed().map { (sid, items) ->
                    JsonObject().apply {
                        addProperty("jylmxsuTz", sid); addProperty("tz", sid); addProperty("iuktb", (items.firstOrNull { it["ieoa"].asInt == 1 } ?: items.first())["lizmmyto"].asString)
                        addProperty("zlzemcOtqz", items.first()["zlzemcOtqz"].asLong); addProperty("hnaemcOtqz", items.last()["zlzemcOtqz"].asLong)
                        addProperty("mcbufadOcra", ""); addProperty("zlzemcNjym", ""); addProperty("zrvasnZy", "")
                    }
                }))
                path == "/auctb/obrt/uyxx" -> {
                    val answer = req["bplibpZy"]?.asString ?: ""
                    val like = req["qutaNnhiil"]?.asInt ?: 0
                    if (like == 2 && likes[answer] == 2) envelope(ex, 1, null, "repeat report")
                    else {
                        likes[answer] = like
                        // The stored answer keeps it too, so a reopened session shows it.
                        sessions.values.flatten().flatMap { it["bplibpWtkk"]?.asJsonArray ?: JsonArray() }.map { it.asJsonObject }
                            .firstOrNull { it["tz"].asString == answer }?.addProperty("qutaNnhiil", like)
                        ok(ex, gson.toJsonTree(true))
                    }
                }
                path == "/auctb/skcfao/qxxsadnznp/cochiy" -> {
                    reflections.add(req.deepCopy().apply {
                        remove("aclaXtcn"); addProperty("tz", ids.getAndIncrement())
                        addProperty("zlzemcOtqz", now); addProperty("hnaemcOtqz", now)
                    })
                    ok(ex, gson.toJsonTree(true))
                }
                path == "/auctb/skcfao/qxxsadnznp/bbvdiy" -> ok(ex, gson.toJsonTree(reflections.removeIf { it["tz"].asLong == req["tz"]?.asLong }))
                path == "/auctb/skcfao/qxxsadnznp/txoo" -> ok(ex, page(req, reflections.reversed()))
                path.endsWith("/binduser") -> { pushBindings.add(body); send(ex, 200, "application/json", """{"code":1}""".toByteArray()) }
                path.endsWith(".html") -> send(ex, 200, "text/html", "<html><body><h1>${path.substringAfterLast('/')}</h1></body></html>".toByteArray())
                Regex(".*\\.(webp|png|jpe?g|gif)$").matches(path) -> send(ex, 200, "image/png", picture(path))
                Regex(".*\\.(mp3|m4a|aac|wav|ogg)$").matches(path) -> send(ex, 200, "audio/wav", tone(path))
                else -> send(ex, 404, "text/plain", "no such path".toByteArray())
            }
        }
    }

    /** Streams an answer made from the question as server-sent events, then the answer id. */
    private fun stream(ex: HttpExchange, req: JsonObject, now: Long) {
        val question = req["lizmmyto"]?.asString ?: ""
        val sid = req["jylmxsuTz"]?.asString ?: "s${ids.getAndIncrement()}"
        val qid = req["lizmmytoUa"]?.asString ?: "q${ids.getAndIncrement()}"
        val aid = "a${ids.getAndIncrement()}"
        val answer = "You asked: \"$question\". Read it in the light of Scripture and pray about it."
        ex.responseHeaders.add("Content-Type", "text/event-stream")
        ex.sendResponseHeaders(200, 0)
        fun part(code: Int, event: String, content: String) = ex.responseBody.write(("data:" + JsonObject().apply {
            addProperty("jylmxsuTz", sid); addProperty("lizmmytoUa", qid); addProperty("qoxWc", aid)
            addProperty("xhzrm", event); addProperty("zoaa", code); addProperty("zoqlbto", content)
        } + "\n\n").toByteArray())
        answer.split(" ").forEach { part(0, "chat_replaying", "$it ") }
        // The hints go as one JSON array of strings, the form the answer row parses.
        val topic = question.trim().trimEnd('?', '.', '!')
        part(0, "summarize", gson.toJson(listOf("What else does the Bible say on \"$topic\"?", "Which verses speak to \"$topic\"?")))
        part(934139368, "chat_replaying", aid)
        // A question asked again (regenerated) gets the new answer after its earlier ones.
        val entries = sessions.getOrPut(sid) { ArrayList() }
        val asked = entries.firstOrNull { it["tz"].asString == qid }
            ?: entry(sid, qid, 1, now, question).apply { add("bplibpWtkk", JsonArray()) }.also { entries.add(it) }
        asked.addProperty("qoxWc", aid)
        asked["bplibpWtkk"].asJsonArray.add(JsonObject().apply {
            addProperty("tz", aid); addProperty("zlzemcOtqz", now); addProperty("bplibp", answer)
            addProperty("qutaNnhiil", 0); addProperty("tkIwrvhiupr", 0)
        })
    }

    /** One entry of a session's history, of the type its row shows: 1 a question (with its answers), 2 the quiz card, 3 the pray card. */
    private fun entry(sid: String, id: String, type: Int, now: Long, text: String) = JsonObject().apply {
        addProperty("jylmxsuTz", sid); addProperty("tz", id); addProperty("lizmmyto", text); addProperty("ieoa", type)
        addProperty("zlzemcOtqz", now); addProperty("hkznSgvx", ""); addProperty("hkznXd", ""); addProperty("mcbufadOcra", "")
        addProperty("qoxWc", ""); addProperty("tkIwrvhiupr", 0)
    }

    private fun page(req: JsonObject, all: List<JsonObject>): JsonElement {
        val page = req["mcxaSmv"]?.asInt ?: 1
        val size = req["mcxaNyix"]?.asInt ?: 20
        return JsonObject().apply {
            addProperty("iokeu", all.size)
            add("qull", gson.toJsonTree(all.drop((page - 1).coerceAtLeast(0) * size).take(size)))
        }
    }

    private fun ok(ex: HttpExchange, data: JsonElement) = envelope(ex, 0, data, "success")

    private fun envelope(ex: HttpExchange, code: Int, data: JsonElement?, msg: String) = send(ex, 200, "application/json",
        gson.toJson(JsonObject().apply { addProperty("zoaa", code); add("ycke", data); addProperty("qoxWc", "log${ids.getAndIncrement()}"); addProperty("pkx", msg) }).toByteArray())

    private fun send(ex: HttpExchange, status: Int, type: String, bytes: ByteArray) {
        ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.write(bytes)
    }

    /** A 64x64 picture of one colour, taken from the path. */
    private fun picture(path: String): ByteArray {
        val image = BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until 64) for (y in 0 until 64) image.setRGB(x, y, path.hashCode() and 0xFFFFFF)
        return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }

    /** One second of a sine tone (16-bit mono WAV at 8 kHz), its pitch taken from the path. */
    private fun tone(path: String): ByteArray {
        val rate = 8000
        val hz = 220 + Math.floorMod(path.hashCode(), 440)
        val buf = ByteBuffer.allocate(44 + rate * 2).order(ByteOrder.LITTLE_ENDIAN)
        buf.put("RIFF".toByteArray()).putInt(36 + rate * 2).put("WAVEfmt ".toByteArray()).putInt(16).putShort(1).putShort(1)
            .putInt(rate).putInt(rate * 2).putShort(2).putShort(16).put("data".toByteArray()).putInt(rate * 2)
        for (i in 0 until rate) buf.putShort((sin(2 * Math.PI * hz * i / rate) * 8000).toInt().toShort())
        return buf.array()
    }

    companion object {
        const val PROPERTY = "lannbible.backend"

        @JvmStatic
        fun start(port: Int): BackendServer = BackendServer(HttpServer.create(InetSocketAddress("127.0.0.1", port), 0))

        @JvmStatic
        fun main(args: Array<String>) {
            println("Backend stand-in at " + start(args.firstOrNull()?.toInt() ?: 8765).url)
        }
    }
}

/*
 * Stand-in for the Last.fm and lyrics web services (outside servers that can't be reached here),
 * on 127.0.0.1. It answers Last.fm's album.getinfo and artist.getinfo and the lyrics service's
 * /v1/{artist}/{title} from the small library below, looked up by the request's artist, album and
 * title; anything else gets the services' "not found" answers. The images it names are plain
 * coloured squares that it serves itself. The start command and the tests point the app's
 * settings at it.
 */
package host

import fi.iki.elonen.NanoHTTPD
import org.json.JSONArray
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.util.zip.CRC32
import java.util.zip.DeflaterOutputStream

class WebServicesStandIn(port: Int) : NanoHTTPD("127.0.0.1", port) {
    private val artists = mapOf("ada lark" to 0x3949AB, "ben moss" to 0x00897B)
    private val albums = mapOf("ada lark/blue hours" to 0x1E88E5, "ada lark/sketches" to 0x8E24AA, "ben moss/open roads" to 0xF4511E)
    private val lyrics = mapOf(
        "ada lark/late tram" to "The last tram hums along the quay,\nits windows full of rain.",
        "ben moss/night drive" to "Headlights on the open road,\nthe radio low and kind."
    )

    val baseUrl: String get() = "http://127.0.0.1:$listeningPort/"

    override fun serve(session: IHTTPSession): Response {
        val query = session.parameters.mapValues { it.value.firstOrNull().orEmpty() }
        val artist = query["artist"].orEmpty().lowercase()
        return when {
            // Every size name gives the same 64 by 64 square here; Last.fm's sizes differ in
            // pixels.
            session.uri.startsWith("/images/") -> image(session.uri.removePrefix("/images/").substringBefore('-').toInt(16))
            session.uri == "/2.0/" && query["method"] == "artist.getinfo" -> artists[artist]?.let {
                json(JSONObject().put("artist", JSONObject().put("name", query["artist"]).put("image", images(it))))
            } ?: notFound(JSONObject().put("error", 6).put("message", "The artist you supplied could not be found"))
            session.uri == "/2.0/" && query["method"] == "album.getinfo" -> albums["$artist/${query["album"].orEmpty().lowercase()}"]?.let {
                json(JSONObject().put("album", JSONObject().put("name", query["album"]).put("image", images(it))))
            } ?: notFound(JSONObject().put("error", 6).put("message", "Album not found"))
            session.uri.startsWith("/v1/") -> session.uri.removePrefix("/v1/").split('/').let { path ->
                lyrics[path.joinToString("/").lowercase()]?.let { json(JSONObject().put("lyrics", it)) }
                    ?: notFound(JSONObject().put("error", "No lyrics found"))
            }
            else -> notFound(JSONObject().put("error", "No such path"))
        }
    }

    /** The image list of Last.fm's answers: one URL for each size, the size in the name. */
    private fun images(color: Int) = JSONArray(listOf("small", "medium", "large", "extralarge", "mega").map { size ->
        JSONObject().put("#text", "${baseUrl}images/${Integer.toHexString(color)}-$size.png").put("size", size)
    })

    private fun json(body: JSONObject) = newFixedLengthResponse(Response.Status.OK, "application/json", body.toString())

    private fun notFound(body: JSONObject) = newFixedLengthResponse(Response.Status.NOT_FOUND, "application/json", body.toString())

    /** A 64 by 64 PNG of one colour. */
    private fun image(color: Int): Response {
        val side = 64
        val rows = ByteArrayOutputStream().also { raw ->
            DeflaterOutputStream(raw).use { out ->
                repeat(side) {
                    out.write(0)
                    repeat(side) { out.write(byteArrayOf((color shr 16).toByte(), (color shr 8).toByte(), color.toByte())) }
                }
            }
        }.toByteArray()
        val png = ByteArrayOutputStream()
        val data = DataOutputStream(png)
        fun chunk(type: String, body: ByteArray) {
            data.writeInt(body.size)
            val typed = type.toByteArray() + body
            data.write(typed)
            data.writeInt(CRC32().apply { update(typed) }.value.toInt())
        }
        data.write(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 13, 10, 26, 10))
        chunk("IHDR", ByteArrayOutputStream().also { DataOutputStream(it).apply { writeInt(side); writeInt(side); write(byteArrayOf(8, 2, 0, 0, 0)) } }.toByteArray())
        chunk("IDAT", rows)
        chunk("IEND", ByteArray(0))
        return newFixedLengthResponse(Response.Status.OK, "image/png", png.toByteArray().inputStream(), png.size().toLong())
    }
}

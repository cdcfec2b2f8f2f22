package com.priratia.music.network

import com.priratia.music.repository.MusicRepository
import fi.iki.elonen.NanoHTTPD
import java.io.File
import java.io.FileInputStream

/** The port of the local song server the web player streams songs from. */
const val SERVER_PORT = 8765

/** Serves `/song?id=N` on 127.0.0.1: the bytes of that song's file, for the web player engine. */
class SongServer(private val repository: MusicRepository) : NanoHTTPD("127.0.0.1", SERVER_PORT) {
    override fun serve(session: IHTTPSession): Response {
        if (session.uri != "/song") return error(Response.Status.NOT_FOUND, "No such path")
        // A missing or non-numeric id gives 400. When there are several ids, the first is used.
        val id = session.parameters["id"]?.firstOrNull()?.toLongOrNull() ?: return error(Response.Status.BAD_REQUEST, "No song id")
        // Gives 404 when the id is unknown or its data path is not an existing regular file, e.g.
        // a URL.
        val file = repository.getSongById(id)?.data?.let { File(it) }?.takeIf { it.isFile }
            ?: return error(Response.Status.NOT_FOUND, "No song $id")
        // Only a lower-case .wav is told apart; every other extension is sent as MP3.
        val type = if (file.extension == "wav") "audio/wav" else "audio/mpeg"
        return newFixedLengthResponse(Response.Status.OK, type, FileInputStream(file), file.length())
            .apply { addHeader("Access-Control-Allow-Origin", "*") }
    }

    private fun error(status: Response.Status, message: String) = newFixedLengthResponse(status, NanoHTTPD.MIME_PLAINTEXT, message)
}

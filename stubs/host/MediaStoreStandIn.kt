/*
 * Stand-in for the device's media store (a device part, not rebuilt), for the Robolectric host.
 * A content provider under the "media" authority that answers the audio URIs the app uses with
 * real SQLite queries over a small library it makes when created: seven songs (short tones written
 * as WAV files), three albums, two artists, two genres and one playlist. Albums and artists are
 * views over the songs, so deletes and playlist changes show everywhere. The start command and the
 * tests register it under the "media" authority.
 */
package host

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.net.Uri
import android.provider.MediaStore
import java.io.File
import java.io.RandomAccessFile

class MediaStoreStandIn : ContentProvider() {
    private class Song(val title: String, val artist: Long, val album: Long, val track: Int, val seconds: Int, val year: Int, val genre: Long)

    private lateinit var db: SQLiteDatabase

    override fun onCreate(): Boolean {
        // A null name gives an in-memory database, so the library is rebuilt from scratch each
        // time the provider is created, unlike the device's store, which persists.
        db = object : SQLiteOpenHelper(context, null, null, 1) {
            override fun onCreate(db: SQLiteDatabase) = createLibrary(db)
            override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit
        }.writableDatabase
        return true
    }

    private fun createLibrary(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, title TEXT, artist TEXT, artist_id INTEGER, album TEXT, album_id INTEGER, duration INTEGER, track INTEGER, _data TEXT, composer TEXT, year INTEGER, is_music INTEGER DEFAULT 1)")
        db.execSQL("CREATE TABLE genres (_id INTEGER PRIMARY KEY, name TEXT)")
        db.execSQL("CREATE TABLE genre_map (genre_id INTEGER, audio_id INTEGER)")
        db.execSQL("CREATE TABLE playlists (_id INTEGER PRIMARY KEY, name TEXT, date_added INTEGER)")
        db.execSQL("CREATE TABLE playlist_map (_id INTEGER PRIMARY KEY, playlist_id INTEGER, audio_id INTEGER, play_order INTEGER)")
        db.execSQL("CREATE VIEW albums AS SELECT album_id AS _id, album_id, album, artist, artist_id, COUNT(*) AS numsongs, MIN(year) AS minyear, MAX(year) AS maxyear FROM audio GROUP BY album_id")
        db.execSQL("CREATE VIEW artists AS SELECT artist_id AS _id, artist, COUNT(DISTINCT album_id) AS number_of_albums, COUNT(*) AS number_of_tracks FROM audio GROUP BY artist_id")
        val audioColumns = "a.title, a.artist, a.artist_id, a.album, a.album_id, a.duration, a.track, a._data, a.composer, a.year"
        db.execSQL("CREATE VIEW genre_members AS SELECT a._id AS _id, m.audio_id, m.genre_id, $audioColumns FROM genre_map m JOIN audio a ON a._id = m.audio_id")
        db.execSQL("CREATE VIEW playlist_members AS SELECT m._id AS _id, m.audio_id, m.playlist_id, m.play_order, $audioColumns FROM playlist_map m JOIN audio a ON a._id = m.audio_id")

        val artists = mapOf(1L to "Ada Lark", 2L to "Ben Moss")
        val albums = mapOf(11L to "Blue Hours", 12L to "Sketches", 13L to "Open Roads")
        val genres = mapOf(21L to "Jazz", 22L to "Folk")
        val songs = listOf(
            Song("Morning Tide", 1, 11, 1, 4, 2019, 21), Song("Paper Boats", 1, 11, 2, 3, 2019, 21),
            Song("Late Tram", 1, 11, 3, 5, 2019, 21), Song("Harbour Lights", 1, 12, 1, 3, 2021, 21),
            Song("Quiet Streets", 1, 12, 2, 4, 2021, 21), Song("Dust and Gold", 2, 13, 1, 6, 2017, 22),
            Song("Night Drive", 2, 13, 2, 3, 2017, 22)
        )
        val folder = File(context!!.filesDir, "music").apply { mkdirs() }
        genres.forEach { (id, name) -> db.insert("genres", null, ContentValues().apply { put("_id", id); put("name", name) }) }
        songs.forEachIndexed { index, song ->
            val id = index + 1L
            val file = File(folder, "$id.wav").also { writeTone(it, song.seconds, 220 + 55 * index) }
            db.insert("audio", null, ContentValues().apply {
                put("_id", id); put("title", song.title); put("artist", artists[song.artist]); put("artist_id", song.artist)
                put("album", albums[song.album]); put("album_id", song.album); put("duration", song.seconds * 1000)
                put("track", song.track); put("_data", file.absolutePath); put("year", song.year)
            })
            db.insert("genre_map", null, ContentValues().apply { put("genre_id", song.genre); put("audio_id", id) })
        }
        db.insert("playlists", null, ContentValues().apply { put("_id", 31); put("name", "Road Trip"); put("date_added", 0) })
        listOf(7L, 3L).forEachIndexed { order, audioId ->
            db.insert("playlist_map", null, ContentValues().apply { put("playlist_id", 31); put("audio_id", audioId); put("play_order", order) })
        }
    }

    /** A sine tone as 8 kHz, 8-bit mono PCM in a WAV file. */
    private fun writeTone(file: File, seconds: Int, hertz: Int) {
        val rate = 8000
        val samples = ByteArray(rate * seconds) { i -> (128 + 60 * Math.sin(2 * Math.PI * hertz * i / rate)).toInt().toByte() }
        RandomAccessFile(file, "rw").use { out ->
            out.setLength(0)
            fun int(v: Int) = out.write(byteArrayOf(v.toByte(), (v shr 8).toByte(), (v shr 16).toByte(), (v shr 24).toByte()))
            fun short(v: Int) = out.write(byteArrayOf(v.toByte(), (v shr 8).toByte()))
            out.writeBytes("RIFF"); int(36 + samples.size); out.writeBytes("WAVEfmt ")
            int(16); short(1); short(1); int(rate); int(rate); short(1); short(8)
            out.writeBytes("data"); int(samples.size); out.write(samples)
        }
    }

    private fun where(column: String, uri: Uri, index: Int, selection: String?): String =
        "$column = ${uri.pathSegments[index].toLong()}" + if (selection.isNullOrEmpty()) "" else " AND ($selection)"

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? {
        // Only these external-volume audio URIs are answered; any other URI, such as one on the
        // internal volume, gives null here, while the device's store serves it.
        val (table, filter) = when (matcher.match(uri)) {
            SONGS -> "audio" to selection
            SONG -> "audio" to where("_id", uri, 3, selection)
            ALBUMS -> "albums" to selection
            ALBUM -> "albums" to where("_id", uri, 3, selection)
            ARTISTS -> "artists" to selection
            ARTIST -> "artists" to where("_id", uri, 3, selection)
            ARTIST_ALBUMS -> "albums" to where("artist_id", uri, 3, selection)
            GENRES -> "genres" to selection
            GENRE_MEMBERS -> "genre_members" to where("genre_id", uri, 3, selection)
            PLAYLISTS -> "playlists" to selection
            PLAYLIST_MEMBERS -> "playlist_members" to where("playlist_id", uri, 3, selection)
            else -> return null
        }
        return db.query(table, projection, filter, selectionArgs, null, null, sortOrder)
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        val row = ContentValues(values ?: ContentValues())
        // Only playlists and playlist members take inserts here; the device's store also accepts
        // new audio rows.
        return when (matcher.match(uri)) {
            PLAYLISTS -> ContentUris.withAppendedId(uri, db.insert("playlists", null, row))
            PLAYLIST_MEMBERS -> {
                row.put("playlist_id", uri.pathSegments[3].toLong())
                ContentUris.withAppendedId(uri, db.insert("playlist_map", null, row))
            }
            else -> null
        }
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = when (matcher.match(uri)) {
        // Deleting a song here removes only its rows; the WAV file stays on disk, whereas the
        // device's store also deletes the media file.
        SONGS, SONG -> {
            val filter = if (matcher.match(uri) == SONG) where("_id", uri, 3, selection) else selection
            val ids = db.query("audio", arrayOf("_id"), filter, selectionArgs, null, null, null).use { c ->
                generateSequence { if (c.moveToNext()) c.getLong(0) else null }.toList()
            }
            ids.forEach { id ->
                db.delete("genre_map", "audio_id = ?", arrayOf(id.toString()))
                db.delete("playlist_map", "audio_id = ?", arrayOf(id.toString()))
            }
            db.delete("audio", filter, selectionArgs)
        }
        PLAYLISTS -> db.delete("playlists", selection, selectionArgs)
        PLAYLIST_MEMBERS -> db.delete("playlist_map", where("playlist_id", uri, 3, selection), selectionArgs)
        else -> 0
    }

    /**
     * Updates change nothing and report zero rows here, whereas the device's media store applies
     * them, for example to a playlist member's play_order.
     */
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0

    /**
     * The device's provider answers these URIs with MIME types; this stub returns null for all of
     * them.
     */
    override fun getType(uri: Uri): String? = null

    companion object {
        private const val SONGS = 1
        private const val SONG = 2
        private const val ALBUMS = 3
        private const val ALBUM = 4
        private const val ARTISTS = 5
        private const val ARTIST = 6
        private const val ARTIST_ALBUMS = 7
        private const val GENRES = 8
        private const val GENRE_MEMBERS = 9
        private const val PLAYLISTS = 10
        private const val PLAYLIST_MEMBERS = 11

        private val matcher = UriMatcher(UriMatcher.NO_MATCH).apply {
            addURI(MediaStore.AUTHORITY, "external/audio/media", SONGS)
            addURI(MediaStore.AUTHORITY, "external/audio/media/#", SONG)
            addURI(MediaStore.AUTHORITY, "external/audio/albums", ALBUMS)
            addURI(MediaStore.AUTHORITY, "external/audio/albums/#", ALBUM)
            addURI(MediaStore.AUTHORITY, "external/audio/artists", ARTISTS)
            addURI(MediaStore.AUTHORITY, "external/audio/artists/#", ARTIST)
            addURI(MediaStore.AUTHORITY, "external/audio/artists/#/albums", ARTIST_ALBUMS)
            addURI(MediaStore.AUTHORITY, "external/audio/genres", GENRES)
            addURI(MediaStore.AUTHORITY, "external/audio/genres/#/members", GENRE_MEMBERS)
            addURI(MediaStore.AUTHORITY, "external/audio/playlists", PLAYLISTS)
            addURI(MediaStore.AUTHORITY, "external/audio/playlists/#/members", PLAYLIST_MEMBERS)
        }
    }
}

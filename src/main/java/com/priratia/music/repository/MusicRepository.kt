/*
 * Answers the app's music-library questions with content-resolver queries on the media store's
 * audio tables, turning each cursor row into a Song, Album, Artist, Genre or Playlist with most
 * missing values set to 0 or an empty string. Reads share query and a few row builders whose
 * column indexes follow the column arrays in the companion, so a projection and its reader must
 * change together. Writes delete songs and create or edit playlists through the same resolver.
 * Nothing is cached, so every call queries again.
 */
package com.priratia.music.repository

import android.content.ContentResolver
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import com.priratia.music.extensions.getColumnValue
import com.priratia.music.extensions.mapRows
import com.priratia.music.models.Album
import com.priratia.music.models.Artist
import com.priratia.music.models.Genre
import com.priratia.music.models.Playlist
import com.priratia.music.models.Song
import org.koin.dsl.module

/** The orders the song list can be sorted in (kept in the song sort pref). */
object SongSortOrder {
    /**
     * Each value is an SQL ORDER BY clause handed to the media store as is; COLLATE NOCASE sorts
     * text without regard to case.
     */
    const val AZ = "title COLLATE NOCASE"
    const val ZA = "title COLLATE NOCASE DESC"
    const val ALBUM = "album COLLATE NOCASE, track"
    const val DURATION = "duration DESC"
    const val YEAR = "year DESC"
}

/** The orders the album list can be sorted in (kept in the album sort pref). */
object AlbumSortOrder {
    const val AZ = "album COLLATE NOCASE"
    const val ZA = "album COLLATE NOCASE DESC"
    /**
     * minyear and numsongs are the album table's columns behind the values albums reads as year
     * and songCount.
     */
    const val YEAR = "minyear DESC"
    const val NUMBER_OF_SONGS = "numsongs DESC"
}

/** The device's music, read from and written to the media store. */
class MusicRepository(private val contentResolver: ContentResolver) {

    /**
     * May return null, as ContentResolver.query can; every caller hands the result straight to
     * mapRows.
     */
    private fun query(uri: Uri, columns: Array<String>, selection: String?, args: Array<String>?, order: String?): Cursor? =
        contentResolver.query(uri, columns, selection, args, order)

    /**
     * The id column comes first and SONG_COLUMNS follow, so toSong reads the song id at index 0,
     * whether it is Media._ID or a member table's AUDIO_ID.
     */
    private fun songs(uri: Uri, idColumn: String, selection: String?, args: Array<String>?, order: String?): List<Song> =
        query(uri, arrayOf(idColumn) + SONG_COLUMNS, selection, args, order).mapRows(true) { it.toSong() }

    /**
     * Only rows the media store flags as music are included, so other audio files are left out.
     */
    fun getSongs(sortOrder: String = SongSortOrder.AZ): List<Song> =
        songs(SONGS_URI, MediaStore.Audio.Media._ID, "${MediaStore.Audio.Media.IS_MUSIC} != 0", null, sortOrder)

    /**
     * Null when the media store has no song with this id; the music service's playAt and
     * publishQueue rely on that.
     */
    fun getSongById(id: Long): Song? =
        songs(SONGS_URI, MediaStore.Audio.Media._ID, "${MediaStore.Audio.Media._ID} = ?", arrayOf(id.toString()), null).firstOrNull()

    /**
     * In track-number order.
     */
    fun getSongsForAlbum(albumId: Long): List<Song> =
        songs(SONGS_URI, MediaStore.Audio.Media._ID, "${MediaStore.Audio.Media.ALBUM_ID} = ?", arrayOf(albumId.toString()), MediaStore.Audio.Media.TRACK)

    /**
     * Grouped by album name, then by track, through SongSortOrder.ALBUM.
     */
    fun getSongsForArtist(artistId: Long): List<Song> =
        songs(SONGS_URI, MediaStore.Audio.Media._ID, "${MediaStore.Audio.Media.ARTIST_ID} = ?", arrayOf(artistId.toString()), SongSortOrder.ALBUM)

    /**
     * Reads the genre's member table, whose AUDIO_ID is the song id.
     */
    fun getSongsForGenre(genreId: Long): List<Song> =
        songs(MediaStore.Audio.Genres.Members.getContentUri(VOLUME, genreId), MediaStore.Audio.Genres.Members.AUDIO_ID, null, null, SongSortOrder.AZ)

    /**
     * Members come in their playlist order, which addToPlaylist extends.
     */
    fun getSongsForPlaylist(playlistId: Long): List<Song> =
        songs(MediaStore.Audio.Playlists.Members.getContentUri(VOLUME, playlistId), MediaStore.Audio.Playlists.Members.AUDIO_ID,
            null, null, MediaStore.Audio.Playlists.Members.PLAY_ORDER)

    fun getAlbums(sortOrder: String = AlbumSortOrder.AZ): List<Album> = albums(ALBUMS_URI, null, null, sortOrder)

    fun getAlbum(id: Long): Album? = albums(ALBUMS_URI, "${MediaStore.Audio.Albums._ID} = ?", arrayOf(id.toString()), null).firstOrNull()

    fun getAlbumsForArtist(artistId: Long): List<Album> =
        albums(MediaStore.Audio.Artists.Albums.getContentUri(VOLUME, artistId), null, null, AlbumSortOrder.YEAR)

    /**
     * Indexes 0 to 5 follow ALBUM_COLUMNS; null values become 0 or an empty string.
     */
    private fun albums(uri: Uri, selection: String?, args: Array<String>?, order: String?): List<Album> =
        query(uri, ALBUM_COLUMNS, selection, args, order).mapRows(true) {
            Album(
                id = it.getColumnValue<Long>(0) ?: 0,
                title = it.getColumnValue<String>(1) ?: "",
                artist = it.getColumnValue<String>(2) ?: "",
                artistId = it.getColumnValue<Long>(3) ?: 0,
                songCount = it.getColumnValue<Int>(4) ?: 0,
                year = it.getColumnValue<Int>(5) ?: 0
            )
        }

    fun getArtists(): List<Artist> = artists(null, null)

    fun getArtist(id: Long): Artist? = artists("${MediaStore.Audio.Artists._ID} = ?", arrayOf(id.toString())).firstOrNull()

    /**
     * Always sorted by name without regard to case; getArtist and searchArtists share this query.
     */
    private fun artists(selection: String?, args: Array<String>?): List<Artist> =
        query(ARTISTS_URI, ARTIST_COLUMNS, selection, args, "${MediaStore.Audio.Artists.ARTIST} COLLATE NOCASE").mapRows(true) {
            Artist(
                id = it.getColumnValue<Long>(0) ?: 0,
                name = it.getColumnValue<String>(1) ?: "",
                songCount = it.getColumnValue<Int>(2) ?: 0,
                albumCount = it.getColumnValue<Int>(3) ?: 0
            )
        }

    /**
     * Counts each genre's songs with a further query, so n genres cost n + 1 queries; for example,
     * 12 genres take 13 queries.
     */
    fun getGenres(): List<Genre> =
        query(GENRES_URI, arrayOf(MediaStore.Audio.Genres._ID, MediaStore.Audio.Genres.NAME), null, null, "${MediaStore.Audio.Genres.NAME} COLLATE NOCASE")
            .mapRows(true) { Pair(it.getColumnValue<Long>(0) ?: 0, it.getColumnValue<String>(1) ?: "") }
            .map { (id, name) -> Genre(id, name, getSongsForGenre(id).size) }

    /**
     * Same pattern as getGenres: one count query per playlist after the list itself.
     */
    fun getPlaylists(): List<Playlist> =
        query(PLAYLISTS_URI, arrayOf(MediaStore.Audio.Playlists._ID, MediaStore.Audio.Playlists.NAME), null, null, "${MediaStore.Audio.Playlists.NAME} COLLATE NOCASE")
            .mapRows(true) { Pair(it.getColumnValue<Long>(0) ?: 0, it.getColumnValue<String>(1) ?: "") }
            .map { (id, name) -> Playlist(id, name, getSongsForPlaylist(id).size) }

    /** Songs, albums and artists whose title or name holds the query, at most [limit] of each. */
    fun searchSongs(query: String, limit: Int): List<Song> =
        songs(SONGS_URI, MediaStore.Audio.Media._ID, "${MediaStore.Audio.Media.TITLE} LIKE ?", arrayOf("%$query%"), SongSortOrder.AZ).take(limit)

    /**
     * The query is bound as an argument rather than joined into the SQL, but % and _ in it still
     * act as LIKE wildcards. All matches are read, then the first limit are kept.
     */
    fun searchAlbums(query: String, limit: Int): List<Album> =
        albums(ALBUMS_URI, "${MediaStore.Audio.Albums.ALBUM} LIKE ?", arrayOf("%$query%"), AlbumSortOrder.AZ).take(limit)

    fun searchArtists(query: String, limit: Int): List<Artist> =
        artists("${MediaStore.Audio.Artists.ARTIST} LIKE ?", arrayOf("%$query%")).take(limit)

    /** Removes the song from the media store; true when it was there. */
    fun deleteSong(songId: Long): Boolean =
        contentResolver.delete(SONGS_URI, "${MediaStore.Audio.Media._ID} = ?", arrayOf(songId.toString())) > 0

    /** Makes an empty playlist and returns its id, or -1 when the media store refused. */
    fun createPlaylist(name: String): Long {
        val values = ContentValues().apply { put(MediaStore.Audio.Playlists.NAME, name) }
        // The new row's id is the last segment of the returned URI; a null URI or a non-numeric
        // segment gives -1.
        return contentResolver.insert(PLAYLISTS_URI, values)?.lastPathSegment?.toLongOrNull() ?: -1
    }

    fun addToPlaylist(playlistId: Long, songId: Long) {
        val values = ContentValues().apply {
            put(MediaStore.Audio.Playlists.Members.AUDIO_ID, songId)
            // The new song's play order is the current member count, so it goes last; for example,
            // a playlist of 3 members gives order 3.
            put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, getSongsForPlaylist(playlistId).size)
        }
        contentResolver.insert(MediaStore.Audio.Playlists.Members.getContentUri(VOLUME, playlistId), values)
    }

    fun removeFromPlaylist(playlistId: Long, songId: Long) {
        // The selection matches every member row with this song id, so a song listed twice loses
        // both entries.
        contentResolver.delete(
            MediaStore.Audio.Playlists.Members.getContentUri(VOLUME, playlistId),
            "${MediaStore.Audio.Playlists.Members.AUDIO_ID} = ?", arrayOf(songId.toString())
        )
    }

    /**
     * Indexes follow the projection in songs: 0 is the id and 1 to 9 are SONG_COLUMNS in order;
     * only composer may stay null.
     */
    private fun Cursor.toSong() = Song(
        id = getColumnValue<Long>(0) ?: 0,
        albumId = getColumnValue<Long>(1) ?: 0,
        artistId = getColumnValue<Long>(2) ?: 0,
        title = getColumnValue<String>(3) ?: "",
        artist = getColumnValue<String>(4) ?: "",
        albumName = getColumnValue<String>(5) ?: "",
        duration = getColumnValue<Int>(6) ?: 0,
        trackNumber = getColumnValue<Int>(7) ?: 0,
        data = getColumnValue<String>(8) ?: "",
        composer = getColumnValue<String>(9)
    )

    companion object {
        // The volume name used for the genre, artist-album and playlist member URIs.
        private const val VOLUME = "external"
        private val SONGS_URI = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
        private val ALBUMS_URI = MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI
        private val ARTISTS_URI = MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI
        private val GENRES_URI = MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI
        private val PLAYLISTS_URI = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI

        /** After the id column, in the order toSong reads them. */
        private val SONG_COLUMNS = arrayOf(
            MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.ARTIST_ID, MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media.TRACK, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.COMPOSER
        )
        // The order matches the indexes albums reads: id, title, artist, artist id, song count,
        // year.
        private val ALBUM_COLUMNS = arrayOf(
            MediaStore.Audio.Albums._ID, MediaStore.Audio.Albums.ALBUM, MediaStore.Audio.Albums.ARTIST,
            MediaStore.Audio.Albums.ARTIST_ID, MediaStore.Audio.Albums.NUMBER_OF_SONGS, MediaStore.Audio.Albums.FIRST_YEAR
        )
        // The order matches artists: id, name, track count, album count.
        private val ARTIST_COLUMNS = arrayOf(
            MediaStore.Audio.Artists._ID, MediaStore.Audio.Artists.ARTIST,
            MediaStore.Audio.Artists.NUMBER_OF_TRACKS, MediaStore.Audio.Artists.NUMBER_OF_ALBUMS
        )
    }
}

val repositoriesModule = module {
    // One repository for the app, built over the ContentResolver that Koin supplies to get().
    single { MusicRepository(get()) }
}

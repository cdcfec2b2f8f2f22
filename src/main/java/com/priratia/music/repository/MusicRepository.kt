package com.priratia.music.repository

import android.content.ContentResolver
import android.provider.MediaStore
import com.priratia.music.extensions.getColumnValue
import com.priratia.music.extensions.mapRows
import com.priratia.music.models.Song
import org.koin.dsl.module

/** The device's music, read from the media store. */
class MusicRepository(private val contentResolver: ContentResolver) {

    fun getSongById(id: Long): Song? = contentResolver.query(
        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, SONG_COLUMNS,
        "${MediaStore.Audio.Media._ID} = ?", arrayOf(id.toString()), null
    ).mapRows(true) { it.toSong() }.firstOrNull()

    private fun android.database.Cursor.toSong() = Song(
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
        private val SONG_COLUMNS = arrayOf(
            MediaStore.Audio.Media._ID, MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.ARTIST_ID,
            MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM,
            MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.TRACK, MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.COMPOSER
        )
    }
}

val repositoriesModule = module {
    single { MusicRepository(get()) }
}

/*
 * Loads the content of one MediaId screen. load reads from MusicRepository off the main thread and
 * publishes the header, the artist's albums and the items as LiveData for MediaItemFragment. read
 * picks the repository calls by MediaId type, and each type fills only the parts its screen shows.
 */
package com.priratia.music.ui.viewmodels

import androidx.lifecycle.MutableLiveData
import app.media.MediaId
import com.priratia.music.models.Album
import com.priratia.music.models.CategorySongData
import com.priratia.music.repository.AlbumSortOrder
import com.priratia.music.repository.MusicRepository
import com.priratia.music.repository.SongSortOrder
import com.priratia.music.ui.viewmodels.base.CoroutineViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** What one MediaItemFragment shows: its header item (an album, artist or CategorySongData), its list and, for an artist, the albums. */
class MediaItemFragmentViewModel(
    private val mediaId: MediaId,
    private val repository: MusicRepository
) : CoroutineViewModel(Dispatchers.Main) {
    val header = MutableLiveData<Any?>()
    val mediaItems = MutableLiveData<List<Any>>()
    val artistAlbums = MutableLiveData<List<Album>>()

    /** Reads the screen's media again, in the given sort order where the list has one. */
    fun load(sortOrder: String? = null) = launch {
        // The repository reads run on Dispatchers.IO, and the values are set back on the main
        // dispatcher, as LiveData.value requires.
        val (head, items, albums) = withContext(Dispatchers.IO) { read(sortOrder) }
        header.value = head
        artistAlbums.value = albums
        // Set last, so an observer of the list already finds the header and albums from the same
        // read.
        mediaItems.value = items
    }

    private fun read(sortOrder: String?): Triple<Any?, List<Any>, List<Album>> {
        // A missing or non-numeric id reads as 0; the library tabs do not use it.
        val id = mediaId.mediaId?.toLongOrNull() ?: 0
        return when (mediaId.type) {
            // With no stored order, songs and albums default to A to Z.
            MediaId.TYPE_SONGS -> Triple(null, repository.getSongs(sortOrder ?: SongSortOrder.AZ), emptyList())
            MediaId.TYPE_ALBUMS -> Triple(null, repository.getAlbums(sortOrder ?: AlbumSortOrder.AZ), emptyList())
            MediaId.TYPE_ARTISTS -> Triple(null, repository.getArtists(), emptyList())
            MediaId.TYPE_PLAYLISTS -> Triple(null, repository.getPlaylists(), emptyList())
            MediaId.TYPE_GENRES -> Triple(null, repository.getGenres(), emptyList())
            MediaId.TYPE_ALBUM -> Triple(repository.getAlbum(id), repository.getSongsForAlbum(id), emptyList())
            MediaId.TYPE_ARTIST -> Triple(repository.getArtist(id), repository.getSongsForArtist(id), repository.getAlbumsForArtist(id))
            // The genre or playlist name comes from a search of the full list, and an unknown id
            // gives an empty name. The count is the number of songs read, so 12 songs give
            // CategorySongData(name, 12).
            MediaId.TYPE_GENRE -> repository.getSongsForGenre(id).let { songs ->
                Triple(CategorySongData(repository.getGenres().firstOrNull { it.id == id }?.name ?: "", songs.size), songs, emptyList())
            }
            MediaId.TYPE_PLAYLIST -> repository.getSongsForPlaylist(id).let { songs ->
                Triple(CategorySongData(repository.getPlaylists().firstOrNull { it.id == id }?.name ?: "", songs.size), songs, emptyList())
            }
            else -> Triple(null, emptyList(), emptyList())
        }
    }
}

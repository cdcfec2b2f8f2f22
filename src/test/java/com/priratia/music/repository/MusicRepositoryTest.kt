/*
 * Queries MusicRepository directly over the installed media store, with no activity or service. It
 * checks listing orders, lookups by id, counts, playlist editing, search, and how a deletion
 * spreads through albums, artists and playlists.
 */
package com.priratia.music.repository

import com.priratia.music.installMediaStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MusicRepositoryTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * JUnit makes a new instance for each test, so every test gets its own repository, with the
     * store installed just after construction.
     */
    private val repository = MusicRepository(app.contentResolver).also { installMediaStore(app) }

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun readsSongsAlbumsAndArtistsInTheirOrders() {
        assertEquals(listOf("Dust and Gold", "Harbour Lights", "Late Tram"), repository.getSongs().take(3).map { it.title })
        // The default order is A to Z by title, and ZA reverses it.
        assertEquals(listOf("Quiet Streets", "Paper Boats"), repository.getSongs(SongSortOrder.ZA).take(2).map { it.title })
        // Album songs follow the album's own order, not title order.
        assertEquals(listOf("Morning Tide", "Paper Boats", "Late Tram"), repository.getSongsForAlbum(11).map { it.title })
        val song = repository.getSongById(7)!!
        assertEquals(listOf("Night Drive", "Ben Moss", "Open Roads", "3000"), listOf(song.title, song.artist, song.albumName, song.duration.toString()))
        // data is a real file path, and that file holds more than 24000 bytes. An unknown id gives
        // null.
        assertTrue(File(song.data).length() > 24000)
        assertNull(repository.getSongById(99))

        // Sorted by song count, highest first.
        assertEquals(listOf("Blue Hours" to 3, "Sketches" to 2, "Open Roads" to 2), repository.getAlbums(AlbumSortOrder.NUMBER_OF_SONGS).map { it.title to it.songCount })
        assertEquals(listOf("Sketches", "Blue Hours"), repository.getAlbumsForArtist(1).map { it.title })
        val artist = repository.getArtist(1)!!
        assertEquals(listOf("Ada Lark", "5", "2"), listOf(artist.name, artist.songCount.toString(), artist.albumCount.toString()))
        assertEquals(5, repository.getSongsForArtist(1).size)
    }

    @Test
    fun genresAndPlaylistsCountTheirSongs() {
        assertEquals(listOf("Folk" to 2, "Jazz" to 5), repository.getGenres().map { it.name to it.songCount })
        // Playlist songs keep the playlist's order, not title order.
        assertEquals(listOf("Night Drive", "Late Tram"), repository.getSongsForPlaylist(31).map { it.title })
        val id = repository.createPlaylist("Evening")
        repository.addToPlaylist(id, 2)
        repository.addToPlaylist(id, 5)
        assertEquals(listOf("Paper Boats", "Quiet Streets"), repository.getSongsForPlaylist(id).map { it.title })
        // Removing one of two songs leaves a count of 1, and playlists are listed by name.
        repository.removeFromPlaylist(id, 2)
        assertEquals(listOf("Evening" to 1, "Road Trip" to 2), repository.getPlaylists().map { it.name to it.songCount })
    }

    @Test
    fun searchTakesTheQueryAsAValue() {
        assertEquals(listOf("Night Drive"), repository.searchSongs("night", 10).map { it.title })
        assertEquals(listOf("Blue Hours"), repository.searchAlbums("BLUE", 10).map { it.title })
        assertEquals(listOf("Ada Lark"), repository.searchArtists("lark", 10).map { it.name })
        // Quote and comment characters are matched as plain text, so nothing is found instead of
        // every song.
        assertEquals(emptyList<Any>(), repository.searchSongs("' OR 1=1 --", 10))
        // The second argument caps the number of results.
        assertEquals(2, repository.searchSongs("e", 2).size)
    }

    @Test
    fun deletedSongLeavesAlbumsArtistsAndPlaylists() {
        // Deleting song 3 lowers its album to 2 and its artist to 4, and removes it from playlist
        // 31. A second delete returns false.
        assertTrue(repository.deleteSong(3))
        assertNull(repository.getSongById(3))
        assertEquals(2, repository.getAlbum(11)!!.songCount)
        assertEquals(4, repository.getArtist(1)!!.songCount)
        assertEquals(listOf("Night Drive"), repository.getSongsForPlaylist(31).map { it.title })
        assertEquals(false, repository.deleteSong(3))
    }
}

/*
 * Declares the seven song menu actions. SongActions implements them, and the actions that take a
 * Context show dialogs there.
 */
package listeners

import android.content.Context
import com.priratia.music.models.Song

/** The actions of a song's popup menu. */
interface SongActionListener {
    fun playSong(song: Song)
    fun playNext(song: Song)
    fun goToAlbum(song: Song)
    fun goToArtist(song: Song)
    fun deleteSong(context: Context, song: Song)
    fun addToPlaylist(context: Context, song: Song)
    fun removeFromPlaylist(song: Song, playlistId: Long)
}

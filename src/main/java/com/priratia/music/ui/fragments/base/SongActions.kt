/*
 * Turns song menu choices into calls on MainViewModel and MusicRepository. The queue, its title
 * and the change callback are functions supplied by the screen, and each is read only when an
 * action runs. Delete and add to playlist go through AlertDialogs, and onChanged runs only after
 * the repository call.
 */
package com.priratia.music.ui.fragments.base

import android.content.Context
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import app.media.MediaId
import com.priratia.music.R
import com.priratia.music.models.Song
import com.priratia.music.repository.MusicRepository
import com.priratia.music.ui.viewmodels.MainViewModel
import listeners.SongActionListener

/**
 * What a song's popup menu does: play (with [queue] as the queue) and play next go to the player,
 * album and artist open their screens, and the library changes end with [onChanged].
 */
class SongActions(
    private val mainViewModel: MainViewModel,
    private val repository: MusicRepository,
    private val queueTitle: () -> String,
    private val queue: () -> List<Song>,
    private val onChanged: () -> Unit
) : SongActionListener {
    /**
     * An empty queue falls back to a queue of just this song.
     */
    override fun playSong(song: Song) = mainViewModel.playSong(song, queue().ifEmpty { listOf(song) }, queueTitle())

    override fun playNext(song: Song) = mainViewModel.playNext(song)

    override fun goToAlbum(song: Song) = mainViewModel.navigate(MediaId(MediaId.TYPE_ALBUM, song.albumId.toString()))

    override fun goToArtist(song: Song) = mainViewModel.navigate(MediaId(MediaId.TYPE_ARTIST, song.artistId.toString()))

    override fun deleteSong(context: Context, song: Song) {
        // The list is refreshed only when deleteSong reports success; Cancel just closes the
        // dialog.
        AlertDialog.Builder(context)
            .setMessage(context.getString(R.string.delete_song, song.title))
            .setPositiveButton("Delete") { _, _ -> if (repository.deleteSong(song.id)) onChanged() }
            .setNegativeButton("Cancel", null)
            .show()
    }

    override fun addToPlaylist(context: Context, song: Song) {
        // Read once, when the menu opens; the chosen index refers to this snapshot.
        val playlists = repository.getPlaylists()
        // The extra last entry creates a playlist. With 3 playlists, choices 0 to 2 add the song
        // to them, and choice 3 opens the name dialog and then adds the song to the new playlist.
        val names = playlists.map { it.name } + context.getString(R.string.new_playlist)
        AlertDialog.Builder(context)
            .setTitle(R.string.add_to_playlist)
            .setItems(names.toTypedArray()) { _, which ->
                if (which < playlists.size) {
                    repository.addToPlaylist(playlists[which].id, song.id)
                    onChanged()
                } else {
                    showNewPlaylistDialog(context, repository) { id ->
                        repository.addToPlaylist(id, song.id)
                        onChanged()
                    }
                }
            }
            .show()
    }

    override fun removeFromPlaylist(song: Song, playlistId: Long) {
        repository.removeFromPlaylist(playlistId, song.id)
        onChanged()
    }
}

/** Asks for a name and makes the playlist; [onCreated] gets its id. */
fun showNewPlaylistDialog(context: Context, repository: MusicRepository, onCreated: (Long) -> Unit) {
    // The dialog's only field; its text is read when Create is pressed.
    val name = EditText(context).apply { hint = context.getString(R.string.new_playlist) }
    AlertDialog.Builder(context)
        .setTitle(R.string.new_playlist)
        .setView(name)
        .setPositiveButton("Create") { _, _ ->
            val title = name.text.toString().trim()
            // A blank name creates nothing. A negative id from createPlaylist counts as failure,
            // and onCreated is not called.
            if (title.isNotEmpty()) repository.createPlaylist(title).takeIf { it >= 0 }?.let(onCreated)
        }
        .setNegativeButton("Cancel", null)
        .show()
}

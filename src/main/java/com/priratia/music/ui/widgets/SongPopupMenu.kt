/*
 * Shows an overflow icon for a song row that opens a popup of song actions and forwards the chosen
 * one to a SongActionListener. setActions supplies the listener and a provider that is asked for
 * the song only when an item is picked. playlistId decides whether the remove-from-playlist item
 * is shown, and it is passed along with that action.
 */
package com.priratia.music.ui.widgets

import listeners.SongActionListener
import android.content.Context
import android.util.AttributeSet
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.PopupMenu
import com.priratia.music.R
import com.priratia.music.models.Song

class SongPopupMenu(context: Context, attrs: AttributeSet)
    :  AppCompatImageView(context, attrs) {
    private var listener: SongActionListener? = null
    private var songProvider: () -> Song? = {  null }
    /**
     * -1 means no playlist, and then the remove item keeps its inflated visibility.
     */
    var playlistId: Long = -1

    init {
        setImageResource(R.drawable.ic_more_vert)
        setOnClickListener { showMenu(context, this@SongPopupMenu, it) }
    }

    private fun showMenu(context: Context, menu: SongPopupMenu, view: View) {
        val popup = PopupMenu(context, menu)
        popup.setOnMenuItemClickListener { onMenuItemClick(menu, context, it) }
        popup.inflate(R.menu.menu_popup_song)
        if (playlistId.toInt() != -1) {
            popup.menu.findItem(R.id.popup_song_remove_playlist).isVisible = true
        }
        popup.show()
    }

    private fun onMenuItemClick(menu: SongPopupMenu, context: Context, menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            // Each action asserts the provider's song is not null, so the default provider, which
            // returns null, throws if an item is picked before setActions; a null listener drops
            // the click.
            R.id.popup_song_play -> menu.listener?.playSong(menu.songProvider()!!)
            R.id.popup_song_play_next -> menu.listener?.playNext(menu.songProvider()!!)
            R.id.popup_song_goto_album -> menu.listener?.goToAlbum(menu.songProvider()!!)
            R.id.popup_song_goto_artist -> menu.listener?.goToArtist(menu.songProvider()!!)
            R.id.popup_song_delete -> menu.listener?.deleteSong(context, menu.songProvider()!!)
            R.id.popup_song_addto_playlist -> menu.listener?.addToPlaylist(context, menu.songProvider()!!)
            R.id.popup_song_remove_playlist -> menu.listener?.removeFromPlaylist(menu.songProvider()!!, menu.playlistId)
        }
        return true
    }

    fun setActions(listener: SongActionListener?, adapterSong: () -> Song?) {
        this.listener = listener
        this.songProvider = adapterSong
    }
}

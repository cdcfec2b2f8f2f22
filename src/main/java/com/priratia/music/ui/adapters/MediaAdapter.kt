/*
 * Turns a mixed list of media models into RecyclerView rows, using each row's layout resource id
 * as its view type. Song rows are plain inflated views: their two TextViews are filled by hand,
 * and their SongPopupMenu is wired once when the holder is created. Every other type goes through
 * data binding, with the item set on the layout variable that matches its class. Assigning items
 * redraws the whole list. HeaderAdapter always shows exactly one row, the view it was given.
 */
package com.priratia.music.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.priratia.music.BR
import com.priratia.music.R
import com.priratia.music.models.Album
import com.priratia.music.models.Artist
import com.priratia.music.models.Genre
import com.priratia.music.models.Playlist
import com.priratia.music.models.Song
import com.priratia.music.ui.widgets.SongPopupMenu
import listeners.SongActionListener

/**
 * Rows of songs, albums, artists, genres or playlists. Songs get their popup menu's actions (and,
 * inside a playlist, its id so the menu offers removal); the others bind through their layouts.
 */
class MediaAdapter(
    private val songActions: SongActionListener? = null,
    private val playlistId: Long = -1,
    private val albumGrid: Boolean = false
) : RecyclerView.Adapter<MediaAdapter.Holder>() {

    /**
     * No diffing: every assignment rebinds all visible rows, even when the new list equals the old
     * one.
     */
    var items: List<Any> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * binding is null for song rows, which are not data-bound; every other row has one.
     */
    class Holder(view: View, val binding: ViewDataBinding?) : RecyclerView.ViewHolder(view)

    override fun getItemCount() = items.size

    /**
     * Using the layout id as the view type lets onCreateViewHolder inflate it directly. Any class
     * other than these five throws, so items may hold only Song, Album, Artist, Genre or Playlist.
     */
    override fun getItemViewType(position: Int) = when (items[position]) {
        is Song -> R.layout.song_item
        is Album -> if (albumGrid) R.layout.album_grid_item else R.layout.album_item
        is Artist -> R.layout.artist_item
        is Genre -> R.layout.genre_item
        is Playlist -> R.layout.playlist_item
        else -> throw IllegalArgumentException("No row for ${items[position]}")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val inflater = LayoutInflater.from(parent.context)
        val holder = if (viewType == R.layout.song_item) {
            Holder(inflater.inflate(viewType, parent, false), null)
        } else {
            DataBindingUtil.inflate<ViewDataBinding>(inflater, viewType, parent, false).let { Holder(it.root, it) }
        }
        if (viewType == R.layout.song_item) {
            holder.itemView.findViewById<SongPopupMenu>(R.id.popupMenu).apply {
                // The qualified this is needed because the menu has a playlistId property of its
                // own.
                playlistId = this@MediaAdapter.playlistId
                // The menu asks for its song only when used, through the holder's current
                // position. A recycled holder therefore acts on the song it shows now, and
                // NO_POSITION (-1) gives null through getOrNull.
                setActions(songActions) { items.getOrNull(holder.bindingAdapterPosition) as? Song }
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        when (val item = items[position]) {
            is Song -> {
                holder.itemView.findViewById<TextView>(R.id.tvSongTitle).text = item.title
                holder.itemView.findViewById<TextView>(R.id.tvSongArtist).text = "${item.artist} · ${item.albumName}"
            }
            else -> holder.binding?.apply {
                setVariable(variableFor(item), item)
                // Applies the new variable now rather than on the next frame, so a recycled row
                // doesn't briefly show its previous item.
                executePendingBindings()
            }
        }
    }

    /**
     * Anything other than an album, artist or genre maps to the playlist variable. Only a Playlist
     * can reach that branch, because getItemViewType rejects every other class.
     */
    private fun variableFor(item: Any) = when (item) {
        is Album -> BR.album
        is Artist -> BR.artist
        is Genre -> BR.genre
        else -> BR.playlist
    }
}

/** One header row above a list (a sort bar). */
class HeaderAdapter(private val view: View) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount() = 1
    override fun getItemViewType(position: Int) = R.layout.sort_menu
    /**
     * Every holder wraps the same view instance passed to the constructor.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(view) {}
    /**
     * Nothing to bind: the view arrives ready-made.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = Unit
}

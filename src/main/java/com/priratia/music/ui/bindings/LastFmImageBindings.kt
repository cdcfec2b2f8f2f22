package com.priratia.music.ui.bindings

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.priratia.music.R
import com.priratia.music.network.models.ArtworkSize
import com.priratia.music.util.MediaUtils2

/** An album's cover from the media store, with the placeholder while it loads or when it has none. */
fun loadAlbumArtwork(view: ImageView, artist: String?, album: String?, size: ArtworkSize, albumId: Long) {
    Glide.with(view)
        .load(MediaUtils2.getAlbumArtUri(albumId))
        .placeholder(R.drawable.icon)
        .error(R.drawable.icon)
        .into(view)
}

fun loadAlbumImage(view: ImageView, artist: String?, album: String?, size: ArtworkSize, albumId: Long) =
    loadAlbumArtwork(view, artist, album, size, albumId)

/** The playing item's artwork: its album's cover. */
fun loadArtwork(view: ImageView, title: String?, artist: String?, size: ArtworkSize, artworkId: Long) =
    loadAlbumArtwork(view, artist, title, size, artworkId)

/** An artist's image; the placeholder until an image is found. */
fun loadArtistImage(view: ImageView, name: String?, size: ArtworkSize) {
    view.setImageResource(R.drawable.icon)
}

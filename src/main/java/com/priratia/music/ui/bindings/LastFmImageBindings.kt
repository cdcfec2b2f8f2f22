package com.priratia.music.ui.bindings

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.priratia.music.R
import com.priratia.music.extensions.disposeOnDetach
import com.priratia.music.network.LastFmService
import com.priratia.music.network.models.ArtworkSize
import com.priratia.music.network.models.urlFor
import com.priratia.music.util.AppSettings
import com.priratia.music.util.MediaUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.koin.java.KoinJavaComponent

/**
 * Top-level functions cannot inject, so the service is fetched from Koin on every call.
 */
private fun lastFm(): LastFmService = KoinJavaComponent.get(LastFmService::class.java)

/** Loads the image URL that Last.fm gives, or leaves the placeholder when it gives none or can't be reached. */
private fun ImageView.loadFromLastFm(url: Observable<String>) {
    // The URL is fetched on the io scheduler and Glide runs on the main thread. Network errors and
    // missing images both end on the placeholder. Detaching the view drops the request.
    url.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ Glide.with(this).load(it).placeholder(R.drawable.icon).into(this) }, { setImageResource(R.drawable.icon) })
        .disposeOnDetach(this)
}

/** An album's cover from the media store; when it has none, Last.fm's image of the album at the size asked. */
fun loadAlbumArtwork(view: ImageView, artist: String?, album: String?, size: ArtworkSize, albumId: Long) {
    Glide.with(view)
        .load(MediaUtils.getAlbumArtUri(albumId))
        .placeholder(R.drawable.icon)
        .listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                // With no artist or album there is nothing to ask Last.fm, so returning false
                // leaves the failure to Glide.
                if (artist.isNullOrEmpty() || album.isNullOrEmpty()) return false
                // The new request is posted, so it does not start inside the callback of the
                // failed request into the same view.
                view.post {
                    view.loadFromLastFm(lastFm().getAlbumInfo(artist, album, AppSettings.getLastFmApiKey())
                        .map { it.album?.image.urlFor(size) ?: throw NoSuchElementException("No image of $album") })
                }
                // Returning true keeps Glide from handling the failure; the Last.fm image fills
                // the view instead.
                return true
            }

            override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean) = false
        })
        .into(view)
}

fun loadAlbumImage(view: ImageView, artist: String?, album: String?, size: ArtworkSize, albumId: Long) =
    loadAlbumArtwork(view, artist, album, size, albumId)

/** The playing item's artwork: its album's cover. */
fun loadArtwork(view: ImageView, title: String?, artist: String?, size: ArtworkSize, artworkId: Long) =
    loadAlbumArtwork(view, artist, title, size, artworkId)

/** An artist's image from Last.fm at the size asked; the placeholder until it comes, or when there is none. */
fun loadArtistImage(view: ImageView, name: String?, size: ArtworkSize) {
    // The placeholder goes in first, so a recycled view never shows another artist's image while
    // waiting or when the name is empty.
    view.setImageResource(R.drawable.icon)
    if (name.isNullOrEmpty()) return
    view.loadFromLastFm(lastFm().getArtistInfo(name, AppSettings.getLastFmApiKey())
        .map { it.artist?.image.urlFor(size) ?: throw NoSuchElementException("No image of $name") })
}

/*
 * Gson shapes of Last.fm album and artist answers and of lyrics answers, plus picking an image
 * URL.
 */
package com.priratia.music.network.models

import com.google.gson.annotations.SerializedName

data class LastFmImage(@SerializedName("#text") val url: String?, val size: String?)

data class LastFmAlbum(val name: String?, val image: List<LastFmImage>?)

data class LastFmAlbumInfo(val album: LastFmAlbum?)

data class LastFmArtist(val name: String?, val image: List<LastFmImage>?)

data class LastFmArtistInfo(val artist: LastFmArtist?)

data class Lyrics(val lyrics: String?)

/** The image of the size asked, else the largest there is; null when there is none. */
fun List<LastFmImage>?.urlFor(size: ArtworkSize): String? {
    val images = orEmpty().filter { !it.url.isNullOrEmpty() }
    /**
     * Example: with images small and large and MEGA asked for, no mega image is found, so sizes
     * are tried largest first and large's URL is returned.
     */
    return (images.firstOrNull { it.size == size.apiValue }
        ?: ArtworkSize.values().asSequence().mapNotNull { wanted -> images.firstOrNull { it.size == wanted.apiValue } }.firstOrNull())?.url
}

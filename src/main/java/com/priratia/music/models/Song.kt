package com.priratia.music.models

/**
 * A song of the media store. A trackNumber of 99999 marks a song that did not come from the
 * device (its data is then a URL and its composer may hold a thumbnail URL).
 */
data class Song(
    val id: Long = 0,
    val albumId: Long = 0,
    val artistId: Long = 0,
    val title: String = "",
    val artist: String = "",
    val albumName: String = "",
    val duration: Int = 0,
    val trackNumber: Int = 0,
    val data: String = "",
    val composer: String? = null
) {
    companion object {
        /**
         * Every field at its default: id 0, empty strings, zero numbers and a null composer.
         */
        fun empty(): Song = Song()
    }
}

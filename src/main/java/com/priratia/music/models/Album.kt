/*
 * Album record; omitted fields default to zero or an empty string.
 */
package com.priratia.music.models

data class Album(
    val id: Long = 0,
    val title: String = "",
    val artist: String = "",
    val artistId: Long = 0,
    val songCount: Int = 0,
    val year: Int = 0
)

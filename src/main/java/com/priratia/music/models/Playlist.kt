/*
 * Playlist record; its name and songCount fill PlaylistItemBindingImpl's row.
 */
package com.priratia.music.models

data class Playlist(
    val id: Long = 0,
    val name: String = "",
    val songCount: Int = 0
)

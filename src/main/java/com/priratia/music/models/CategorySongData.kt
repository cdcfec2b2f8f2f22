package com.priratia.music.models

/** The header of a genre's or a playlist's song list. */
data class CategorySongData(
    val title: String = "",
    val songCount: Int = 0
)

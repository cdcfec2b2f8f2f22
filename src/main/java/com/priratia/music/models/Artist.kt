/*
 * Artist record with song and album counts; defaults are zero or empty.
 */
package com.priratia.music.models

data class Artist(
    val id: Long = 0,
    val name: String = "",
    val songCount: Int = 0,
    val albumCount: Int = 0
)

/*
 * Genre record and song count; unset fields are zero or empty.
 */
package com.priratia.music.models

data class Genre(
    val id: Long = 0,
    val name: String = "",
    val songCount: Int = 0
)

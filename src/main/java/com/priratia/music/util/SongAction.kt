/*
 * Enumerates four song states: buffering, prepared, completed and error.
 */
package com.priratia.music.util

enum class SongAction {
    Buffering,
    Prepared,
    Completed,
    Error
}

/*
 * Wraps a single SongAction and exposes it read-only through getAction.
 */
package com.priratia.music.util

class SongActionHolder(private val action: SongAction) {
    fun getAction(): SongAction {
        return action
    }
}

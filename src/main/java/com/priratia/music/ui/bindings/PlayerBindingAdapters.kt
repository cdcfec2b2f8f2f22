/*
 * Provides static binding adapters for the player's controls. Shuffle, repeat and favourite each
 * keep one fixed icon and show their state through alpha: 1 for on and 0.35 for off. setTime
 * formats a millisecond position as text, and setWebPlayerActivated stores the playback engine
 * number in AppSettings.
 */
package com.priratia.music.ui.bindings

import android.content.Context
import android.support.v4.media.session.PlaybackStateCompat
import android.widget.ImageView
import android.widget.TextView
import com.priratia.music.R
import com.priratia.music.util.AppSettings
import com.priratia.music.util.MediaUtils

private const val ACTIVE = 1f
private const val INACTIVE = 0.35f

object PlayerBindingAdapters {
    @JvmStatic
    fun setShuffleMode(view: ImageView, mode: Int) {
        view.setImageResource(R.drawable.ic_shuffle)
        // Any mode other than SHUFFLE_MODE_NONE, such as ALL or GROUP, shows as on.
        view.alpha = if (mode == PlaybackStateCompat.SHUFFLE_MODE_NONE) INACTIVE else ACTIVE
    }

    @JvmStatic
    fun setRepeatMode(view: ImageView, mode: Int) {
        view.setImageResource(R.drawable.ic_repeat)
        // REPEAT_MODE_ONE and REPEAT_MODE_ALL both show full alpha with the same icon, so the two
        // look alike.
        view.alpha = if (mode == PlaybackStateCompat.REPEAT_MODE_NONE) INACTIVE else ACTIVE
    }

    /** 1 marks a favourite. */
    @JvmStatic
    fun setFavorite(view: ImageView, favorite: Int) {
        view.setImageResource(R.drawable.ic_favorite)
        // Any value other than 1, including 0 and negatives, shows as not a favourite.
        view.alpha = if (favorite == 1) ACTIVE else INACTIVE
    }

    /** A time in milliseconds. */
    @JvmStatic
    fun setTime(view: TextView, time: Int) {
        // The Int is widened to Long for formatDuration.
        view.text = MediaUtils.formatDuration(time.toLong())
    }
}

/** Stores the engine choice MainActivity reads: the web player (engine 2) or the built-in player (engine 1). */
fun setWebPlayerActivated(context: Context, activated: Boolean) {
    // true stores engine 2 and false stores engine 1.
    AppSettings.setSelectedEngine(if (activated) 2 else 1)
}

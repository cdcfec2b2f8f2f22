package com.priratia.music.ui.widgets

import android.animation.ValueAnimator
import android.content.Context
import android.provider.Settings
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import android.widget.ProgressBar
import com.priratia.music.util.MediaUtils

/**
 * ProgressBar that tracks and displays the progress of a media item, animating between
 * playback state updates and taking the playback speed into account.
 *
 * To use this [MediaProgressBar] just call it with a [MediaControllerCompat] and don't forget
 * to null it on teardown.
 */
class MediaProgressBar : ProgressBar {
    private var animator: ValueAnimator? = null
    private var mediaController: MediaControllerCompat? = null
    private var callback: ProgressCallback? = null

    /**
     * System animator duration scale. Animation durations are divided by it so that the
     * progress keeps pace with playback.
     */
    private val durationScale =
        Settings.Global.getFloat(
            context.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1f)

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /** Attach the [MediaControllerCompat] to automatically update the progress.  */
    fun setMediaController(mediaController: MediaControllerCompat?) {
        if (mediaController != null) {
            // A controller attached before stops driving the bar
            callback?.let { this.mediaController?.unregisterCallback(it) }
            callback = ProgressCallback()
            mediaController.registerCallback(callback!!)
            // Set the initial progress values.
            callback!!.onMetadataChanged(mediaController.metadata)
            callback!!.onPlaybackStateChanged(mediaController.playbackState)
        } else if (this.mediaController != null) {
            // With no new controller, the attached one is let go.
            this.mediaController?.unregisterCallback(callback!!)
            callback = null
        }
        this.mediaController = mediaController
    }

    private inner class ProgressCallback : MediaControllerCompat.Callback(),
        ValueAnimator.AnimatorUpdateListener {
        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            super.onMetadataChanged(metadata)
            // Missing metadata or duration gives a max of 0.
            val duration = metadata?.getLong(MediaMetadataCompat.METADATA_KEY_DURATION)?.toInt() ?: 0
            max = duration
            // update the current progress since the duration changed
            onPlaybackStateChanged(mediaController?.playbackState)
        }

        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            super.onPlaybackStateChanged(state)
            state ?: return

            // First cancel any previous animations
            animator?.run {
                // Stops a running animation so it cannot overwrite the position set below.
                cancel()
                animator = null
            }

            // Set the current progress
            val currentProgress = MediaUtils.currentPosition(state)
            progress = currentProgress

            // If the media is playing then the progress bar will animate
            // until it reaches the maximum
            when (state.state) {
                PlaybackStateCompat.STATE_PLAYING -> {
                    // Playback time left divided by speed, e.g. max 200000, position 50000, speed
                    // 2.0 gives 75000 ms.
                    val timeRemaining = ((max - currentProgress) / state.playbackSpeed).toInt()
                    // At or past the end nothing animates and the bar stays at the reported
                    // position; so it does with animations off (scale 0), where an animator would
                    // jump to the end at once.
                    if (timeRemaining > 0 && durationScale > 0) {
                        animator?.cancel()
                        animator = ValueAnimator.ofInt(currentProgress, max)
                            .setDuration((timeRemaining / durationScale).toLong())
                            .apply {
                                interpolator = LinearInterpolator()
                                addUpdateListener(this@ProgressCallback)
                            }
                        animator?.start()
                    }
                }
                else -> progress = state.position.toInt()
            }


        }

        override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
            // The value is an Int because the animator was built with ofInt.
            progress = valueAnimator.animatedValue as Int
        }
    }
}

/*
 * Shows a media session's playback position as text and keeps it ticking while playing.
 * setMediaController registers a ProgressCallback and feeds it the controller's current metadata
 * and state. Metadata sets the track duration. Each state change cancels the running animator and
 * writes the position; while playing it starts a linear ValueAnimator from the position to the
 * duration, and its updates rewrite the text. releaseMediaController unregisters the callback and
 * cancels the animator.
 */
package com.priratia.music.ui.widgets

import android.animation.ValueAnimator
import android.content.Context
import android.provider.Settings
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatTextView
import com.priratia.music.util.MediaUtils

class MediaProgressTextView : AppCompatTextView {
    private var mediaController: MediaControllerCompat? = null
    private var callback: ProgressCallback? = null
    /**
     * Track length from metadata, 0 when there is none; used as the animator's end value.
     */
    private var duration: Int = 0
    private var animator: ValueAnimator? = null

    // System-wide animator duration scale, used to keep the animated progress in real time
    private val animatorDurationScale: Float = Settings.Global.getFloat(context.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1.0f)

    fun releaseMediaController() {
        if (mediaController != null) {
            // The not-null assert relies on callback being set whenever mediaController is, which
            // setMediaController keeps.
            mediaController!!.unregisterCallback(callback!!)
            callback = null
            mediaController = null
        }
        animator?.cancel()
        animator = null
    }

    fun setMediaController(mediaController: MediaControllerCompat?) {
        if (mediaController != null) {
            // A controller attached before stops driving the text
            callback?.let { this.mediaController?.unregisterCallback(it) }
            callback = ProgressCallback()
            mediaController.registerCallback(callback!!)
            // onMetadataChanged reads this.mediaController, which still holds the previous
            // controller until the last line, so the next call is what applies the new
            // controller's state.
            callback!!.onMetadataChanged(mediaController.metadata)
            callback!!.onPlaybackStateChanged(mediaController.playbackState)
        } else if (this.mediaController != null) {
            // Passing null unregisters but leaves a running animator alone; releaseMediaController
            // cancels it too.
            this.mediaController!!.unregisterCallback(callback!!)
            callback = null
        }
        this.mediaController = mediaController
    }

    private inner class ProgressCallback : MediaControllerCompat.Callback(), ValueAnimator.AnimatorUpdateListener {
        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            super.onMetadataChanged(metadata)
            duration = if (metadata != null) metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION).toInt() else 0
            onPlaybackStateChanged(mediaController?.playbackState)
        }

        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            super.onPlaybackStateChanged(state)
            if (state == null) {
                return
            }
            if (animator != null) {
                animator!!.cancel()
                animator = null
            }

            val currentPosition = MediaUtils.currentPosition(state)
            // Integer division before formatting, so a position of 61999 shows as 61.
            text = MediaUtils.formatDuration(context, (currentPosition / 1000).toLong())

            if (state.state == PlaybackStateCompat.STATE_PLAYING) {
                // Remaining real time at the playback speed: duration 200000, position 50000 and
                // speed 2.0 give 75000.
                val timeToEnd = ((duration - currentPosition) / state.playbackSpeed).toInt()

                // Zero or negative means at or past the end, so the text stays static; so it does
                // with animations off (scale 0), where an animator would jump to the end at once.
                if (timeToEnd > 0 && animatorDurationScale > 0) {
                    animator?.cancel()
                    // Dividing by the scale cancels the system stretch: with scale 0.5 the 75000
                    // becomes 150000, which the system scales back to 75000.
                    animator = ValueAnimator.ofInt(currentPosition, duration).setDuration((timeToEnd / animatorDurationScale).toLong())
                    animator?.interpolator = LinearInterpolator()
                    animator?.addUpdateListener(this)
                    animator?.start()
                }
            } else {
                // When not playing, the state's stored position replaces the text written above.
                text = MediaUtils.formatDuration(context, state.position / 1000)
            }
        }

        /**
         * Frames arrive often, but the shown value only changes once per whole second of progress.
         */
        override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
            val progress = valueAnimator.animatedValue as Int
            text = MediaUtils.formatDuration(context, (progress / 1000).toLong())
        }
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}

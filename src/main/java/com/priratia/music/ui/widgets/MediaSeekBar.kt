/*
 * Binds a seek bar to a media session. The bar's max follows the track duration, and its progress
 * follows the playback position, sliding forward with a linear ValueAnimator while playing.
 * Releasing a drag seeks the session. setMediaController registers SeekCallback and feeds it the
 * current metadata and state. Every constructor installs seekBarListener, which tracks dragging so
 * the animator stops while the user holds the thumb.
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
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatSeekBar
import com.priratia.music.util.MediaUtils

class MediaSeekBar : AppCompatSeekBar {
    private var mediaController: MediaControllerCompat? = null
    private var callback: SeekCallback? = null
    /**
     * True between touch start and stop; while set, animation frames cancel the animator instead
     * of moving the thumb.
     */
    private var isTracking = false
    private var animator: ValueAnimator? = null

    // System-wide animator duration scale, used to keep the animated progress in real time
    private val animatorDurationScale: Float = Settings.Global.getFloat(context.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1.0f)

    private val seekBarListener: OnSeekBarChangeListener = object : OnSeekBarChangeListener {
        override fun onProgressChanged(seekbar: SeekBar, progress: Int, fromUser: Boolean) {

        }

        override fun onStartTrackingTouch(seekbar: SeekBar) {
            isTracking = true
        }

        override fun onStopTrackingTouch(seekbar: SeekBar) {
            if (mediaController != null) {
                // Seeks to the thumb's position at release, in the same units as max.
                mediaController?.transportControls?.seekTo(this@MediaSeekBar.progress.toLong())
            }
            this@MediaSeekBar.isTracking = false
        }
    }

    fun releaseMediaController() {
        if (mediaController != null) {
            // The not-null assert relies on callback being set whenever mediaController is.
            mediaController!!.unregisterCallback(callback!!)
            callback = null
            mediaController = null
        }
        animator?.cancel()
        animator = null
    }

    fun setMediaController(mediaController: MediaControllerCompat?) {
        if (mediaController != null) {
            // A controller attached before stops driving the bar
            callback?.let { this.mediaController?.unregisterCallback(it) }
            callback = SeekCallback()
            mediaController.registerCallback(callback!!)
            // onMetadataChanged reapplies the state of this.mediaController, which still points at
            // the previous controller until the last line, so the following call applies the new
            // controller's state.
            callback!!.onMetadataChanged(mediaController.metadata)
            callback!!.onPlaybackStateChanged(mediaController.playbackState)
        } else if (this.mediaController != null) {
            this.mediaController!!.unregisterCallback(callback!!)
            callback = null
        }
        this.mediaController = mediaController
    }

    private inner class SeekCallback : MediaControllerCompat.Callback(), ValueAnimator.AnimatorUpdateListener {
        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            super.onMetadataChanged(metadata)
            // A max of 0 without metadata leaves no room, so no animation starts.
            max = if (metadata != null) metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION).toInt() else 0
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
            // The thumb jumps to the computed position first; when not playing, the state's stored
            // position then replaces it.
            progress = currentPosition

            if (state.state == PlaybackStateCompat.STATE_PLAYING) {
                // With animations off (scale 0) an animator would jump to the end at once, so the thumb stays.
                if ((max - currentPosition) > 0 && animatorDurationScale > 0) {
                    animator?.cancel()
                    // Runs for the remaining milliseconds divided by the scale: max 180000,
                    // position 60000 and scale 1 give 120000 ms, so the thumb moves in real time.
                    animator = ValueAnimator.ofInt(currentPosition, max).setDuration(((max - currentPosition) / animatorDurationScale).toLong())
                    animator?.interpolator = LinearInterpolator()
                    animator?.addUpdateListener(this)
                    animator?.start()
                }
            } else {
                progress = state.position.toInt()
            }
        }

        override fun onAnimationUpdate(animator: ValueAnimator) {
            if (isTracking) {
                // Cancelled rather than skipped, so the animation only restarts on the next
                // playback state callback.
                animator.cancel()
            } else {
                progress = animator.animatedValue as Int
            }
        }
    }

    /**
     * Outside listeners are refused because replacing seekBarListener would stop seeking and drag
     * tracking; constructors reach the base setter through super.
     */
    override fun setOnSeekBarChangeListener(l: OnSeekBarChangeListener) {
        throw UnsupportedOperationException("Cannot add listeners to a MediaSeekBar")
    }

    constructor(context: Context) : super(context) {
        super.setOnSeekBarChangeListener(seekBarListener)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        super.setOnSeekBarChangeListener(seekBarListener)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        super.setOnSeekBarChangeListener(seekBarListener)
    }
}

/*
 * All three shadows share one process-wide state held in MediaSessionBridge. The session shadow
 * writes each change into it and pushes the change to the registered controllers. The controller
 * shadow adds itself to that list when built and reads the queue back from it. The
 * transport-controls shadow posts each command to the stored session callback. Because the state
 * is global, one session is bridged at a time, and building a session clears the controllers and
 * stored values, so controllers built before it stop getting its updates.
 */
package com.priratia.music

import android.content.Context
import android.media.MediaMetadata
import android.media.Rating
import android.media.session.MediaController
import android.media.session.MediaSession
import android.media.session.PlaybackState
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaController
import org.robolectric.shadows.ShadowMediaSession

/**
 * Stand-in for the device's media session service, which the Robolectric host lacks: it carries a
 * controller's transport controls to the session's callback, and the session's state, metadata and
 * queue to the controllers' callbacks, all in this process. Registered in robolectric.properties.
 */
object MediaSessionBridge {
    /**
     * Set only by setCallback. While it is null, toSession drops transport commands without
     * posting anything.
     */
    internal var callback: MediaSession.Callback? = null
    /**
     * The thread the callback's commands are posted on. When it is null, toSession falls back to
     * the main looper.
     */
    internal var handler: Handler? = null
    /**
     * Every controller built since the last session was constructed. The session's setters notify
     * them in list order.
     */
    internal val controllers = mutableListOf<BridgedMediaController>()
    /**
     * Returned as is by every controller's getQueue, so all controllers see the one list the
     * session last set.
     */
    internal var queue: List<MediaSession.QueueItem>? = null
    internal var queueTitle: CharSequence? = null
    /**
     * Kept, like state, so that a controller created after the session set it starts out reporting
     * it.
     */
    internal var metadata: MediaMetadata? = null
    internal var state: PlaybackState? = null

    /**
     * Posts rather than calls, so the callback runs only when that handler's looper is next run,
     * not inside the transport-control call. The callback is read when the command is issued, so a
     * later setCallback doesn't redirect a command already posted.
     */
    internal fun toSession(call: (MediaSession.Callback) -> Unit) {
        val target = callback ?: return
        (handler ?: Handler(Looper.getMainLooper())).post { call(target) }
    }
}

@Implements(MediaSession::class)
class BridgedMediaSession : ShadowMediaSession() {
    @Implementation
    protected override fun __constructor__(context: Context, tag: String) {
        super.__constructor__(context, tag)
        // Each new session starts from an empty controller list and no queue, title, metadata or
        // state, so nothing from a session built earlier in the process leaks into it.
        MediaSessionBridge.apply { controllers.clear(); queue = null; queueTitle = null; metadata = null; state = null }
    }

    @Implementation
    protected fun setCallback(callback: MediaSession.Callback?, handler: Handler?) {
        MediaSessionBridge.callback = callback
        MediaSessionBridge.handler = handler
    }

    @Implementation
    protected fun setPlaybackState(state: PlaybackState?) {
        MediaSessionBridge.state = state
        // Hands the state to each controller's shadow, which delivers it to that controller's
        // registered callbacks.
        MediaSessionBridge.controllers.forEach { it.executeOnPlaybackStateChanged(state) }
    }

    @Implementation
    protected fun setMetadata(metadata: MediaMetadata?) {
        MediaSessionBridge.metadata = metadata
        MediaSessionBridge.controllers.forEach { it.executeOnMetadataChanged(metadata) }
    }

    @Implementation
    protected fun setQueue(queue: List<MediaSession.QueueItem>?) {
        MediaSessionBridge.queue = queue
        // Queue changes go straight to each controller's callbacks, since getQueue reads the
        // bridge's stored list rather than anything kept per controller.
        MediaSessionBridge.controllers.forEach { controller -> controller.callbacks.forEach { it.onQueueChanged(queue) } }
    }

    @Implementation
    protected fun setQueueTitle(title: CharSequence?) {
        MediaSessionBridge.queueTitle = title
        MediaSessionBridge.controllers.forEach { controller -> controller.callbacks.forEach { it.onQueueTitleChanged(title) } }
    }
}

@Implements(MediaController::class)
class BridgedMediaController : ShadowMediaController() {
    @Implementation
    protected override fun __constructor__(context: Context, token: MediaSession.Token) {
        super.__constructor__(context, token)
        MediaSessionBridge.controllers += this
        // Replays the session's last metadata and state into this controller's shadow, so a
        // controller made after playback began still reports them. The queue needs no replay
        // because getQueue reads the bridge.
        MediaSessionBridge.metadata?.let { setMetadata(it) }
        MediaSessionBridge.state?.let { setPlaybackState(it) }
    }

    @Implementation
    protected fun getQueue(): List<MediaSession.QueueItem>? = MediaSessionBridge.queue

    @Implementation
    protected fun getQueueTitle(): CharSequence? = MediaSessionBridge.queueTitle
}

@Implements(MediaController.TransportControls::class)
class BridgedTransportControls {
    /**
     * Each command becomes the matching MediaSession.Callback method with its arguments unchanged;
     * for example, seekTo(30000) posts onSeekTo(30000). Nothing reaches the session while no
     * callback is set.
     */
    @Implementation protected fun play() = MediaSessionBridge.toSession { it.onPlay() }
    @Implementation protected fun pause() = MediaSessionBridge.toSession { it.onPause() }
    @Implementation protected fun stop() = MediaSessionBridge.toSession { it.onStop() }
    @Implementation protected fun skipToNext() = MediaSessionBridge.toSession { it.onSkipToNext() }
    @Implementation protected fun skipToPrevious() = MediaSessionBridge.toSession { it.onSkipToPrevious() }
    @Implementation protected fun skipToQueueItem(id: Long) = MediaSessionBridge.toSession { it.onSkipToQueueItem(id) }
    @Implementation protected fun seekTo(position: Long) = MediaSessionBridge.toSession { it.onSeekTo(position) }
    @Implementation protected fun setRating(rating: Rating) = MediaSessionBridge.toSession { it.onSetRating(rating) }
    @Implementation protected fun playFromMediaId(mediaId: String, extras: Bundle?) = MediaSessionBridge.toSession { it.onPlayFromMediaId(mediaId, extras) }
    @Implementation protected fun sendCustomAction(action: String, args: Bundle?) = MediaSessionBridge.toSession { it.onCustomAction(action, args) }
}

/*
 * Binds to the music service through a media browser and, once connected, builds a media
 * controller whose callback copies each session change into the LiveData fields the view models
 * observe. Construction starts the connection. Until onConnected runs, mediaController and
 * transportControls stay null and the LiveData hold their defaults.
 */
package com.priratia.music.playback

import android.content.ComponentName
import android.content.Context
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.lifecycle.MutableLiveData

/** Connects to TimberMusicService's media session and follows its state. */
class MusicServiceConnection(context: Context, serviceComponent: ComponentName) : MusicPlayer {
    override val playbackState = MutableLiveData<PlaybackStateCompat>()
    override val nowPlaying = MutableLiveData<MediaMetadataCompat>()
    override val queue = MutableLiveData<List<MediaSessionCompat.QueueItem>>(emptyList())
    override val queueTitle = MutableLiveData("")
    override val shuffleMode = MutableLiveData(PlaybackStateCompat.SHUFFLE_MODE_NONE)
    override val repeatMode = MutableLiveData(PlaybackStateCompat.REPEAT_MODE_NONE)
    override var mediaController: MediaControllerCompat? = null
        private set
    override val transportControls: MediaControllerCompat.TransportControls?
        get() = mediaController?.transportControls

    /**
     * Runs after construction, once the browser connects; the session token is only readable then.
     */
    private val connectionCallback = object : MediaBrowserCompat.ConnectionCallback() {
        override fun onConnected() {
            mediaController = MediaControllerCompat(context, mediaBrowser.sessionToken).apply {
                registerCallback(controllerCallback)
            }
        }
    }

    private val controllerCallback = object : MediaControllerCompat.Callback() {
        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            // A null state or null metadata keeps the last value instead of clearing it.
            playbackState.value = state ?: return
        }

        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            nowPlaying.value = metadata ?: return
        }

        override fun onQueueChanged(items: MutableList<MediaSessionCompat.QueueItem>?) {
            // A null queue is published as an empty list and a null title as an empty string, so
            // observers never see null for either.
            queue.value = items.orEmpty()
        }

        override fun onQueueTitleChanged(title: CharSequence?) {
            queueTitle.value = title?.toString() ?: ""
        }

        override fun onShuffleModeChanged(mode: Int) {
            shuffleMode.value = mode
        }

        override fun onRepeatModeChanged(mode: Int) {
            repeatMode.value = mode
        }
    }

    /**
     * Declared last because property initializers run in order: both callbacks must already exist
     * when the browser is built and connect() is called.
     */
    private val mediaBrowser: MediaBrowserCompat = MediaBrowserCompat(context, serviceComponent, connectionCallback, null).apply { connect() }
}

package com.priratia.music.playback

import android.content.ComponentName
import android.content.Context
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.lifecycle.MutableLiveData

/** Connects to TimberMusicService's media session and follows its state. */
class MusicServiceConnection(context: Context, serviceComponent: ComponentName) : MusicPlayer {
    override val isConnected = MutableLiveData(false)
    override val playbackState = MutableLiveData<PlaybackStateCompat>()
    override val nowPlaying = MutableLiveData<MediaMetadataCompat>()
    override var transportControls: MediaControllerCompat.TransportControls? = null
        private set

    private lateinit var mediaController: MediaControllerCompat

    private val connectionCallback = object : MediaBrowserCompat.ConnectionCallback() {
        override fun onConnected() {
            mediaController = MediaControllerCompat(context, mediaBrowser.sessionToken).apply {
                registerCallback(controllerCallback)
            }
            transportControls = mediaController.transportControls
            isConnected.postValue(true)
        }

        override fun onConnectionSuspended() {
            isConnected.postValue(false)
        }

        override fun onConnectionFailed() {
            isConnected.postValue(false)
        }
    }

    private val controllerCallback = object : MediaControllerCompat.Callback() {
        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            playbackState.postValue(state ?: return)
        }

        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            nowPlaying.postValue(metadata ?: return)
        }
    }

    private val mediaBrowser: MediaBrowserCompat = MediaBrowserCompat(context, serviceComponent, connectionCallback, null).apply { connect() }
}

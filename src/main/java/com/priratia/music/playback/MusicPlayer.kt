package com.priratia.music.playback

import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.lifecycle.LiveData

/** The player as the view models see it: the media session's state and its controls. */
interface MusicPlayer {
    val playbackState: LiveData<PlaybackStateCompat>
    val nowPlaying: LiveData<MediaMetadataCompat>
    val queue: LiveData<List<MediaSessionCompat.QueueItem>>
    val queueTitle: LiveData<String>
    /**
     * Shuffle and repeat hold PlaybackStateCompat mode constants.
     */
    val shuffleMode: LiveData<Int>
    val repeatMode: LiveData<Int>
    /**
     * Null until the media browser connects to the session; transportControls is null with it.
     */
    val mediaController: MediaControllerCompat?
    val transportControls: MediaControllerCompat.TransportControls?
}

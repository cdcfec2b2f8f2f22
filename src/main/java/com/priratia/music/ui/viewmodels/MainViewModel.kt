/*
 * A view model shared by the activity's fragments for navigation and playback commands. Navigation
 * requests go out as OnceValue items on a LiveData. Playback requests go to the music service
 * through MusicPlayer's transport controls, and every playback method except transportControls()
 * does nothing while those controls are null.
 */
package com.priratia.music.ui.viewmodels

import android.content.ContentResolver
import android.content.Context
import android.os.Bundle
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.media.MediaId
import com.afollestad.rxkprefs.RxkPrefs
import com.priratia.music.models.Song
import com.priratia.music.permissions.PermissionsManager
import com.priratia.music.playback.ACTION_PLAY_NEXT
import com.priratia.music.playback.EXTRA_SONG_ID
import com.priratia.music.playback.MusicPlayer
import com.priratia.music.playback.queueExtras
import com.priratia.music.repository.MusicRepository
import com.priratia.music.ui.viewmodels.base.CoroutineViewModel
import com.priratia.music.util.OnceValue
import kotlinx.coroutines.Dispatchers

class MainViewModel(
    private val context: Context,
    private val musicPlayer: MusicPlayer,
    private val repository: MusicRepository,
    private val prefs: RxkPrefs,
    private val permissionsManager: PermissionsManager,
    private val contentResolver: ContentResolver
) : CoroutineViewModel(Dispatchers.Main) {
    private val navigation = MutableLiveData<OnceValue>()

    /** One-shot requests to open a screen: each holds a MediaId, taken once. */
    fun getNavigation(): LiveData<OnceValue> = navigation

    fun navigate(mediaId: MediaId) {
        navigation.value = OnceValue(mediaId)
    }

    /**
     * Unlike the other methods, this one throws when the service is not connected.
     */
    fun transportControls(): MediaControllerCompat.TransportControls =
        musicPlayer.transportControls ?: throw IllegalStateException("Not connected to the music service")

    fun togglePlayback() {
        val controls = musicPlayer.transportControls ?: return
        // Any state other than playing counts as paused and starts playback, and that includes
        // having no state yet.
        if (musicPlayer.playbackState.value?.state == PlaybackStateCompat.STATE_PLAYING) controls.pause() else controls.play()
    }

    /** Plays the song with the list it was picked from as the queue. */
    fun playSong(song: Song, queue: List<Song>, queueTitle: String) {
        // The song is picked by its id as a string; the queue and its title travel in the extras
        // built by queueExtras.
        musicPlayer.transportControls?.playFromMediaId(song.id.toString(), queueExtras(queue, queueTitle))
    }

    /** Plays the list in random order. */
    fun shuffle(queue: List<Song>, queueTitle: String) {
        if (queue.isEmpty()) return
        // Shuffle mode is sent before the random starting song.
        musicPlayer.transportControls?.setShuffleMode(PlaybackStateCompat.SHUFFLE_MODE_ALL)
        playSong(queue.random(), queue, queueTitle)
    }

    /** Puts the song right after the playing one. */
    fun playNext(song: Song) {
        // Sent as a custom action, with the song id under EXTRA_SONG_ID.
        musicPlayer.transportControls?.sendCustomAction(ACTION_PLAY_NEXT, Bundle().apply { putLong(EXTRA_SONG_ID, song.id) })
    }
}

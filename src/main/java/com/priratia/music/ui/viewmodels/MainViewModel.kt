package com.priratia.music.ui.viewmodels

import android.app.Application
import android.content.ContentResolver
import android.content.Context
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import com.afollestad.rxkprefs.RxkPrefs
import com.priratia.music.playback.MusicPlayer
import com.priratia.music.repository.MusicRepository
import com.priratia.music.ui.viewmodels.base.CoroutineViewModel
import kotlinx.coroutines.Dispatchers

class MainViewModel(
    private val context: Context,
    private val musicPlayer: MusicPlayer,
    private val repository: MusicRepository,
    private val contentResolver: ContentResolver,
    private val prefs: RxkPrefs,
    private val application: Application
) : CoroutineViewModel(Dispatchers.Main) {

    fun transportControls(): MediaControllerCompat.TransportControls =
        musicPlayer.transportControls ?: throw IllegalStateException("Not connected to the music service")

    fun togglePlayback() {
        val controls = musicPlayer.transportControls ?: return
        if (musicPlayer.playbackState.value?.state == PlaybackStateCompat.STATE_PLAYING) controls.pause() else controls.play()
    }
}

package com.priratia.music.ui.viewmodels

import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.media.MediaData
import app.media.QueueData
import com.priratia.music.extensions.mapLiveData
import com.priratia.music.playback.MusicPlayer

class NowPlayingViewModel(private val musicPlayer: MusicPlayer) : ViewModel() {
    private val currentData: LiveData<MediaData> = musicPlayer.nowPlaying.mapLiveData { metadata ->
        MediaData(
            mediaId = metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID),
            title = metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE),
            artist = metadata.getString(MediaMetadataCompat.METADATA_KEY_ARTIST),
            album = metadata.getString(MediaMetadataCompat.METADATA_KEY_ALBUM),
            subtitle = metadata.getString(MediaMetadataCompat.METADATA_KEY_ARTIST),
            duration = metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION).toInt()
        )
    }
    private val queueData = MutableLiveData(QueueData())
    private var webPlayerActivated = false

    fun getCurrentData(): LiveData<MediaData> = currentData

    fun getQueueData(): LiveData<QueueData> = queueData

    fun getPlayChange(): LiveData<PlaybackStateCompat> = musicPlayer.playbackState

    fun getMediaChange(): LiveData<MediaMetadataCompat> = musicPlayer.nowPlaying

    fun getQueueChange(): LiveData<QueueData> = queueData

    fun setWebPlayerActivated(activated: Boolean) {
        webPlayerActivated = activated
    }
}

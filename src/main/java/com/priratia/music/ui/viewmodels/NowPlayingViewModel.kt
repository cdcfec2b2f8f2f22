/*
 * Turns MusicPlayer's LiveData into the two models the now-playing screens bind to: MediaData for
 * the current song and the playback modes, and QueueData for the queue. Each mediator rebuilds its
 * whole value from the current values of all its sources whenever any one of them changes. A
 * shuffle change therefore also refreshes the title and position. The control methods read the
 * latest known state and send the next one through the transport controls, and they do nothing
 * when those controls are null.
 */
package com.priratia.music.ui.viewmodels

import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.RatingCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import app.media.MediaData
import app.media.QueueData
import com.priratia.music.playback.METADATA_KEY_ALBUM_ID
import com.priratia.music.playback.MusicPlayer
import com.priratia.music.util.AppSettings

/** The playing song and the queue, as the now-playing screens show them, and their controls. */
class NowPlayingViewModel(private val musicPlayer: MusicPlayer) : ViewModel() {
    /**
     * A MediatorLiveData observes its sources only while it has active observers, so values are
     * rebuilt only while a screen watches.
     */
    private val currentData = MediatorLiveData<MediaData>().apply {
        listOf(musicPlayer.nowPlaying, musicPlayer.playbackState, musicPlayer.shuffleMode, musicPlayer.repeatMode)
            .forEach { source -> addSource(source) { value = mediaData() } }
    }
    /**
     * nowPlaying is a source here too, so the current id follows song changes even when the queue
     * stays the same.
     */
    private val queueData = MediatorLiveData<QueueData>().apply {
        listOf(musicPlayer.queue, musicPlayer.queueTitle, musicPlayer.nowPlaying)
            .forEach { source -> addSource(source) { value = queueData() } }
    }

    private fun mediaData(): MediaData {
        // With no metadata, every field is null and favorite is 0.
        val metadata = musicPlayer.nowPlaying.value
        return MediaData(
            mediaId = metadata?.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID),
            title = metadata?.getString(MediaMetadataCompat.METADATA_KEY_TITLE),
            artist = metadata?.getString(MediaMetadataCompat.METADATA_KEY_ARTIST),
            album = metadata?.getString(MediaMetadataCompat.METADATA_KEY_ALBUM),
            subtitle = metadata?.getString(MediaMetadataCompat.METADATA_KEY_ARTIST),
            artworkId = metadata?.getLong(METADATA_KEY_ALBUM_ID),
            duration = metadata?.getLong(MediaMetadataCompat.METADATA_KEY_DURATION)?.toInt(),
            position = musicPlayer.playbackState.value?.position?.toInt(),
            shuffleMode = musicPlayer.shuffleMode.value,
            repeatMode = musicPlayer.repeatMode.value,
            favorite = if (metadata?.getRating(MediaMetadataCompat.METADATA_KEY_USER_RATING)?.hasHeart() == true) 1 else 0
        )
    }

    private fun queueData() = QueueData(
        title = musicPlayer.queueTitle.value,
        queue = musicPlayer.queue.value.orEmpty().map { it.queueId },
        currentId = musicPlayer.nowPlaying.value?.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)?.toLongOrNull() ?: -1
    )

    fun getCurrentData(): LiveData<MediaData> = currentData

    fun getQueueData(): LiveData<QueueData> = queueData

    fun getPlayChange(): LiveData<PlaybackStateCompat> = musicPlayer.playbackState

    fun getMediaChange(): LiveData<MediaMetadataCompat> = musicPlayer.nowPlaying

    /**
     * The same LiveData as getQueueData.
     */
    fun getQueueChange(): LiveData<QueueData> = queueData

    fun getMediaController(): MediaControllerCompat? = musicPlayer.mediaController

    /** Stores the engine choice: the web player (engine 2), which needs an installed engine, or the built-in player. */
    fun setWebPlayerActivated(activated: Boolean) {
        AppSettings.setSelectedEngine(if (activated && AppSettings.getPlayerEngineUrl().isNotEmpty()) 2 else 1)
    }

    fun toggleFavorite() {
        // Sends the opposite of the last known favorite. Before any data arrives, favorite is
        // null, so a heart is set.
        musicPlayer.transportControls?.setRating(RatingCompat.newHeartRating(currentData.value?.favorite != 1))
    }

    fun toggleShuffle() {
        // Any mode other than none counts as on, and so does a null value, so both send
        // SHUFFLE_MODE_NONE.
        val on = musicPlayer.shuffleMode.value != PlaybackStateCompat.SHUFFLE_MODE_NONE
        musicPlayer.transportControls?.setShuffleMode(if (on) PlaybackStateCompat.SHUFFLE_MODE_NONE else PlaybackStateCompat.SHUFFLE_MODE_ALL)
    }

    /** No repeat, then the whole queue, then the one song. */
    fun cycleRepeat() {
        // REPEAT_MODE_ONE, REPEAT_MODE_GROUP and an unknown or null mode all return to none.
        musicPlayer.transportControls?.setRepeatMode(
            when (musicPlayer.repeatMode.value) {
                PlaybackStateCompat.REPEAT_MODE_NONE -> PlaybackStateCompat.REPEAT_MODE_ALL
                PlaybackStateCompat.REPEAT_MODE_ALL -> PlaybackStateCompat.REPEAT_MODE_ONE
                else -> PlaybackStateCompat.REPEAT_MODE_NONE
            }
        )
    }
}

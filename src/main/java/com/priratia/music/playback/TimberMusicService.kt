package com.priratia.music.playback

import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaSessionCompat
import androidx.media.MediaBrowserServiceCompat
import com.priratia.music.models.Song
import org.koin.dsl.module

/** playFromMediaId's extras: the queue's song ids and its title. */
const val EXTRA_QUEUE = "queue"
const val EXTRA_QUEUE_TITLE = "queue_title"

/** The custom action that puts EXTRA_SONG_ID right after the playing song. */
const val ACTION_PLAY_NEXT = "play_next"
const val EXTRA_SONG_ID = "song_id"

fun queueExtras(queue: List<Song>, title: String): Bundle = Bundle().apply {
    putLongArray(EXTRA_QUEUE, queue.map { it.id }.toLongArray())
    putString(EXTRA_QUEUE_TITLE, title)
}

/** The media browser service that owns the media session and the player. */
class TimberMusicService : MediaBrowserServiceCompat() {
    private lateinit var mediaSession: MediaSessionCompat

    override fun onCreate() {
        super.onCreate()
        mediaSession = MediaSessionCompat(this, "TimberMusicService").apply { isActive = true }
        sessionToken = mediaSession.sessionToken
    }

    override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?): BrowserRoot =
        BrowserRoot("root", null)

    override fun onLoadChildren(parentId: String, result: Result<MutableList<MediaBrowserCompat.MediaItem>>) {
        result.sendResult(mutableListOf())
    }

    override fun onDestroy() {
        mediaSession.release()
        super.onDestroy()
    }
}

val mediaModule = module {
}

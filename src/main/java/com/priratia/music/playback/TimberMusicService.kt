/*
 * Keeps the play queue as a list of song ids, answers media session commands by moving through it,
 * and publishes the queue, metadata and playback state back to the session. Commands reach the
 * session callback, which edits the queue and calls playAt. playAt either prepares a MediaPlayer
 * whose listeners report back or, with the web player, waits for SongActionHolder events. Every
 * state change passes through setState, which saves the position and moves the service into or out
 * of the foreground.
 */
package com.priratia.music.playback

import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.RatingCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.ServiceCompat
import androidx.media.MediaBrowserServiceCompat
import androidx.media.session.MediaButtonReceiver
import com.priratia.music.db.FavoriteSong
import com.priratia.music.db.FavoritesDao
import com.priratia.music.models.Song
import com.priratia.music.network.SongServer
import com.priratia.music.notifications.MediaNotifications
import com.priratia.music.notifications.NOTIFICATION_ID
import com.priratia.music.repository.MusicRepository
import com.priratia.music.util.AppSettings
import com.priratia.music.util.MediaUtils
import com.priratia.music.util.SongAction
import com.priratia.music.util.SongActionHolder
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.dsl.module
import timber.log.Timber
import java.io.IOException

/** playFromMediaId's extras: the queue's song ids and its title. */
const val EXTRA_QUEUE = "queue"
/**
 * Read by onPlayFromMediaId; without EXTRA_QUEUE the queue is only the chosen song, and without a
 * title the title is empty.
 */
const val EXTRA_QUEUE_TITLE = "queue_title"

/** The custom action that puts EXTRA_SONG_ID right after the playing song. */
const val ACTION_PLAY_NEXT = "play_next"
const val EXTRA_SONG_ID = "song_id"

/** The metadata key of the playing song's album id (its artwork). */
const val METADATA_KEY_ALBUM_ID = "com.priratia.music.ALBUM_ID"

/**
 * Builds playFromMediaId's extras from the songs in list order; the media id sent with them picks
 * which song starts.
 */
fun queueExtras(queue: List<Song>, title: String): Bundle = Bundle().apply {
    putLongArray(EXTRA_QUEUE, queue.map { it.id }.toLongArray())
    putString(EXTRA_QUEUE_TITLE, title)
}

/**
 * Owns the media session and the queue. With the built-in player (engine 1) it plays the song file
 * itself; with the web player (engine 2) it plays nothing and follows the engine's SongActionHolder
 * events, which the web player posts on EventBus, while its song server hands the engine the files.
 */
class TimberMusicService : MediaBrowserServiceCompat() {
    private val repository by inject<MusicRepository>()
    private val favorites by inject<FavoritesDao>()
    private val notifications by inject<MediaNotifications>()
    private lateinit var session: MediaSessionCompat
    private var player: MediaPlayer? = null
    private lateinit var songServer: SongServer

    /**
     * Song ids in play order; index points into this list.
     */
    private var queue = mutableListOf<Long>()
    /**
     * The order before shuffling, restored when shuffle is turned off; play-next edits it too.
     */
    private var unshuffled = listOf<Long>()
    private var queueTitle = ""
    private var index = -1
    private var current: Song? = null
    private var state = PlaybackStateCompat.STATE_NONE
    /**
     * Milliseconds into the song as last saved; currentPosition prefers the live player while it
     * plays.
     */
    private var position = 0L

    /**
     * Read on each use, so an engine change applies from the next command.
     */
    private val webPlayer get() = AppSettings.getSelectedEngine() == 2

    override fun onCreate() {
        super.onCreate()
        session = MediaSessionCompat(this, "TimberMusicService").apply {
            setCallback(callback)
            setRatingType(RatingCompat.RATING_HEART)
            isActive = true
        }
        // Browsers that connect build their controllers from this token.
        sessionToken = session.sessionToken
        EventBus.getDefault().register(this)
        songServer = SongServer(repository).apply {
            try {
                start()
            } catch (e: IOException) {
                Timber.w(e, "The song server did not start")
            }
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        MediaButtonReceiver.handleIntent(session, intent)
        return START_NOT_STICKY
    }

    /**
     * Every client gets this root, and onLoadChildren lists nothing under it, so control goes only
     * through the session.
     */
    override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?): BrowserRoot =
        BrowserRoot("root", null)

    override fun onLoadChildren(parentId: String, result: Result<MutableList<MediaBrowserCompat.MediaItem>>) {
        result.sendResult(mutableListOf())
    }

    override fun onDestroy() {
        // Unregistering first stops events from reaching a released session.
        EventBus.getDefault().unregister(this)
        songServer.stop()
        player?.release()
        session.release()
        super.onDestroy()
    }

    private val callback = object : MediaSessionCompat.Callback() {
        override fun onPlayFromMediaId(mediaId: String, extras: Bundle?) {
            // The media id must be a decimal song id; anything else throws here.
            val id = mediaId.toLong()
            queue = (extras?.getLongArray(EXTRA_QUEUE)?.toMutableList() ?: mutableListOf(id))
            unshuffled = queue.toList()
            queueTitle = extras?.getString(EXTRA_QUEUE_TITLE) ?: ""
            // unshuffled already holds the given order, so shuffling here only moves the chosen
            // song to the front and mixes the rest.
            if (session.controller.shuffleMode != PlaybackStateCompat.SHUFFLE_MODE_NONE) shuffleAround(id)
            publishQueue()
            // An id missing from the given queue gives -1, and playAt then plays nothing.
            playAt(queue.indexOf(id))
        }

        override fun onPlay() {
            if (current == null) return
            if (webPlayer) setState(PlaybackStateCompat.STATE_PLAYING) else player?.let {
                it.start()
                setState(PlaybackStateCompat.STATE_PLAYING)
            }
        }

        override fun onPause() {
            // Only the built-in player is paused and has its position saved; for the web player
            // only the session state changes.
            player?.takeIf { !webPlayer }?.let {
                it.pause()
                position = it.currentPosition.toLong()
            }
            setState(PlaybackStateCompat.STATE_PAUSED)
        }

        override fun onStop() {
            player?.stop()
            position = 0
            setState(PlaybackStateCompat.STATE_STOPPED)
        }

        override fun onSkipToNext() {
            when {
                // Example: with five songs on index 4, repeat all plays index 0; otherwise nothing
                // happens.
                index + 1 < queue.size -> playAt(index + 1)
                session.controller.repeatMode == PlaybackStateCompat.REPEAT_MODE_ALL -> playAt(0)
            }
        }

        override fun onSkipToPrevious() {
            when {
                // Example: at 2500 ms on index 3 it plays index 2, and at 5000 ms it restarts
                // index 3. On index 0 it restarts the song unless repeat all is on, in which case
                // it wraps to the last song.
                currentPosition() > RESTART_WINDOW || index == 0 && session.controller.repeatMode != PlaybackStateCompat.REPEAT_MODE_ALL -> onSeekTo(0)
                index > 0 -> playAt(index - 1)
                else -> playAt(queue.size - 1)
            }
        }

        override fun onSkipToQueueItem(id: Long) {
            // Queue item ids are song ids, as publishQueue sets them; an id not in the queue is
            // ignored.
            queue.indexOf(id).takeIf { it >= 0 }?.let { playAt(it) }
        }

        override fun onSeekTo(pos: Long) {
            if (!webPlayer) player?.seekTo(pos.toInt())
            position = pos
            // Republishing the unchanged state carries the new position to controllers.
            setState(state)
        }

        override fun onSetShuffleMode(shuffleMode: Int) {
            session.setShuffleMode(shuffleMode)
            val playing = current?.id
            if (shuffleMode == PlaybackStateCompat.SHUFFLE_MODE_NONE) {
                // The saved order comes back with any play-next insertions, since onCustomAction
                // edits both lists.
                queue = unshuffled.toMutableList()
            } else {
                unshuffled = queue.toList()
                // The playing song goes first, so turning shuffle on doesn't change what plays;
                // with no current song, the whole queue is shuffled.
                if (playing != null) shuffleAround(playing) else queue.shuffle()
            }
            // index follows the current song to its new place, or becomes -1 when nothing is
            // playing.
            index = queue.indexOf(playing)
            publishQueue()
            setState(state)
        }

        override fun onSetRepeatMode(repeatMode: Int) {
            session.setRepeatMode(repeatMode)
            // Only republishes the state and the notification; song ends and skips read the mode
            // back from session.controller.
            setState(state)
        }

        override fun onSetRating(rating: RatingCompat) {
            val song = current ?: return
            if (rating.hasHeart()) favorites.add(FavoriteSong(song.id)) else favorites.remove(song.id)
            // Publishing again makes the heart in the metadata follow the favorites table.
            publishMetadata(song)
        }

        override fun onCustomAction(action: String, extras: Bundle?) {
            if (action != ACTION_PLAY_NEXT || extras == null) return
            val id = extras.getLong(EXTRA_SONG_ID)
            if (id == current?.id) return
            val playing = current?.id
            queue.remove(id)
            // Example: queue 10, 20, 30, 40 playing 20, play-next 40. After removal it is 10, 20,
            // 30, and inserting at index 2 gives 10, 20, 40, 30. With nothing playing, indexOf
            // gives -1, so the song goes first.
            queue.add(queue.indexOf(playing) + 1, id)
            unshuffled = unshuffled.toMutableList().apply {
                remove(id)
                add(indexOf(playing) + 1, id)
            }
            // Removing the song can shift the playing one, so index is looked up again.
            index = queue.indexOf(current?.id)
            publishQueue()
        }
    }

    /** Puts the song first and the rest of the queue in random order after it. */
    private fun shuffleAround(first: Long) {
        queue = (listOf(first) + (queue - first).shuffled()).toMutableList()
    }

    /**
     * Only the built-in player, while playing, gives a live position; every other case uses the
     * saved field.
     */
    private fun currentPosition(): Long = if (!webPlayer && state == PlaybackStateCompat.STATE_PLAYING) player?.currentPosition?.toLong() ?: position else position

    private fun playAt(newIndex: Int) {
        // An index outside the queue, or a song the repository no longer has, changes nothing.
        val song = queue.getOrNull(newIndex)?.let { repository.getSongById(it) } ?: return
        index = newIndex
        current = song
        position = 0
        publishMetadata(song)
        // No MediaPlayer is used here; BUFFERING lasts until onSongAction sees Prepared.
        if (webPlayer) {
            setState(PlaybackStateCompat.STATE_BUFFERING)
            return
        }
        val mediaPlayer = player ?: get<MediaPlayer>().also { player = it }
        // reset puts the reused player back in the idle state that setDataSource needs, even
        // mid-song.
        mediaPlayer.reset()
        mediaPlayer.setOnPreparedListener {
            it.start()
            setState(PlaybackStateCompat.STATE_PLAYING)
        }
        mediaPlayer.setOnCompletionListener { onSongCompleted() }
        mediaPlayer.setOnErrorListener { _, _, _ ->
            setState(PlaybackStateCompat.STATE_ERROR)
            // Returning true marks the error as handled, so the completion listener isn't called
            // and the queue doesn't advance.
            true
        }
        mediaPlayer.setDataSource(song.data)
        setState(PlaybackStateCompat.STATE_BUFFERING)
        mediaPlayer.prepareAsync()
    }

    /** At the end of a song: the same again (repeat one), the next, the first (repeat all), or stop. */
    private fun onSongCompleted() {
        // Example with three songs on index 2: repeat one replays index 2, repeat all plays index
        // 0, and otherwise playback stops.
        when {
            session.controller.repeatMode == PlaybackStateCompat.REPEAT_MODE_ONE -> playAt(index)
            index + 1 < queue.size -> playAt(index + 1)
            session.controller.repeatMode == PlaybackStateCompat.REPEAT_MODE_ALL -> playAt(0)
            else -> {
                position = 0
                setState(PlaybackStateCompat.STATE_STOPPED)
            }
        }
    }

    /** The web player's news of the song it plays. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSongAction(holder: SongActionHolder) {
        // Events are ignored unless the web player is chosen and a song is current.
        if (!webPlayer || current == null) return
        when (holder.getAction()) {
            SongAction.Buffering -> setState(PlaybackStateCompat.STATE_BUFFERING)
            SongAction.Prepared -> setState(PlaybackStateCompat.STATE_PLAYING)
            SongAction.Completed -> onSongCompleted()
            SongAction.Error -> setState(PlaybackStateCompat.STATE_ERROR)
        }
    }

    private fun publishQueue() {
        session.setQueueTitle(queueTitle)
        // Songs the repository no longer finds are left out here, though their ids stay in queue;
        // each item's id is the song id.
        session.setQueue(queue.mapNotNull { id ->
            repository.getSongById(id)?.let { song ->
                val description = MediaDescriptionCompat.Builder()
                    .setMediaId(song.id.toString()).setTitle(song.title).setSubtitle(song.artist).build()
                MediaSessionCompat.QueueItem(description, song.id)
            }
        })
    }

    /**
     * Reloads the artwork and the favorite flag on each call, which happens when a song starts and
     * after a rating change.
     */
    private fun publishMetadata(song: Song) {
        session.setMetadata(
            MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, song.id.toString())
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, song.title)
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, song.artist)
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, song.albumName)
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, song.duration.toLong())
                .putLong(METADATA_KEY_ALBUM_ID, song.albumId)
                .putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, MediaUtils.loadArtwork(this, song.albumId))
                .putRating(MediaMetadataCompat.METADATA_KEY_USER_RATING, RatingCompat.newHeartRating(favorites.isFavorite(song.id)))
                .build()
        )
    }

    private fun setState(newState: Int) {
        // Leaving PLAYING first saves the live position, so a paused or stopped state reports
        // where playback was.
        if (state == PlaybackStateCompat.STATE_PLAYING && newState != PlaybackStateCompat.STATE_PLAYING) position = currentPosition()
        state = newState
        // Speed 1 only while playing lets controllers advance the position from the update time;
        // other states hold the position still.
        session.setPlaybackState(
            PlaybackStateCompat.Builder()
                .setActions(ACTIONS)
                .setActiveQueueItemId(current?.id ?: MediaSessionCompat.QueueItem.UNKNOWN_ID.toLong())
                .setState(newState, position, if (newState == PlaybackStateCompat.STATE_PLAYING) 1f else 0f)
                .build()
        )
        updateNotification()
    }

    private fun updateNotification() {
        when (state) {
            PlaybackStateCompat.STATE_PLAYING, PlaybackStateCompat.STATE_BUFFERING -> {
                // startService keeps the service running once clients unbind, and startForeground
                // shows the notification.
                startService(Intent(this, TimberMusicService::class.java))
                startForeground(NOTIFICATION_ID, notifications.build(session))
            }
            PlaybackStateCompat.STATE_PAUSED -> {
                // DETACH keeps the notification when the service leaves the foreground; it is then
                // reposted with the paused state.
                ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_DETACH)
                NotificationManagerCompat.from(this).notify(NOTIFICATION_ID, notifications.build(session))
            }
            else -> ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_REMOVE)
        }
    }

    companion object {
        /** Previous within the first seconds of a song goes to the song before; later it starts the song again. */
        private const val RESTART_WINDOW = 3000L
        /**
         * Advertised in every published state, whatever the current one is.
         */
        private const val ACTIONS = PlaybackStateCompat.ACTION_PLAY or PlaybackStateCompat.ACTION_PAUSE or
            PlaybackStateCompat.ACTION_PLAY_PAUSE or PlaybackStateCompat.ACTION_STOP or PlaybackStateCompat.ACTION_SEEK_TO or
            PlaybackStateCompat.ACTION_SKIP_TO_NEXT or PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS or
            PlaybackStateCompat.ACTION_SKIP_TO_QUEUE_ITEM or PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID or
            PlaybackStateCompat.ACTION_SET_SHUFFLE_MODE or PlaybackStateCompat.ACTION_SET_REPEAT_MODE or
            PlaybackStateCompat.ACTION_SET_RATING
    }
}

/**
 * factory makes a new MediaPlayer on each get; the service asks once and keeps that one.
 */
val mediaModule = module {
    // The built-in player (engine 1) of TimberMusicService.
    factory { MediaPlayer() }
}

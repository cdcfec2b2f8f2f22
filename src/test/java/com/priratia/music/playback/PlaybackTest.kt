/*
 * Drives playback end to end under Robolectric. Most tests install the media store and the music
 * service, launch MainActivity and tap a song in the Songs tab. They then steer the MusicPlayer
 * from Koin through its transport controls and check the queue, the playback state, the
 * notification and the on-screen widgets. tapSong returns only once the tapped song is playing,
 * waitFor polls the main looper for a title and state and then asserts them, and play moves the
 * looper's clock on so songs run out. The widget and visualizer tests build views on the
 * application with no activity, and Koin is stopped after every test.
 */
package com.priratia.music.playback

import android.app.NotificationManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import app.media.MediaId
import com.priratia.music.R
import com.priratia.music.db.DATABASE_NAME
import com.priratia.music.db.MusicDatabase
import com.priratia.music.repository.MusicRepository
import com.priratia.music.installMediaStore
import com.priratia.music.installMusicService
import com.priratia.music.runMainUntil
import com.priratia.music.texts
import com.priratia.music.ui.activities.MainActivity
import com.priratia.music.ui.fragments.MainFragment
import com.priratia.music.ui.fragments.QueueFragment
import com.priratia.music.ui.fragments.base.MediaItemFragment
import com.priratia.music.ui.fragments.base.SongActions
import com.priratia.music.ui.viewmodels.MainViewModel
import com.priratia.music.ui.viewmodels.NowPlayingViewModel
import com.priratia.music.ui.widgets.MediaProgressBar
import com.priratia.music.ui.widgets.MediaProgressTextView
import com.priratia.music.ui.widgets.MediaSeekBar
import com.priratia.music.ui.widgets.MusicVisualizer
import com.priratia.music.util.MediaUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PlaybackTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Set only by tapSong, so any test that reads it must call tapSong first.
     */
    private lateinit var activity: MainActivity
    /**
     * A getter, so the player is looked up in Koin on every read instead of being held from an
     * earlier graph.
     */
    private val player get() = GlobalContext.get().get<MusicPlayer>()
    /**
     * The !! throws until the player's controller has connected, which is why tapSong waits for
     * transportControls before tapping anything.
     */
    private val controls get() = player.transportControls!!

    @After
    fun tearDown() {
        // Stopping Koin lets the next test's launch start a fresh graph with a new player and
        // repository.
        stopKoin()
    }


    /** Launches the app on the built-in player and taps the song in the Songs tab. */
    private fun tapSong(title: String) {
        // Both must be in place before the activity is built, because setup() runs create, start
        // and resume in one go.
        installMediaStore(app)
        installMusicService(app)
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The later steps need the player's controls, which exist only once its controller has
        // connected.
        runMainUntil { player.transportControls != null }
        val main = activity.supportFragmentManager.findFragmentById(R.id.container) as MainFragment
        // Waits until the pager has added the Songs page. Every child fragment is cast to
        // MediaItemFragment along the way.
        runMainUntil { main.childFragmentManager.fragments.any { (it as MediaItemFragment).mediaId.type == MediaId.TYPE_SONGS } }
        val songs = main.childFragmentManager.fragments.first { (it as MediaItemFragment).mediaId.type == MediaId.TYPE_SONGS }.requireView() as RecyclerView
        // The rows can bind after the page exists, so this waits for a row showing the title
        // before looking it up.
        runMainUntil { texts(songs).contains(title) }
        (0 until songs.childCount).map { songs.getChildAt(it) }.first { texts(it).contains(title) }.performClick()
        waitFor(title, PlaybackStateCompat.STATE_PLAYING)
    }

    private fun playing() = player.nowPlaying.value?.getString(MediaMetadataCompat.METADATA_KEY_TITLE)

    /**
     * If the wait ends without a match, the two assertions that follow fail and name the expected
     * and actual values.
     */
    private fun waitFor(title: String?, state: Int) {
        runMainUntil { playing() == title && player.playbackState.value?.state == state }
        assertEquals(title, playing())
        assertEquals(state, player.playbackState.value?.state)
    }

    private fun queueTitles() = player.queue.value!!.map { it.description.title.toString() }

    /**
     * Moves the main looper's clock forward and runs whatever falls due. play(3) advances 3100 ms,
     * and the extra 100 ms carries the clock just past the whole-second mark.
     */
    private fun play(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(seconds * 1000 + 100))

    @Test
    fun tappedSongPlaysWithItsListAsQueueAndTheNextFollows() {
        // The tap makes the whole Songs list the queue, titled "Songs" and in A to Z order. The
        // tapped song is second of the first three.
        tapSong("Harbour Lights")
        assertEquals("Songs", player.queueTitle.value)
        assertEquals(listOf("Dust and Gold", "Harbour Lights", "Late Tram"), queueTitles().take(3))
        // The bottom controls show the current title, its artist and the title of the next queue
        // item.
        val nowPlaying = activity.supportFragmentManager.findFragmentById(R.id.bottomControlsContainer)!!.requireView()
        runMainUntil { nowPlaying.findViewById<TextView>(R.id.titleText).text == "Harbour Lights" }
        assertEquals("Ada Lark", nowPlaying.findViewById<TextView>(R.id.artistText).text.toString())
        assertEquals("Late Tram", nowPlaying.findViewById<TextView>(R.id.upNextTitle).text.toString())

        // single() also checks that the service posted exactly one notification; while playing,
        // its middle action is Pause.
        val notification = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications.single()
        assertEquals("Harbour Lights", shadowOf(notification).contentTitle.toString())
        assertEquals(listOf("Previous", "Pause", "Next"), notification.actions.map { it.title.toString() })

        // 3.1 s of clock runs the tapped song out, and the next queue item starts on its own.
        play(3)
        waitFor("Late Tram", PlaybackStateCompat.STATE_PLAYING)
        controls.pause()
        waitFor("Late Tram", PlaybackStateCompat.STATE_PAUSED)
    }

    @Test
    fun previousNextAndQueueItemsMoveThroughTheQueue() {
        tapSong("Dust and Gold")
        controls.skipToNext()
        waitFor("Harbour Lights", PlaybackStateCompat.STATE_PLAYING)
        controls.skipToPrevious()
        waitFor("Dust and Gold", PlaybackStateCompat.STATE_PLAYING)
        // About 4 s into a song, previous no longer goes back a song. The position returns to 0
        // and the title stays the same.
        play(4)
        controls.skipToPrevious()
        runMainUntil { player.playbackState.value!!.position == 0L }
        assertEquals("Dust and Gold", playing())

        // The queue button replaces MainFragment in the container with QueueFragment, headed by
        // the queue's title.
        activity.supportFragmentManager.findFragmentById(R.id.bottomControlsContainer)!!.requireView().findViewById<View>(R.id.btnQueue).performClick()
        runMainUntil { activity.supportFragmentManager.findFragmentById(R.id.container) is QueueFragment }
        val queue = activity.supportFragmentManager.findFragmentById(R.id.container)!!.requireView()
        assertEquals("Songs", queue.findViewById<TextView>(R.id.tvQueueTitle).text.toString())
        val list = queue.findViewById<RecyclerView>(R.id.recyclerView)
        runMainUntil { texts(list).contains("Late Tram") }
        (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains("Late Tram") }.performClick()
        waitFor("Late Tram", PlaybackStateCompat.STATE_PLAYING)
        // Only the playing row shows its visualizer. Rows 0 to 2 hold the first three queue items,
        // so row 2 is the newly playing song and the other two stay GONE.
        runMainUntil { list.getChildAt(2).findViewById<View>(R.id.visualizer).visibility == View.VISIBLE }
        assertEquals(listOf(View.GONE, View.GONE, View.VISIBLE), (0..2).map { list.getChildAt(it).findViewById<View>(R.id.visualizer).visibility })
        activity.onBackPressed()
        runMainUntil { activity.supportFragmentManager.findFragmentById(R.id.container) is MainFragment }
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.container) is MainFragment)
    }

    @Test
    fun shuffleAndRepeatChangeTheOrderAndTheEnd() {
        tapSong("Dust and Gold")
        // Snapshot of the unshuffled queue, compared again once shuffle is off.
        val inOrder = queueTitles()
        controls.setShuffleMode(PlaybackStateCompat.SHUFFLE_MODE_ALL)
        // The first wait ends on either a new order or the reported mode. The second also needs
        // all 7 songs, so a queue still being built is never checked.
        runMainUntil { queueTitles() != inOrder || player.shuffleMode.value == PlaybackStateCompat.SHUFFLE_MODE_ALL }
        runMainUntil { player.queue.value!!.size == 7 && player.shuffleMode.value == PlaybackStateCompat.SHUFFLE_MODE_ALL }
        // Shuffling keeps the playing song at the head and only rearranges the same seven titles.
        // Turning it off restores exactly the earlier order.
        assertEquals("Dust and Gold", queueTitles().first())
        assertEquals(inOrder.sorted(), queueTitles().sorted())
        controls.setShuffleMode(PlaybackStateCompat.SHUFFLE_MODE_NONE)
        runMainUntil { queueTitles() == inOrder }
        assertEquals(inOrder, queueTitles())

        controls.skipToQueueItem(player.queue.value!!.last().queueId)
        waitFor("Quiet Streets", PlaybackStateCompat.STATE_PLAYING)
        // With repeat off, running past the end of the last song leaves it current but stopped
        // instead of wrapping.
        play(4)
        waitFor("Quiet Streets", PlaybackStateCompat.STATE_STOPPED)

        // Repeat-all makes next from the last item wrap to the first.
        controls.setRepeatMode(PlaybackStateCompat.REPEAT_MODE_ALL)
        controls.play()
        controls.skipToNext()
        waitFor("Dust and Gold", PlaybackStateCompat.STATE_PLAYING)
        // With repeat-one, 6.1 s of clock is meant to carry the song past its end, and the same
        // song is playing afterwards.
        controls.setRepeatMode(PlaybackStateCompat.REPEAT_MODE_ONE)
        play(6)
        waitFor("Dust and Gold", PlaybackStateCompat.STATE_PLAYING)
    }

    @Test
    fun playNextPutsAnEarlierSongRightAfterThePlayingOneAndWorksAtTheEnd() {
        tapSong("Dust and Gold")
        // Night Drive is fourth in the A to Z queue, so Harbour Lights, second, sits before it.
        controls.skipToQueueItem(player.queue.value!!.first { it.description.title == "Night Drive" }.queueId)
        waitFor("Night Drive", PlaybackStateCompat.STATE_PLAYING)
        val repository = GlobalContext.get().get<MusicRepository>()
        // Built directly from Koin's view model and repository, outside any fragment, with an
        // empty last callback.
        val actions = SongActions(GlobalContext.get().get<MainViewModel>(), repository, { "Songs" }, { repository.getSongs() }, { })
        actions.playNext(repository.getSongs().first { it.title == "Harbour Lights" })
        // Harbour Lights moves from second place to just after Night Drive and is not added twice,
        // so seven titles remain.
        val afterNightDrive = listOf("Dust and Gold", "Late Tram", "Morning Tide", "Night Drive", "Harbour Lights", "Paper Boats", "Quiet Streets")
        runMainUntil { queueTitles() == afterNightDrive }
        assertEquals(afterNightDrive, queueTitles())

        // At the last item, play-next of the first song moves it to the very end, and the current
        // song keeps playing.
        controls.skipToQueueItem(player.queue.value!!.last().queueId)
        waitFor("Quiet Streets", PlaybackStateCompat.STATE_PLAYING)
        actions.playNext(repository.getSongs().first { it.title == "Dust and Gold" })
        runMainUntil { queueTitles().last() == "Dust and Gold" }
        assertEquals(afterNightDrive.drop(1) + "Dust and Gold", queueTitles())
        assertEquals("Quiet Streets", playing())
    }

    @Test
    fun seekMovesThePositionAndTheWidgetsFollow() {
        tapSong("Dust and Gold")
        // Pausing first stops the position from running on while the test waits for the seek to
        // land.
        controls.pause()
        waitFor("Dust and Gold", PlaybackStateCompat.STATE_PAUSED)
        controls.seekTo(4000)
        runMainUntil { player.playbackState.value!!.position == 4000L }
        val nowPlaying = activity.supportFragmentManager.findFragmentById(R.id.bottomControlsContainer)!!.requireView()
        runMainUntil { nowPlaying.findViewById<TextView>(R.id.progressText).text.endsWith(":04") }
        // The text may or may not pad the minutes, so both 0:04 and 00:04 pass.
        assertTrue(nowPlaying.findViewById<TextView>(R.id.progressText).text.matches(Regex("0?0:04")))
        val seekBar = nowPlaying.findViewById<com.priratia.music.ui.widgets.MediaSeekBar>(R.id.seekBar)
        assertEquals(listOf(6000, 4000), listOf(seekBar.max, seekBar.progress))
    }

    /** A session of its own, whose song has played on for 5 s since it was reported at 10 s of 60. */
    private fun playingSession() = MediaSessionCompat(app, "widgets").apply {
        setMetadata(MediaMetadataCompat.Builder().putLong(MediaMetadataCompat.METADATA_KEY_DURATION, 60_000).build())
        // Reported at 10 s with speed 1 and an update time 5 s before now, so a reader that
        // projects the position gets 10000 + 5000 × 1 = 15000 ms.
        setPlaybackState(PlaybackStateCompat.Builder().setState(PlaybackStateCompat.STATE_PLAYING, 10_000, 1f, SystemClock.elapsedRealtime() - 5_000).build())
    }

    @Test
    fun progressWidgetsShowTheMovedOnPositionAndFollowOnlyTheLastController() {
        // With the choreographer paused, frame callbacks cannot move the widgets on, so they show
        // what they took from the controller when attached.
        ShadowChoreographer.setPaused(true)
        val text = MediaProgressTextView(app)
        val seekBar = MediaSeekBar(app)
        val bar = MediaProgressBar(app, Robolectric.buildAttributeSet().build(), android.R.attr.progressBarStyleHorizontal)
        fun attach(session: MediaSessionCompat) = MediaControllerCompat(app, session.sessionToken).let {
            text.setMediaController(it)
            seekBar.setMediaController(it)
            bar.setMediaController(it)
        }
        val shown = { listOf(text.text.toString(), seekBar.progress, bar.progress) }
        val first = playingSession()
        attach(first)
        // All three widgets show 15 s, which is the 10 s reported plus 5 s played since.
        assertEquals(listOf(MediaUtils.formatDuration(app, 15), 15_000, 15_000), shown())

        // Once a second session is attached, a pause at 30 s on the first session must not reach
        // the widgets. The second session, on a clock that has not moved, still projects 15 s.
        attach(playingSession())
        first.setPlaybackState(PlaybackStateCompat.Builder().setState(PlaybackStateCompat.STATE_PAUSED, 30_000, 0f).build())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(MediaUtils.formatDuration(app, 15), 15_000, 15_000), shown())
    }

    @Test
    fun visualizerDrawsInALowRow() {
        // There is no assertion. The test passes when the visualizer, laid out at 30 by 30, draws
        // into a bitmap of that size without throwing.
        val visualizer = MusicVisualizer(app, null).apply { layout(0, 0, 30, 30) }
        visualizer.draw(Canvas(Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888)))
    }

    @Test
    fun favouriteIsKeptInTheDatabase() {
        tapSong("Late Tram")
        // A separate view model on the same player. observeForever keeps its LiveData active, so
        // the value is filled in and follows changes.
        val viewModel = NowPlayingViewModel(player)
        viewModel.getCurrentData().observeForever { }
        assertEquals(0, viewModel.getCurrentData().value!!.favorite)
        activity.supportFragmentManager.findFragmentById(R.id.bottomControlsContainer)!!.requireView().findViewById<View>(R.id.favoriteButton).performClick()
        runMainUntil { viewModel.getCurrentData().value!!.favorite == 1 }
        assertEquals(1, viewModel.getCurrentData().value!!.favorite)
        // A second Room instance on the same database name reads what the app wrote. Main-thread
        // queries are allowed because the test runs on the main thread.
        val reopened = Room.databaseBuilder(app, MusicDatabase::class.java, DATABASE_NAME).allowMainThreadQueries().build()
        // 3 is Late Tram's id: the repository test's deletion of song 3 takes Late Tram out of its
        // album and its playlist.
        assertTrue(reopened.favoritesDao().isFavorite(3))
        reopened.close()
    }
}

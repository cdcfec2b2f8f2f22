/*
 * Tests the lyrics and artist-info requests against a WebServicesStandIn server that is started
 * before each test and stopped after it, with AppSettings pointed at its baseUrl. The lyrics tests
 * go through the UI: they install the media store and music service, select engine 1, build
 * MainActivity, play a song through MainViewModel, press the lyrics button and wait for the
 * fragment's text. The LastFmService tests call the service from Koin directly. They check how a
 * server error becomes an Outcome.ApiError and how urlFor picks an image by size.
 */
package com.priratia.music.network

import android.view.View
import android.widget.TextView
import com.priratia.music.R
import com.priratia.music.installMediaStore
import com.priratia.music.installMusicService
import com.priratia.music.network.models.ArtworkSize
import com.priratia.music.network.models.LastFmAlbumInfo
import com.priratia.music.network.models.LastFmImage
import com.priratia.music.network.models.urlFor
import com.priratia.music.runMainUntil
import com.priratia.music.ui.activities.MainActivity
import com.priratia.music.ui.fragments.LyricsFragment
import com.priratia.music.ui.viewmodels.MainViewModel
import com.priratia.music.extensions.subscribeForOutcome
import com.priratia.music.repository.MusicRepository
import com.priratia.music.util.AppSettings
import host.WebServicesStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NetworkTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * JUnit makes a new instance for every test, so each test gets and starts its own server.
     */
    private val services = WebServicesStandIn(0)

    @Before
    fun setUp() {
        services.start()
        AppSettings.setWebServices(services.baseUrl, services.baseUrl)
    }

    @After
    fun tearDown() {
        services.stop()
        stopKoin()
    }

    /** Plays the song on the built-in player, then opens its lyrics from now playing; gives the lyrics text. */
    private fun lyricsOf(title: String): String {
        installMediaStore(app)
        installMusicService(app)
        // Set before MainActivity is built, so the activity's start sees engine 1.
        AppSettings.setSelectedEngine(1)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val songs = GlobalContext.get().get<MusicRepository>().getSongs()
        // Waits until the player's transport controls exist before playSong is called.
        runMainUntil { GlobalContext.get().get<com.priratia.music.playback.MusicPlayer>().transportControls != null }
        GlobalContext.get().get<MainViewModel>().playSong(songs.first { it.title == title }, songs, "Songs")
        val nowPlaying = activity.supportFragmentManager.findFragmentById(R.id.bottomControlsContainer)!!.requireView()
        // The song counts as playing once the now-playing title matches. Only then is its lyrics
        // button pressed.
        runMainUntil { nowPlaying.findViewById<TextView>(R.id.titleText).text == title }
        nowPlaying.findViewById<View>(R.id.btnLyrics).performClick()
        runMainUntil { activity.supportFragmentManager.findFragmentById(R.id.container) is LyricsFragment }
        val screen = activity.supportFragmentManager.findFragmentById(R.id.container)!!.requireView()
        val text = screen.findViewById<TextView>(R.id.textView)
        runMainUntil { text.text.isNotEmpty() }
        // runMainUntil returns quietly after ten seconds, so this assertion is what fails when no
        // text arrived.
        assertTrue(text.text.isNotEmpty())
        return text.text.toString()
    }

    @Test
    fun knownSongShowsItsLyrics() {
        assertEquals("The last tram hums along the quay,\nits windows full of rain.", lyricsOf("Late Tram"))
    }

    @Test
    fun unknownSongSaysThereAreNoLyrics() {
        assertEquals(LyricsFragment.NO_LYRICS, lyricsOf("Dust and Gold"))
    }

    @Test
    fun unreachableServiceSaysWhy() {
        // The server is stopped before any request, so the lyrics request fails and the fragment
        // is expected to show its connection message.
        services.stop()
        assertEquals("The lyrics could not be fetched. Check your connection.", lyricsOf("Late Tram"))
    }

    @Test
    fun serverErrorsBecomeApiErrorsWithTheirMessage() {
        val lastFm = GlobalContext.get().get<LastFmService>()
        var outcome: Outcome<*>? = null
        // outcome is read on the next line without waiting, so the test expects
        // subscribeForOutcome to deliver before it returns.
        lastFm.getArtistInfo("Nobody", "").subscribeForOutcome { outcome = it }
        assertEquals("The artist you supplied could not be found", (outcome as Outcome.ApiError).e.message)
        var album: Outcome<LastFmAlbumInfo>? = null
        lastFm.getAlbumInfo("Ada Lark", "Sketches", "").subscribeForOutcome { album = it }
        // The album's image list is expected to give a LARGE URL ending in -large.png.
        assertTrue((album as Outcome.Success).data.album!!.image.urlFor(ArtworkSize.LARGE)!!.endsWith("-large.png"))
    }

    @Test
    fun artistImageIsChosenBySize() {
        val image = GlobalContext.get().get<LastFmService>().getArtistInfo("Ada Lark", "").blockingFirst().artist!!.image
        // Both URLs are built from the server's baseUrl, each with its own size suffix.
        assertEquals("${services.baseUrl}images/3949ab-mega.png", image.urlFor(ArtworkSize.MEGA))
        assertEquals("${services.baseUrl}images/3949ab-small.png", image.urlFor(ArtworkSize.SMALL))
        // As asserted, urlFor(MEGA) on this list gives l.png, the large entry, rather than the
        // mega entry's URL, and an empty list gives null.
        val partial = listOf(LastFmImage("s.png", "small"), LastFmImage("", "mega"), LastFmImage("l.png", "large"))
        assertEquals("l.png", partial.urlFor(ArtworkSize.MEGA))
        assertNull(emptyList<LastFmImage>().urlFor(ArtworkSize.LARGE))
    }
}

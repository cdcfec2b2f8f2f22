/*
 * Drives MainActivity under Robolectric with the web engine selected and checks the player
 * fragment in the bottom controls container from both sides: the scripts it evaluates in its
 * WebView, and the calls that arrive through the JavaScript interface registered as "Android".
 * Every test calls launch first, which sets up the media store and the music service, stores the
 * engine choice and URL, and waits for the player's transport controls. The play helper then
 * reports the page as loaded and starts a song through MainViewModel. AppSettings, PremiumConfig,
 * LevelPlay and the Koin context all outlive a test, so tearDown resets the ad and premium flags
 * and stops Koin.
 */
package com.priratia.music.ui.fragments

import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.MutableLiveData
import com.ironsource.mediationsdk.IronSource
import com.priratia.music.R
import com.priratia.music.installMediaStore
import com.priratia.music.installMusicService
import com.priratia.music.network.SERVER_PORT
import com.priratia.music.playback.MusicPlayer
import com.priratia.music.repository.MusicRepository
import com.priratia.music.runMainUntil
import com.priratia.music.ui.activities.MainActivity
import com.priratia.music.ui.activities.Storm_Subscription
import com.priratia.music.ui.viewmodels.MainViewModel
import com.priratia.music.util.AppSettings
import com.priratia.music.util.PremiumConfig
import com.unity3d.mediation.LevelPlay
import com.unity3d.mediation.banner.LevelPlayBannerAdView
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import com.priratia.music.RecordingWebView
import java.io.File
import java.io.FileNotFoundException
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class WebPlayerTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var activity: MainActivity
    /**
     * Resolved from the global Koin context on each access, so it always reads the context running
     * at that moment; tearDown stops that context after every test.
     */
    private val player get() = GlobalContext.get().get<MusicPlayer>()
    private val repository get() = GlobalContext.get().get<MusicRepository>()
    /**
     * Stored by launch as the engine URL, and also the URL that page loads are reported with.
     * Tests compare the WebView's last loaded URL against it.
     */
    private val engineUrl = "file:///data/player17/player.html"

    @After
    fun tearDown() {
        LevelPlay.setFailing(false)
        PremiumConfig.setPremiumUnlocked(false)
        stopKoin()
    }

    /**
     * The settings are written before the activity is built so that MainActivity reads engine 2
     * and this URL while it sets up. The wait for transport controls makes later playSong calls
     * reach a connected player. The fallback test passes an empty url.
     */
    private fun launch(url: String = engineUrl) {
        installMediaStore(app)
        installMusicService(app)
        AppSettings.setSelectedEngine(2)
        AppSettings.setPlayerEngineUrl(url)
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        runMainUntil { player.transportControls != null }
    }

    /**
     * The cast throws ClassCastException if NowPlayingFragment fills the container instead, so the
     * helpers below only work while the web player is shown.
     */
    private fun effecter() = activity.supportFragmentManager.findFragmentById(R.id.bottomControlsContainer) as SimplePlayerEffecter
    private fun webView(): WebView = effecter().binding.webView
    /**
     * Empty when nothing has been evaluated yet, so startsWith checks inside waits return false
     * instead of failing on null.
     */
    private fun lastScript() = shadowOf(webView()).lastEvaluatedJavascript ?: ""
    /**
     * Every evaluated script, in order. Tests search this list because later scripts can replace
     * the one lastScript returns.
     */
    private fun scripts() = (Shadow.extract<Any>(webView()) as RecordingWebView).scripts
    /**
     * The object the fragment registered under "Android"; tests call it as the page's JavaScript
     * would.
     */
    private fun bridge() = shadowOf(webView()).getJavascriptInterface("Android") as SimplePlayerEffecter.JavaScriptInterface
    /**
     * Title from the player's nowPlaying metadata, or null before anything plays.
     */
    private fun playing() = player.nowPlaying.value?.getString(MediaMetadataCompat.METADATA_KEY_TITLE)

    /** The engine's page has loaded, and the song is tapped in the songs list. */
    private fun play(title: String) {
        shadowOf(webView()).webViewClient.onPageFinished(webView(), engineUrl)
        val songs = repository.getSongs()
        GlobalContext.get().get<MainViewModel>().playSong(songs.first { it.title == title }, songs, "Songs")
        // The wait ends only once initSong( is the last evaluated script and nowPlaying carries
        // the title, so both the WebView call and the player update have run.
        runMainUntil { lastScript().startsWith("initSong(") && playing() == title }
    }

    @Test
    fun playedSongReachesTheEngineWhichStreamsItFromTheSongServer() {
        launch()
        assertEquals(engineUrl, shadowOf(webView()).lastLoadedUrl)
        play("Late Tram")
        val url = "http://127.0.0.1:$SERVER_PORT/song?id=3"
        assertTrue(lastScript(), lastScript().endsWith(",${JSONObject.quote(url)})"))
        // The first initSong argument is a JSON-quoted string. Everything before the next argument
        // (the quoted "Blue Hours") is wrapped as {"s": ...}, and reading s unquotes it. That
        // string is then parsed as the song object.
        val json = JSONObject(lastScript().removePrefix("initSong(").let { JSONObject("{\"s\":" + it.substringBefore(",\"Blue Hours\"") + "}").getString("s") })
        assertEquals(listOf("Late Tram", "Ada Lark", url), listOf(json.getString("title"), json.getString("artist"), json.getString("url")))
        // The player stays buffering until the page reports onLoaded, as the next test shows.
        assertEquals(PlaybackStateCompat.STATE_BUFFERING, player.playbackState.value!!.state)

        val file = File(repository.getSongById(3)!!.data)
        // The server must return the song's file byte for byte. For an unknown id, URL.readBytes
        // has to raise FileNotFoundException, which it does when the server answers with a
        // not-found status.
        assertTrue(URL(url).readBytes().contentEquals(file.readBytes()))
        try {
            URL("http://127.0.0.1:$SERVER_PORT/song?id=99").readBytes()
            throw AssertionError("an unknown song was served")
        } catch (expected: FileNotFoundException) {
        }
    }

    @Test
    fun bridgeActsOnThePlayer() {
        launch()
        play("Dust and Gold")
        bridge().onLoaded(true)
        assertTrue(lastScript(), lastScript().startsWith("loadNextSong(") && lastScript().contains("Harbour Lights"))
        runMainUntil { player.playbackState.value?.state == PlaybackStateCompat.STATE_PLAYING }
        assertEquals(PlaybackStateCompat.STATE_PLAYING, player.playbackState.value!!.state)
        assertEquals("Harbour Lights", JSONObject(bridge().getNextSong()!!).getString("title"))

        bridge().onNext()
        runMainUntil { playing() == "Harbour Lights" }
        bridge().onPrev()
        runMainUntil { playing() == "Dust and Gold" }
        assertEquals("Dust and Gold", playing())
        // Going back loaded a song again, so onLoaded is reported once more; this gives the toggle
        // a playing state to pause.
        bridge().onLoaded(true)
        runMainUntil { player.playbackState.value?.state == PlaybackStateCompat.STATE_PLAYING }
        bridge().togglePlayBack()
        runMainUntil { player.playbackState.value?.state == PlaybackStateCompat.STATE_PAUSED }
        assertEquals("togglePlayerState(false)", lastScript())
        bridge().openQueue()
        runMainUntil { activity.supportFragmentManager.findFragmentById(R.id.container) is QueueFragment }
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.container) is QueueFragment)
    }

    @Test
    fun stoppedEngineIsLoadedAgainForTheNextSong() {
        launch()
        play("Late Tram")
        (player.playbackState as MutableLiveData).value = PlaybackStateCompat.Builder().setState(PlaybackStateCompat.STATE_NONE, 0, 0f).build()
        assertEquals("about:blank", shadowOf(webView()).lastLoadedUrl)
        // Robolectric fires no page callbacks by itself, so the blank page's start and finish are
        // reported by hand.
        shadowOf(webView()).webViewClient.onPageStarted(webView(), "about:blank", null)
        shadowOf(webView()).webViewClient.onPageFinished(webView(), "about:blank")

        val songs = repository.getSongs()
        GlobalContext.get().get<MainViewModel>().playSong(songs.first { it.title == "Night Drive" }, songs, "Songs")
        runMainUntil { playing() == "Night Drive" }
        assertEquals(engineUrl, shadowOf(webView()).lastLoadedUrl)
        shadowOf(webView()).webViewClient.onPageFinished(webView(), engineUrl)
        assertTrue(scripts().last { it.startsWith("initSong(") }.contains("Night Drive"))
    }

    @Test
    fun deadRendererGivesThePlayerANewWebView() {
        launch()
        val dead = webView()
        shadowOf(dead).webViewClient.onRenderProcessGone(dead, null)
        runMainUntil { webView() !== dead }
        assertTrue(shadowOf(dead).wasDestroyCalled())
        assertEquals(engineUrl, shadowOf(webView()).lastLoadedUrl)
    }

    /**
     * Reports a tap on a locked feature as the page would, then returns the AlertDialog the
     * fragment shows once it is on screen.
     */
    private fun lockDialog(feature: String): AlertDialog {
        bridge().lockFeatureClicked(feature)
        runMainUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    @Test
    fun watchingAnAdUnlocksAFeatureOnceInTenMinutes() {
        launch()
        play("Late Tram")
        runMainUntil { IronSource.isRewardedVideoAvailable() }
        val dialog = lockDialog("more-Lofi")
        // takeIf turns a hidden button into null, so this passes whether the negative button is
        // absent or just not visible.
        assertNull(dialog.getButton(AlertDialog.BUTTON_NEGATIVE).takeIf { it.visibility == android.view.View.VISIBLE })
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        runMainUntil { scripts().contains("unlockFeature(\"more-Lofi\")") }
        assertTrue(scripts().contains("unlockFeature(\"more-Lofi\")"))
        assertTrue(System.currentTimeMillis() - AppSettings.getEffectLastUnlockedTime() < 1000)

        val tooSoon = lockDialog("mD-8D")
        assertEquals(android.view.View.GONE, tooSoon.getButton(AlertDialog.BUTTON_POSITIVE).visibility)
        assertTrue(tooSoon.findViewById<android.widget.TextView>(android.R.id.message)!!.text.contains("Time Left"))
        tooSoon.dismiss()

        AppSettings.setEffectLastUnlockedTime(System.currentTimeMillis() - 11 * 60_000)
        PremiumConfig.setPremiumUnlocked(true)
        val interstitial = lockDialog("effect-Reverb")
        assertEquals("Buy", interstitial.getButton(AlertDialog.BUTTON_NEGATIVE).text.toString())
        interstitial.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        runMainUntil { scripts().contains("unlockFeature(\"effect-Reverb\")") }
        assertTrue(scripts().contains("unlockFeature(\"effect-Reverb\")"))

    }

    @Test
    fun missingEngineFallsBackToTheBuiltInPlayer() {
        launch(url = "")
        runMainUntil { activity.supportFragmentManager.findFragmentById(R.id.bottomControlsContainer) is NowPlayingFragment }
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.bottomControlsContainer) is NowPlayingFragment)
        assertEquals(1, AppSettings.getSelectedEngine())
    }

    @Test
    fun bannerShowsOnceLoadedAndComesBackFromThePlans() {
        launch()
        val banner = activity.findViewById<android.widget.FrameLayout>(R.id.bannerContainer)
        runMainUntil { banner.childCount == 1 }
        assertEquals(android.view.View.VISIBLE, banner.visibility)
        assertTrue(banner.getChildAt(0) is LevelPlayBannerAdView)

        play("Late Tram")
        PremiumConfig.setPremiumUnlocked(true)
        lockDialog("mD-8D").getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        // Robolectric does not start activities from intents, so the intent MainActivity sent is
        // taken and the plans screen is built from it.
        val plans = Robolectric.buildActivity(Storm_Subscription::class.java, shadowOf(activity).nextStartedActivity).setup()
        val plansBanner = plans.get().findViewById<android.widget.FrameLayout>(R.id.bannerContainer)
        runMainUntil { plansBanner.childCount == 1 }
        assertEquals(0, banner.childCount)
        plans.get().onBackPressed()
        // After back, the plans screen's lifecycle is driven to destroy by hand. The wait below
        // expects the banner back in MainActivity once that has run.
        plans.pause().stop().destroy()
        runMainUntil { banner.childCount == 1 }
        assertTrue(banner.getChildAt(0) is LevelPlayBannerAdView)
        // After the round trip to the plans screen, the ad path still unlocks the feature.
        lockDialog("mD-8D").getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        runMainUntil { scripts().contains("unlockFeature(\"mD-8D\")") }
        assertTrue(scripts().contains("unlockFeature(\"mD-8D\")"))
    }
}

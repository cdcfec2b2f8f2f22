/*
 * Tests LauncherActivty, which makes sure the web player files exist under filesDir/player17
 * before opening MainActivity. When the page is already there it moves on at once. Otherwise it
 * downloads an archive through FirebaseStorage, extracts it and records the page's URL, and on
 * failure it shows a retry screen instead. Each test points FirebaseStorage at a temporary folder
 * where archive writes the zip, and runUntil polls the main looper and then lets one more second
 * pass. The last tests check the downloader's progress reports directly, along with the theme
 * preference's stored form.
 */
package com.priratia.music.ui.activities

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.afollestad.rxkprefs.Pref
import com.google.firebase.storage.FirebaseStorage
import com.priratia.music.R
import com.priratia.music.runMainUntil
import com.priratia.music.constants.AppThemes
import com.priratia.music.util.AppSettings
import com.priratia.music.util.PlayerEngineDownloader
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.io.FileOutputStream
import java.time.Duration
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
class LauncherActivtyTest {
    @get:Rule
    val storage = TemporaryFolder()
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Set before any launch so downloads read from the temporary folder. tearDown clears it
        // again so later tests do not see it.
        System.setProperty(FirebaseStorage.FOLDER_PROPERTY, storage.root.path)
    }

    @After
    fun tearDown() {
        System.clearProperty(FirebaseStorage.FOLDER_PROPERTY)
        stopKoin()
    }

    /** Puts the engine archive, with these entries, where the launcher downloads it from. */
    private fun archive(vararg entries: Pair<String, ByteArray>): File {
        // The path the launcher downloads from, relative to the folder set in setUp.
        val zip = File(storage.root, "music-player-engines/player17.zip").apply { parentFile!!.mkdirs() }
        // Entry names are written as given, so tests can include names containing "..".
        ZipOutputStream(FileOutputStream(zip)).use { out ->
            entries.forEach { (name, bytes) ->
                out.putNextEntry(ZipEntry(name))
                out.write(bytes)
                out.closeEntry()
            }
        }
        return zip
    }

    /**
     * The page on its own is enough for an archive to install.
     */
    private val page = "player17/player.html" to "<html></html>".toByteArray()

    /** Runs the main thread until the launcher has finished (or ten seconds pass), then its one-second delay. */
    private fun runUntil(done: () -> Boolean) {
        runMainUntil(condition = done)
        // The extra second covers the launcher's delay before it starts MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    private fun startedActivity(activity: LauncherActivty) = shadowOf(activity).nextStartedActivity?.component?.className

    private fun launch(): LauncherActivty = Robolectric.buildActivity(LauncherActivty::class.java).setup().get()

    @Test
    fun installedEngineGoesStraightToTheWebPlayer() {
        // With the page already in filesDir, no download happens: MainActivity starts and the
        // launcher finishes.
        File(app.filesDir, "player17").mkdirs()
        File(app.filesDir, "player17/player.html").writeText("<html></html>")
        val activity = launch()
        assertEquals(MainActivity::class.java.name, startedActivity(activity))
        assertTrue(activity.isFinishing)
        assertEquals(2, AppSettings.getSelectedEngine())
    }

    @Test
    fun downloadedEngineIsExtractedAndOpensMainActivity() {
        // A 20,000-byte entry beside the page makes the download span several 8192-byte chunks.
        archive(page, "player17/engine.js" to ByteArray(20_000) { (it % 7).toByte() })
        val activity = launch()
        runUntil { activity.findViewById<View>(R.id.progressBar).visibility == View.GONE }
        assertEquals(MainActivity::class.java.name, startedActivity(activity))
        val extracted = File(app.filesDir, "player17/player.html")
        assertEquals("<html></html>", extracted.readText())
        assertEquals("file:///" + extracted.absolutePath, AppSettings.getPlayerEngineUrl())
        // The status ends at 100 %, after "Initializing" with one to three dots.
        assertTrue(activity.findViewById<TextView>(R.id.status).text.matches(Regex("Initializing\\.{1,3} 100 %")))
        assertEquals(2, AppSettings.getSelectedEngine())
    }

    /**
     * The failure state is: nothing started, the error layout shown with the main content hidden,
     * and an empty engine URL.
     */
    private fun assertFailureScreen(activity: LauncherActivty) {
        assertNull(startedActivity(activity))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.internetLay).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.main_launcher_content).visibility)
        assertTrue(activity.findViewById<TextView>(R.id.errorMsg).text.startsWith("Initialization Failed.."))
        assertEquals("", AppSettings.getPlayerEngineUrl())
    }

    @Test
    fun failedDownloadShowsTheFailureScreenAndRetryTriesAgain() {
        // No archive is in place yet, so the first attempt fails.
        val activity = launch()
        runUntil { activity.findViewById<View>(R.id.progressBar).visibility == View.GONE }
        assertFailureScreen(activity)

        archive(page)
        // Retry shows the main content again at once and downloads the archive placed in the
        // meantime.
        activity.findViewById<View>(R.id.retryDownload).performClick()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.main_launcher_content).visibility)
        runUntil { File(app.filesDir, "player17/player.html").exists() }
        assertEquals(MainActivity::class.java.name, startedActivity(activity))
    }

    @Test
    fun archiveWithoutThePageFails() {
        // An archive that extracts but lacks player.html still counts as a failure.
        archive("player17/readme.txt" to "no page".toByteArray())
        val activity = launch()
        runUntil { activity.findViewById<View>(R.id.progressBar).visibility == View.GONE }
        assertFailureScreen(activity)
    }

    @Test
    fun cutShortArchiveFailsAndLeavesNoEngine() {
        // Random bytes from a fixed seed barely compress, so halving the file cuts into the
        // entry's data the same way on every run.
        val zip = archive(page, "player17/engine.js" to ByteArray(20_000).also { java.util.Random(1).nextBytes(it) })
        zip.writeBytes(zip.readBytes().copyOf(zip.length().toInt() / 2))
        val activity = launch()
        runUntil { activity.findViewById<View>(R.id.progressBar).visibility == View.GONE }
        assertFailureScreen(activity)
        assertFalse(PlayerEngineDownloader.isEngineInstalled(app))
    }

    @Test
    fun offlineShowsRetry() {
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network, the retry screen shows at once. Two seconds later nothing has
        // started or been extracted, even though an archive is in place.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        archive(page)
        val activity = launch()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.internetLay).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.main_launcher_content).visibility)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertNull(startedActivity(activity))
        assertFalse(File(app.filesDir, "player17/player.html").exists())
    }

    @Test
    fun downloadReportsWholePercentsOfTheBytes() {
        val zip = archive(page, "player17/engine.js" to ByteArray(30_000) { (it * 31).toByte() })
        val seen = mutableListOf<Long>()
        var result: Boolean? = null
        // Calls the downloader directly and collects every progress value and the final result.
        PlayerEngineDownloader.downloadEngine(app, object : PlayerEngineDownloader.EngineDownloadListener {
            override fun onProgress(progress: Long) { seen += progress }
            override fun onComplete(success: Boolean) { result = success }
        })
        runUntil { result != null }
        val size = zip.length()
        // There is one report per 8192-byte chunk, rounded down to whole percents. A 20,000-byte
        // file, for example, gives 3 chunks and the reports 40, 81 and 100.
        val chunks = ((size + 8191) / 8192).toInt()
        assertEquals((1..chunks).map { minOf(it * 8192L, size) * 100 / size }, seen)
        assertEquals(true, result)
    }

    @Test
    fun unzipSkipsEntriesOutsideTheDestination() {
        // "../outside.txt" and "player17/../../escape.txt" both resolve to filesDir's parent. They
        // are skipped, and the page alongside them still installs.
        archive("../outside.txt" to "x".toByteArray(), "player17/../../escape.txt" to "y".toByteArray(), page)
        val activity = launch()
        runUntil { activity.findViewById<View>(R.id.progressBar).visibility == View.GONE }
        assertEquals(MainActivity::class.java.name, startedActivity(activity))
        assertFalse(File(app.filesDir.parentFile, "outside.txt").exists())
        assertFalse(File(app.filesDir.parentFile, "escape.txt").exists())
        assertTrue(File(app.filesDir, "player17/player.html").exists())
    }

    @Test
    fun themePreferenceReadsBackAsItsTheme() {
        val theme = GlobalContext.get().get<Pref<AppThemes>>(named("theme_preference"))
        // Nothing stored reads as LIGHT. set stores the enum's name, and an unknown stored name
        // such as "PURPLE" falls back to LIGHT.
        assertEquals(AppThemes.LIGHT, theme.get())
        theme.set(AppThemes.DARK)
        assertEquals("DARK", AppSettings.sharedPreferences.getString("theme_preference", null))
        assertEquals(AppThemes.DARK, theme.get())
        AppSettings.sharedPreferences.edit().putString("theme_preference", "PURPLE").commit()
        assertEquals(AppThemes.LIGHT, theme.get())
    }
}

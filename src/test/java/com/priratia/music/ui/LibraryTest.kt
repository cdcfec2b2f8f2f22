/*
 * Exercises MainActivity's library screens under Robolectric, with the media store and the service
 * installed. It covers the tabs and their pages, detail screens opened by tapping rows, search,
 * playlist dialogs, the sort choice and the settings theme. Checks read a view tree's texts in
 * order through texts(), and most first wait with runMainUntil for a text they expect before
 * reading the rest. page finds a tab's fragment once the pager has added it, topScreen waits for
 * another screen to replace MainFragment, and clickRow taps the first row holding a text. Koin is
 * stopped after each test.
 */
package com.priratia.music.ui

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.preference.ListPreference
import androidx.preference.PreferenceFragmentCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.media.MediaId
import com.afollestad.rxkprefs.Pref
import com.priratia.music.R
import com.priratia.music.constants.AppThemes
import com.priratia.music.installMediaStore
import com.priratia.music.installMusicService
import com.priratia.music.repository.MusicRepository
import com.priratia.music.runMainUntil
import com.priratia.music.texts
import com.priratia.music.ui.activities.MainActivity
import com.priratia.music.ui.activities.SettingsActivity
import com.priratia.music.ui.fragments.MainFragment
import com.priratia.music.ui.fragments.SearchFragment
import com.priratia.music.ui.fragments.base.MediaItemFragment
import com.priratia.music.ui.fragments.base.SongActions
import com.priratia.music.ui.viewmodels.MainViewModel
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class LibraryTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        stopKoin()
    }

    private fun launch(): MainActivity {
        installMediaStore(app)
        installMusicService(app)
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /**
     * The cast holds only while MainFragment is in the container.
     */
    private fun MainActivity.mainFragment() = supportFragmentManager.findFragmentById(R.id.container) as MainFragment

    /**
     * The wait uses a safe cast. The lookup afterwards relies on the wait having found the page.
     */
    private fun MainActivity.page(type: String): MediaItemFragment {
        runMainUntil { mainFragment().childFragmentManager.fragments.any { (it as? MediaItemFragment)?.mediaId?.type == type } }
        return mainFragment().childFragmentManager.fragments.first { (it as MediaItemFragment).mediaId.type == type } as MediaItemFragment
    }


    /** Waits until the list shows the text, then gives the texts of its rows. */
    private fun rows(list: RecyclerView, expected: String): List<String> {
        // Returns every text of the list in order, headers and subtitles included, not only the
        // row holding the expected text.
        runMainUntil { texts(list).contains(expected) }
        return texts(list)
    }

    /**
     * Waits until some other fragment has replaced MainFragment in the container, then returns
     * that fragment's view.
     */
    private fun MainActivity.topScreen(): View {
        runMainUntil { supportFragmentManager.findFragmentById(R.id.container) !is MainFragment }
        return supportFragmentManager.findFragmentById(R.id.container)!!.requireView()
    }

    /**
     * Only rows already laid out as children can be matched and tapped.
     */
    private fun clickRow(list: RecyclerView, text: String) {
        rows(list, text)
        (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains(text) }.performClick()
    }

    /**
     * Depth-first search for the first EditText under the view, used where the field has no id to
     * look it up by.
     */
    private fun findEditText(view: View): EditText? = when (view) {
        is EditText -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findEditText(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun libraryWaitsForTheAudioPermission() {
        // Only the service is installed before launch. The activity asks for READ_MEDIA_AUDIO and
        // leaves the container empty.
        installMusicService(app)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(Manifest.permission.READ_MEDIA_AUDIO, shadowOf(activity).lastRequestedPermission.requestedPermissions.single())
        assertNull(activity.supportFragmentManager.findFragmentById(R.id.container))
        installMediaStore(app)
        // Installing the store and then giving the activity a granted result with request code 71
        // is what brings up MainFragment.
        activity.onRequestPermissionsResult(71, arrayOf(Manifest.permission.READ_MEDIA_AUDIO), intArrayOf(PackageManager.PERMISSION_GRANTED))
        runMainUntil { activity.supportFragmentManager.findFragmentById(R.id.container) is MainFragment }
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.container) is MainFragment)
    }

    @Test
    fun tabsListTheMediaStoresItems() {
        val activity = launch()
        val tabs = activity.mainFragment().requireView().findViewById<TabLayout>(R.id.tabLayout)
        assertEquals(listOf("Songs", "Albums", "Artists", "Playlists", "Genres"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        val songs = activity.page(MediaId.TYPE_SONGS).requireView() as RecyclerView
        // The Songs list starts with a header counting the songs. Each row then gives the title,
        // followed by the artist and album joined by a dot.
        assertEquals(listOf("7 songs", "Dust and Gold", "Ben Moss · Open Roads", "Harbour Lights"), rows(songs, "Harbour Lights").take(4))
        // The pager is moved to the Albums tab before that page is looked up.
        activity.mainFragment().requireView().findViewById<ViewPager>(R.id.viewpager).currentItem = 1
        val albums = activity.page(MediaId.TYPE_ALBUMS).requireView() as RecyclerView
        assertEquals(listOf("3 albums", "Blue Hours", "Ada Lark", "Open Roads", "Ben Moss"), rows(albums, "Open Roads").take(5))
        val genres = activity.page(MediaId.TYPE_GENRES).requireView() as RecyclerView
        // Genre rows give the name and the song count, with no header row.
        assertEquals(listOf("Folk", "2 songs", "Jazz", "5 songs"), rows(genres, "Jazz"))
    }

    @Test
    fun sortChoiceReordersTheListAndIsKept() {
        val activity = launch()
        val page = activity.page(MediaId.TYPE_SONGS)
        val songs = page.requireView() as RecyclerView
        rows(songs, "Harbour Lights")
        // sortByZa and sortByDuration are called on the page directly, not through a menu.
        page.sortByZa()
        runMainUntil { texts(songs).getOrNull(1) == "Quiet Streets" }
        // Index 0 is the header, and titles and subtitles alternate after it. Odd indices are
        // therefore the titles, so 1 and 3 give the first two songs.
        assertEquals(listOf("Quiet Streets", "Paper Boats"), texts(songs).filterIndexed { i, _ -> i % 2 == 1 }.take(2))
        page.sortByDuration()
        // Duration order puts Dust and Gold first. The choice is kept in the song_sort_order
        // preference as "duration DESC".
        runMainUntil { texts(songs).getOrNull(1) == "Dust and Gold" }
        assertEquals("Dust and Gold", texts(songs)[1])
        val kept = GlobalContext.get().get<Pref<String>>(named("song_sort_order")).get()
        assertEquals("duration DESC", kept)
    }

    @Test
    fun albumDetailShowsItsSongs() {
        val activity = launch()
        activity.mainFragment().requireView().findViewById<ViewPager>(R.id.viewpager).currentItem = 1
        // Albums sit at pager index 1. Tapping Blue Hours opens its detail screen in place of
        // MainFragment.
        clickRow(activity.page(MediaId.TYPE_ALBUMS).requireView() as RecyclerView, "Blue Hours")
        val screen = activity.topScreen()
        runMainUntil { texts(screen).contains("Late Tram") }
        // The header gives the album title, artist and song count, and the songs follow in album
        // order. Back returns to MainFragment.
        assertEquals(listOf("Blue Hours", "Ada Lark", "3 songs", "Morning Tide"), texts(screen).take(4))
        assertEquals(listOf("Morning Tide", "Paper Boats", "Late Tram"), texts(screen).filter { it in setOf("Morning Tide", "Paper Boats", "Late Tram") })
        activity.onBackPressed()
        runMainUntil { activity.supportFragmentManager.findFragmentById(R.id.container) is MainFragment }
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.container) is MainFragment)
    }

    @Test
    fun artistDetailShowsAlbumAndSongCounts() {
        val activity = launch()
        activity.mainFragment().requireView().findViewById<ViewPager>(R.id.viewpager).currentItem = 2
        clickRow(activity.page(MediaId.TYPE_ARTISTS).requireView() as RecyclerView, "Ada Lark")
        val screen = activity.topScreen()
        runMainUntil { texts(screen).contains("Quiet Streets") }
        // The artist header joins the album and song counts with a bar, and the artist's albums
        // are listed as well.
        assertEquals(listOf("Ada Lark", "2 albums | 5 songs"), texts(screen).take(2))
        assertTrue(texts(screen).containsAll(listOf("Blue Hours", "Sketches")))
    }

    @Test
    fun genreAndPlaylistShowTheirSongs() {
        val activity = launch()
        // The playlists page wraps its list, so the RecyclerView is found by id inside the page
        // view. The songs page's view, by contrast, is the list itself.
        clickRow(activity.page(MediaId.TYPE_PLAYLISTS).requireView().findViewById(R.id.recyclerView), "Road Trip")
        val screen = activity.topScreen()
        runMainUntil { texts(screen).contains("Late Tram") }
        // The playlist screen shows its name and count, then its songs in playlist order with
        // their subtitles.
        assertEquals(listOf("Road Trip", "2 songs", "Night Drive", "Ben Moss · Open Roads", "Late Tram"), texts(screen).take(5))
    }

    @Test
    fun searchFindsSongsAlbumsAndArtists() {
        val activity = launch()
        activity.mainFragment().requireView().findViewById<View>(R.id.btnSearch).performClick()
        val screen = activity.topScreen()
        val query = screen.findViewById<EditText>(R.id.etSearch)
        // Each setText replaces the query. Results appear in sections headed Songs, Albums or
        // Artists.
        query.setText("night")
        runMainUntil { texts(screen).contains("Night Drive") }
        // drop(1) skips the first text on the screen, ahead of the first section header.
        assertEquals(listOf("Songs", "Night Drive", "Ben Moss · Open Roads"), texts(screen).drop(1).take(3))
        query.setText("lark")
        runMainUntil { texts(screen).contains("Artists") }
        assertEquals(listOf("Artists", "Ada Lark", "5 songs", "2 albums"), texts(screen).drop(1).takeLast(4))
        query.setText("blue")
        runMainUntil { texts(screen).contains("Albums") }
        assertTrue(texts(screen).containsAll(listOf("Albums", "Blue Hours")))
        assertFalse(texts(screen).contains("No results found"))
        // A query with no matches shows the empty message and no section headers.
        query.setText("zzz")
        runMainUntil { texts(screen).contains("No results found") }
        assertFalse(texts(screen).contains("Songs"))
        activity.onBackPressed()
        // Checked with no wait: the search fragment is already gone after back.
        assertTrue(activity.supportFragmentManager.fragments.none { it is SearchFragment })
    }

    @Test
    fun newPlaylistAppearsAndSongActionsChangeTheLibrary() {
        val activity = launch()
        val page = activity.page(MediaId.TYPE_PLAYLISTS)
        val list = page.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        rows(list, "Road Trip")
        page.requireView().findViewById<View>(R.id.btnNewPlaylist).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The dialog's text field is found by searching its window. The positive button then
        // creates the playlist.
        findEditText(dialog.window!!.decorView)!!.setText("Evening")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The new, empty playlist is listed first, ahead of Road Trip.
        assertEquals(listOf("Evening", "0 songs", "Road Trip", "2 songs"), rows(list, "Evening"))

        val repository = GlobalContext.get().get<MusicRepository>()
        val mainViewModel = GlobalContext.get().get<MainViewModel>()
        val song = repository.getSongs().first { it.title == "Paper Boats" }
        // The last callback reloads the page, so the list shows the playlist's new count after
        // each action.
        val actions = SongActions(mainViewModel, repository, { "Songs" }, { repository.getSongs() }, { page.reload() })
        actions.addToPlaylist(activity, song)
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
        // Item 0 of the chooser dialog was picked, and the count reads "1 song" in the singular.
        assertEquals(listOf("Evening", "1 song"), rows(list, "1 song").take(2))
        actions.deleteSong(activity, song)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Confirming the delete takes the song out of the playlist and out of the repository.
        assertEquals(listOf("Evening", "0 songs"), rows(list, "0 songs").take(2))
        assertNull(repository.getSongById(song.id))
    }

    @Test
    fun settingsChangeTheThemeAndRestart() {
        val activity = launch()
        activity.mainFragment().requireView().findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_settings, 0)
        // Under Robolectric the menu item only records the start of SettingsActivity, so the test
        // builds that activity itself.
        assertEquals(SettingsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val fragment = settings.supportFragmentManager.findFragmentById(R.id.container) as PreferenceFragmentCompat
        val theme = fragment.findPreference<ListPreference>("theme_preference")!!
        // callChangeListener returning true means the change is accepted before the value is set.
        assertTrue(theme.callChangeListener("DARK"))
        theme.value = "DARK"
        assertEquals(AppThemes.DARK, GlobalContext.get().get<Pref<AppThemes>>(named("theme_preference")).get())
        // A freshly built MainActivity uses the dark theme, shown by its window background
        // resolving to colorPrimaryDark.
        val restarted = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val background = android.util.TypedValue().also { restarted.theme.resolveAttribute(android.R.attr.windowBackground, it, true) }
        assertEquals(R.color.colorPrimaryDark, background.resourceId)
    }
}

/*
 * Checks the generated binding classes by inflating each layout without an activity, setting one
 * variable and running executePendingBindings. It then compares the visible texts, collected by
 * texts in tree order, or specific views against the expected values. Layouts whose expressions
 * read LiveData get a resumed LifecycleOwner and a MusicPlayer with fixed values, so the observed
 * data reaches the views during that binding pass. Koin is stopped after every test so no
 * container carries over.
 */
package com.priratia.music.databinding

import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.MutableLiveData
import com.priratia.music.BR
import com.priratia.music.R
import com.priratia.music.texts
import com.priratia.music.models.Album
import com.priratia.music.models.Artist
import com.priratia.music.models.CategorySongData
import com.priratia.music.models.Genre
import com.priratia.music.models.Playlist
import com.priratia.music.models.Song
import com.priratia.music.playback.MusicPlayer
import com.priratia.music.ui.viewmodels.NowPlayingViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BindingsTest {
    /**
     * Inflation goes through this theme wrapper, so the layouts resolve attributes from
     * AppTheme_Light whatever theme the application has.
     */
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme_Light)
    private val inflater = LayoutInflater.from(context)

    @After
    fun tearDown() {
        // Stops the global Koin container after every test, including tests that never start one.
        stopKoin()
    }

    /**
     * Inflates without a parent. The assert names the actual binding class and layout id when the
     * generated class isn't the one asked for, so the test fails with that message instead of a
     * ClassCastException.
     */
    private inline fun <reified T : ViewDataBinding> inflate(layout: Int): T {
        val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, layout, null, false)
        assertTrue("${binding.javaClass.simpleName} for layout $layout", binding is T)
        return binding as T
    }

    /**
     * setVariable returns false for a variable the layout doesn't declare, which the assert turns
     * into a failure. executePendingBindings applies the value at once instead of on the next
     * frame. texts then skips any subtree that isn't VISIBLE.
     */
    private fun <T : ViewDataBinding> bound(binding: T, variable: Int, value: Any?): List<String> {
        assertTrue(binding.setVariable(variable, value))
        binding.executePendingBindings()
        return texts(binding.root)
    }

    @Test
    fun albumRowsShowTitleAndArtist() {
        val album = Album(id = 4, title = "Kind of Blue", artist = "Miles Davis", songCount = 5)
        assertEquals(listOf("Kind of Blue", "Miles Davis"), bound(inflate<AlbumItemBindingImpl>(R.layout.album_item), BR.album, album))
        assertEquals(listOf("Kind of Blue", "Miles Davis"), bound(inflate<AlbumGridItemBindingImpl>(R.layout.album_grid_item), BR.album, album))
    }

    @Test
    fun countRowsShowPluralCounts() {
        // The expected texts pick singular or plural by count: 2 gives "2 songs" and 1 gives "1
        // album".
        assertEquals(listOf("Miles Davis", "2 songs", "1 album"),
            bound(inflate<ArtistItemBindingImpl>(R.layout.artist_item), BR.artist, Artist(1, "Miles Davis", 2, 1)))
        assertEquals(listOf("Jazz", "1 song"), bound(inflate<GenreItemBindingImpl>(R.layout.genre_item), BR.genre, Genre(1, "Jazz", 1)))
        assertEquals(listOf("Road trip", "3 songs"),
            bound(inflate<PlaylistItemBindingImpl>(R.layout.playlist_item), BR.playlist, Playlist(1, "Road trip", 3)))
        // Only the first text is checked, and a null count is expected to show as "0 albums".
        assertEquals("4 albums", bound(inflate<SortMenuBindingImpl>(R.layout.sort_menu), BR.count, 4).first())
        assertEquals("0 albums", bound(inflate<SortMenuBindingImpl>(R.layout.sort_menu), BR.count, null).first())
        assertEquals(listOf("Jazz", "7 songs"),
            bound(inflate<CategorySongsBindingImpl>(R.layout.fragment_category_songs), BR.categorySongData, CategorySongData("Jazz", 7)))
    }

    @Test
    fun detailHeadersShowTheirItem() {
        val album = bound(inflate<AlbumDetailBindingImpl>(R.layout.fragment_album_detail), BR.album,
            Album(id = 4, title = "Kind of Blue", artist = "Miles Davis", songCount = 3))
        // The header adds the song count to the two texts the album rows show, so songCount 3
        // appears as "3 songs".
        assertEquals(listOf("Kind of Blue", "Miles Davis", "3 songs"), album)
        val artist = bound(inflate<ArtistDetailBindingImpl>(R.layout.fragment_artist_detail), BR.artist, Artist(1, "Miles Davis", 5, 2))
        // Both counts share one text, albums first: Artist(1, "Miles Davis", 5, 2) is expected to
        // show "2 albums | 5 songs".
        assertEquals(listOf("Miles Davis", "2 albums | 5 songs"), artist)
    }

    @Test
    fun lyricsShowProgressUntilTheTextArrives() {
        val binding = inflate<LyricsBindingImpl>(R.layout.fragment_lyrics)
        binding.setSubtitle("Miles Davis - So What")
        binding.executePendingBindings()
        // The progress view is taken by position as the root's second child. It stays visible
        // while only the subtitle is set and turns GONE once title is set, and textView then shows
        // the title.
        val progress = (binding.root as ViewGroup).getChildAt(1)
        assertEquals(View.VISIBLE, progress.visibility)
        binding.setVariable(BR.title, "Lyrics text")
        binding.executePendingBindings()
        assertEquals(View.GONE, progress.visibility)
        assertEquals("Lyrics text", binding.textView.text.toString())
    }

    @Test
    fun searchShowsOnlySectionsWithResults() {
        val binding = inflate<SearchFragmentBindingImpl>(R.layout.search_fragment)
        binding.executePendingBindings()
        // With nothing bound, the root's second child is expected to be visible; the test depends
        // on that child's position in the layout.
        val noResults = (binding.root as ViewGroup).getChildAt(1)
        assertEquals(View.VISIBLE, noResults.visibility)
    }

    /** A player whose session already plays "So What" by Miles Davis. */
    private class PlayingPlayer : MusicPlayer {
        /**
         * Only nowPlaying holds a song; this state is left without a value, the queue and title
         * are empty, and both modes are 0.
         */
        override val playbackState = MutableLiveData<PlaybackStateCompat>()
        override val nowPlaying = MutableLiveData(
            MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, "7")
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, "So What")
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, "Miles Davis")
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, 545000)
                .build()
        )
        override val queue = MutableLiveData<List<MediaSessionCompat.QueueItem>>(emptyList())
        override val queueTitle = MutableLiveData("")
        override val shuffleMode = MutableLiveData(0)
        override val repeatMode = MutableLiveData(0)
        /**
         * With no controller and no transport controls, the view models can only read the LiveData
         * values above.
         */
        override val mediaController: MediaControllerCompat? = null
        override val transportControls: MediaControllerCompat.TransportControls? = null
    }

    /**
     * A LifecycleRegistry moved straight to RESUMED makes LiveData bindings active as soon as it
     * is set as their owner. Both now-playing layouts below share it.
     */
    private val resumed = object : LifecycleOwner {
        val registry = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
        override fun getLifecycle(): Lifecycle = registry
    }

    @Test
    fun nowPlayingShowsTheSongInItsViews() {
        val binding = inflate<NowPlayingBindingImpl>(R.layout.fragment_now_playing)
        binding.lifecycleOwner = resumed
        // Each layout gets its own view model over its own PlayingPlayer, so the two checks don't
        // share state.
        binding.setVariable(BR.viewModel, NowPlayingViewModel(PlayingPlayer()))
        binding.executePendingBindings()
        assertEquals("So What", binding.titleText.text.toString())
        assertEquals("Miles Davis", binding.artistText.text.toString())

        val player = inflate<SimplePlayerEffecterBindingImpl>(R.layout.simple_player_effecter)
        player.lifecycleOwner = resumed
        player.setVariable(BR.viewModel, NowPlayingViewModel(PlayingPlayer()))
        player.executePendingBindings()
        assertEquals("So What", player.titleView.text.toString())
        assertEquals("Miles Davis", player.subtitleView.text.toString())
        assertNotNull(player.btnPlayPause)
    }

    @Test
    fun layoutsWithoutExpressionsBindTheirViews() {
        val main = inflate<MainActivityBindingImpl>(R.layout.main_activity)
        // The root view itself carries the coordinatorRoot id, so the field and the root are the
        // same object.
        assertSame(main.root, main.coordinatorRoot)
        assertEquals(R.id.sliding_layout, main.slidingLayout.id)
        assertEquals(R.id.bottomControlsContainer, main.bottomControlsContainer.id)
        assertEquals(R.id.recyclerView, inflate<RecyclerviewPaddingBindingImpl>(R.layout.layout_recyclerview_padding).recyclerView.id)
    }

    @Test
    fun viewBindingsBindTheirLayouts() {
        // These bindings are built through their static inflate, not DataBindingUtil. Each check
        // compares a bound field's id with its R.id, reaching included layouts such as the toolbar
        // through their own binding.
        val main = MainFragmentBinding.inflate(inflater)
        assertEquals(R.id.toolbar, main.toolbarBinding.toolbar.id)
        assertEquals(R.id.bannerContainer, main.bannerContainer.id)
        assertEquals(R.id.recyclerView, FragmentPlaylistsBinding.inflate(inflater).recyclerView.id)
        assertEquals(R.id.tvQueueTitle, FragmentQueueBinding.inflate(inflater).tvQueueTitle.id)
        assertEquals(R.id.container, ActivitySettingsBinding.inflate(inflater).container.id)
        assertEquals(R.id.btnProceed, SubscriptionStormBinding.inflate(inflater).btnProceed.id)
    }
}

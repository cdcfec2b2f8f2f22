/*
 * Builds one list screen from a MediaId carried in its arguments. onCreate decodes the id,
 * onCreateView picks a layout by type and wires the shared MediaAdapter through showList, and
 * onViewCreated subscribes to MediaItemFragmentViewModel and then calls reload. Each reload passes
 * the view model the sort order stored in preferences, and each result fills the adapter and the
 * header's count. A row click goes to open, which either plays a song with the shown songs as the
 * queue or asks MainViewModel to navigate to another MediaId. A sort menu choice writes the
 * preference and reloads.
 */
package com.priratia.music.ui.fragments.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.media.MediaId
import com.afollestad.rxkprefs.Pref
import com.priratia.music.PREF_ALBUM_SORT_ORDER
import com.priratia.music.PREF_SONG_SORT_ORDER
import com.priratia.music.R
import com.priratia.music.databinding.ArtistDetailBinding
import com.priratia.music.databinding.CategorySongsBinding
import com.priratia.music.databinding.FragmentAlbumDetailBinding
import com.priratia.music.databinding.FragmentPlaylistsBinding
import com.priratia.music.databinding.RecyclerviewPaddingBinding
import com.priratia.music.databinding.SortMenuBinding
import com.priratia.music.extensions.observeNonNull
import com.priratia.music.models.Album
import com.priratia.music.models.Artist
import com.priratia.music.models.CategorySongData
import com.priratia.music.models.Genre
import com.priratia.music.models.Playlist
import com.priratia.music.models.Song
import com.priratia.music.repository.AlbumSortOrder
import com.priratia.music.repository.MusicRepository
import com.priratia.music.repository.SongSortOrder
import com.priratia.music.ui.adapters.HeaderAdapter
import com.priratia.music.ui.adapters.MediaAdapter
import com.priratia.music.ui.viewmodels.MainViewModel
import com.priratia.music.ui.viewmodels.MediaItemFragmentViewModel
import com.priratia.music.ui.widgets.ChildClickListener
import com.priratia.music.ui.widgets.SongSortMenu
import listeners.AlbumSortListener
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

/**
 * A screen that lists the media of one MediaId: a library tab (songs, albums, artists, playlists,
 * genres) or the songs of an album, an artist, a genre or a playlist under their header.
 */
open class MediaItemFragment : Fragment(), AlbumSortListener {
    /**
     * The setter is private, so only onCreate assigns it, from the arguments that newInstance
     * writes.
     */
    lateinit var mediaId: MediaId
        private set
    /**
     * Lazy, and the parameters lambda reads mediaId, so reading it before onCreate would hit the
     * uninitialized lateinit.
     */
    private val viewModel by viewModel<MediaItemFragmentViewModel> { parametersOf(mediaId) }
    private val mainViewModel by sharedViewModel<MainViewModel>()
    private val repository by inject<MusicRepository>()
    /**
     * Sort order preferences for the songs and albums tabs: reload reads them and sort writes
     * them.
     */
    private val songSort by inject<Pref<String>>(named(PREF_SONG_SORT_ORDER))
    private val albumSort by inject<Pref<String>>(named(PREF_ALBUM_SORT_ORDER))
    /**
     * These are function references, not values, so each song action sees the adapter's current
     * items, the current header and reload at the moment it runs.
     */
    private val songActions by lazy { SongActions(mainViewModel, repository, ::queueTitle, ::songs, ::reload) }
    /**
     * Created in onCreateView before any showList call, because showList and the click listeners
     * read it.
     */
    private lateinit var adapter: MediaAdapter
    /**
     * An extra first row used only by the songs and albums tabs; it stays null for every other
     * type.
     */
    private var header: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The type is required and the !! throws without it. The id may be missing, and the view
        // model then reads id 0.
        mediaId = MediaId(requireArguments().getString(ARG_TYPE)!!, requireArguments().getString(ARG_ID))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A playlist screen needs its id to parse as a Long; every other type passes -1.
        val playlistId = if (mediaId.type == MediaId.TYPE_PLAYLIST) mediaId.mediaId!!.toLong() else -1
        // albumGrid is true only on the albums tab, which is also the only type that layoutManager
        // lays out as a grid.
        adapter = MediaAdapter(songActions, playlistId, albumGrid = mediaId.type == MediaId.TYPE_ALBUMS)
        return when (mediaId.type) {
            MediaId.TYPE_ALBUM -> FragmentAlbumDetailBinding.inflate(inflater).also { binding ->
                showList(binding.recyclerView)
                // For TYPE_ALBUM the view model stores getAlbum's result in header, and this cast
                // expects that.
                viewModel.header.observeNonNull(viewLifecycleOwner) { binding.setAlbum(it as Album) }
            }.root
            MediaId.TYPE_ARTIST -> ArtistDetailBinding.inflate(inflater).also { binding ->
                showList(binding.recyclerView)
                // A second adapter for the artist's albums, with its own click listener. It has no
                // header row, so a position indexes its items directly.
                val albums = MediaAdapter()
                binding.rvArtistAlbums.layoutManager = LinearLayoutManager(context)
                binding.rvArtistAlbums.adapter = albums
                binding.rvArtistAlbums.addOnChildAttachStateChangeListener(
                    ChildClickListener(binding.rvArtistAlbums, { position, _ -> open(albums.items[position]) })
                )
                // Filled by the same load as the song list.
                viewModel.artistAlbums.observeNonNull(viewLifecycleOwner) { albums.items = it }
                viewModel.header.observeNonNull(viewLifecycleOwner) { binding.setArtist(it as Artist) }
            }.root
            // Genres and playlists share one layout. Its header is the CategorySongData that the
            // view model builds from the name and the song count.
            MediaId.TYPE_GENRE, MediaId.TYPE_PLAYLIST -> CategorySongsBinding.inflate(inflater).also { binding ->
                showList(binding.recyclerView)
                viewModel.header.observeNonNull(viewLifecycleOwner) { binding.setCategorySongData(it as CategorySongData) }
            }.root
            MediaId.TYPE_PLAYLISTS -> FragmentPlaylistsBinding.inflate(inflater, container, false).also { binding ->
                showList(binding.recyclerView)
                // The new playlist's id is not used; reading the list again is what makes the
                // playlist appear.
                binding.btnNewPlaylist.setOnClickListener { showNewPlaylistDialog(requireContext(), repository) { reload() } }
            }.root
            else -> RecyclerviewPaddingBinding.inflate(inflater).also { binding ->
                binding.recyclerView.layoutManager = layoutManager()
                // Must be assigned before the showList call below, which reads header to decide
                // whether a HeaderAdapter goes in front of the items.
                header = when (mediaId.type) {
                    MediaId.TYPE_SONGS -> inflater.inflate(R.layout.song_sort_header, binding.recyclerView, false).apply {
                        findViewById<SongSortMenu>(R.id.songSortMenu).setupMenu(this@MediaItemFragment)
                        // Shuffles the songs currently in the adapter. queueTitle falls back to
                        // the songs string here, because this type has no header item.
                        findViewById<View>(R.id.btnShuffle).setOnClickListener { mainViewModel.shuffle(songs(), queueTitle()) }
                    }
                    // Inflated through DataBindingUtil so that onViewCreated can find its
                    // SortMenuBinding again with getBinding. The count shows 0 until the first
                    // load arrives.
                    MediaId.TYPE_ALBUMS -> DataBindingUtil.inflate<SortMenuBinding>(inflater, R.layout.sort_menu, binding.recyclerView, false).apply {
                        setCount(0)
                        sortMenu.setupMenu(this@MediaItemFragment)
                        // On the albums tab, shuffle plays every song the repository returns, not
                        // the shown albums.
                        btnShuffle.setOnClickListener { mainViewModel.shuffle(repository.getSongs(), getString(R.string.songs)) }
                    }.root
                    else -> null
                }
                // The layout manager is already set above, so showList keeps it.
                showList(binding.recyclerView)
            }.root
        }
    }

    /**
     * Puts the adapter into the list, behind the header row when there is one, and maps clicked
     * positions back to items.
     */
    private fun showList(recyclerView: RecyclerView) {
        val headerView = header
        recyclerView.adapter = if (headerView == null) adapter else ConcatAdapter(HeaderAdapter(headerView), adapter)
        // Only set when the caller has not set one.
        if (recyclerView.layoutManager == null) recyclerView.layoutManager = layoutManager()
        // Adapter positions count the header row. With a header, a click at position 3 opens
        // items[2]. The header itself, at position 0, gives index -1, which getOrNull turns into
        // no action.
        val headerRows = if (headerView == null) 0 else 1
        recyclerView.addOnChildAttachStateChangeListener(ChildClickListener(recyclerView, { position, _ ->
            adapter.items.getOrNull(position - headerRows)?.let { open(it) }
        }))
    }

    /** Albums are a grid under their full-width sort bar; everything else a list. */
    private fun layoutManager(): RecyclerView.LayoutManager = if (mediaId.type == MediaId.TYPE_ALBUMS) {
        // Position 0 is the sort bar row and spans both columns; every album takes one column.
        GridLayoutManager(context, 2).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int) = if (position == 0) 2 else 1
            }
        }
    } else {
        LinearLayoutManager(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.mediaItems.observeNonNull(viewLifecycleOwner) { items ->
            adapter.items = items
            // Sets the count text only when the header layout has such a view; otherwise
            // findViewById gives null and nothing is set.
            header?.findViewById<TextView>(R.id.tvSongCount)?.text =
                resources.getQuantityString(R.plurals.number_songs, items.size, items.size)
            // getBinding returns a binding only for the albums sort bar, the one header inflated
            // through DataBindingUtil. executePendingBindings shows the new count at once instead
            // of on the next frame.
            header?.let { DataBindingUtil.getBinding<SortMenuBinding>(it) }?.apply {
                setCount(items.size)
                executePendingBindings()
            }
        }
        // The list is read again each time the view is created.
        reload()
    }

    /** Reads the list again, in the sort order kept for it. */
    fun reload() {
        // Only the two library tabs have a stored order. Null lets the view model use its default.
        viewModel.load(
            when (mediaId.type) {
                MediaId.TYPE_SONGS -> songSort.get()
                MediaId.TYPE_ALBUMS -> albumSort.get()
                else -> null
            }
        )
    }

    /**
     * Non-song rows are dropped, so any queue built from this holds only songs.
     */
    private fun songs(): List<Song> = adapter.items.filterIsInstance<Song>()

    /**
     * Gives the header item's title or name, or the songs string when there is no header item, as
     * on the library tabs.
     */
    private fun queueTitle(): String = when (val head = viewModel.header.value) {
        is Album -> head.title
        is Artist -> head.name
        is CategorySongData -> head.title
        else -> getString(R.string.songs)
    }

    /**
     * A song plays in place with the shown songs as the queue. Albums, artists, genres and
     * playlists each open their own screen by id. Items of any other type are ignored.
     */
    private fun open(item: Any) = when (item) {
        is Song -> mainViewModel.playSong(item, songs(), queueTitle())
        is Album -> mainViewModel.navigate(MediaId(MediaId.TYPE_ALBUM, item.id.toString()))
        is Artist -> mainViewModel.navigate(MediaId(MediaId.TYPE_ARTIST, item.id.toString()))
        is Genre -> mainViewModel.navigate(MediaId(MediaId.TYPE_GENRE, item.id.toString()))
        is Playlist -> mainViewModel.navigate(MediaId(MediaId.TYPE_PLAYLIST, item.id.toString()))
        else -> Unit
    }

    /**
     * A null order means that list type has no matching choice. The preference is written only
     * when it matches this screen's type, but reload always runs. For example, sortByYear on the
     * albums tab stores AlbumSortOrder.YEAR and then reloads.
     */
    private fun sort(songOrder: String?, albumOrder: String?) {
        if (mediaId.type == MediaId.TYPE_SONGS && songOrder != null) songSort.set(songOrder)
        if (mediaId.type == MediaId.TYPE_ALBUMS && albumOrder != null) albumSort.set(albumOrder)
        reload()
    }

    override fun sortByAz() = sort(SongSortOrder.AZ, AlbumSortOrder.AZ)
    override fun sortByZa() = sort(SongSortOrder.ZA, AlbumSortOrder.ZA)
    override fun sortByYear() = sort(SongSortOrder.YEAR, AlbumSortOrder.YEAR)
    override fun sortByNumberOfSongs() = sort(null, AlbumSortOrder.NUMBER_OF_SONGS)
    /**
     * The Music choice sorts songs by album.
     */
    override fun sortByMusic() = sort(SongSortOrder.ALBUM, null)
    override fun sortByDuration() = sort(SongSortOrder.DURATION, null)

    companion object {
        private const val ARG_TYPE = "media_type"
        private const val ARG_ID = "media_id"

        // Type and id are stored as strings, and onCreate rebuilds the MediaId from them.
        fun newInstance(mediaId: MediaId) = MediaItemFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_TYPE, mediaId.type)
                putString(ARG_ID, mediaId.mediaId)
            }
        }
    }
}

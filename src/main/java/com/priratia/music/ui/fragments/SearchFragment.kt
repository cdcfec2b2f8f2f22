/*
 * Runs a library search on each edit of the search field and shows the songs, albums and artists
 * found in three lists built by section. Results arrive through SearchViewModel's LiveData, and
 * one observer replaces the items of all three adapters. A tap on a song plays it through the
 * search view model; a tap on an album or artist navigates by MediaId through the activity-shared
 * MainViewModel. Song rows also get SongActions for their popup menus.
 */
package com.priratia.music.ui.fragments

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.media.MediaId
import com.priratia.music.R
import com.priratia.music.databinding.SearchFragmentBinding
import com.priratia.music.extensions.observeNonNull
import com.priratia.music.extensions.popFragment
import com.priratia.music.models.Album
import com.priratia.music.models.Artist
import com.priratia.music.models.Song
import com.priratia.music.repository.MusicRepository
import com.priratia.music.ui.adapters.MediaAdapter
import com.priratia.music.ui.fragments.base.SongActions
import com.priratia.music.ui.viewmodels.MainViewModel
import com.priratia.music.ui.viewmodels.SearchViewModel
import com.priratia.music.ui.widgets.ChildClickListener
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/** Searches the library as the user types: songs, albums and artists, each in its own section. */
class SearchFragment : Fragment() {
    /**
     * Scoped to this fragment, while mainViewModel is shared with the activity, so navigate
     * reaches the activity's instance.
     */
    private val searchViewModel by viewModel<SearchViewModel>()
    private val mainViewModel by sharedViewModel<MainViewModel>()
    private val repository by inject<MusicRepository>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DataBindingUtil.inflate<SearchFragmentBinding>(inflater, R.layout.search_fragment, container, false)
        binding.setViewModel(searchViewModel)
        binding.lifecycleOwner = viewLifecycleOwner
        // Each lambda reads its value when called, not now. They give the queue title from
        // search_results, the latest result's songs (empty before any result) and a re-run of the
        // search for the field's current text.
        val songActions = SongActions(mainViewModel, repository, { getString(R.string.search_results) },
            { searchViewModel.getSearchLiveData().value?.songs.orEmpty() }, { searchViewModel.search(binding.etSearch.text.toString()) })
        // The casts rely on each list receiving only its own section's type from the observer.
        val songs = section(binding.rvSongs, MediaAdapter(songActions)) { searchViewModel.playSong(it as Song) }
        val albums = section(binding.rvAlbums, MediaAdapter()) { mainViewModel.navigate(MediaId(MediaId.TYPE_ALBUM, (it as Album).id.toString())) }
        val artists = section(binding.rvArtist, MediaAdapter()) { mainViewModel.navigate(MediaId(MediaId.TYPE_ARTIST, (it as Artist).id.toString())) }
        searchViewModel.getSearchLiveData().observeNonNull(viewLifecycleOwner) { result ->
            songs.items = result.songs
            albums.items = result.albums
            artists.items = result.artists
        }
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            // Every change, including clearing the field, starts a new search.
            override fun afterTextChanged(text: Editable) = searchViewModel.search(text.toString())
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) = Unit
        })
        // Leaves search by popping this fragment.
        binding.btnBack.setOnClickListener { activity.popFragment() }
        return binding.root
    }

    /**
     * Sets up one result list and returns its adapter so the observer can fill it. The tapped item
     * is looked up at tap time, and a position the list no longer has is ignored.
     */
    private fun section(list: RecyclerView, adapter: MediaAdapter, onClick: (Any) -> Unit): MediaAdapter {
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        list.addOnChildAttachStateChangeListener(ChildClickListener(list, { position, _ -> adapter.items.getOrNull(position)?.let(onClick) }))
        return adapter
    }
}

/*
 * Runs library searches for the search screen and plays a chosen result. Each search cancels the
 * one still running, so a slow earlier query cannot overwrite the results of a later one. Results
 * are read on Dispatchers.IO and set together as one SearchResult.
 */
package com.priratia.music.ui.viewmodels

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.priratia.music.models.Album
import com.priratia.music.models.Artist
import com.priratia.music.R
import com.priratia.music.models.Song
import com.priratia.music.playback.queueExtras
import com.priratia.music.playback.MusicPlayer
import com.priratia.music.repository.MusicRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SearchViewModel(
    private val repository: MusicRepository,
    private val musicPlayer: MusicPlayer,
    private val application: Application
) : ViewModel() {
    data class SearchResult(
        val songs: List<Song> = emptyList(),
        val albums: List<Album> = emptyList(),
        val artists: List<Artist> = emptyList()
    )

    /**
     * Starts with an empty result.
     */
    private val searchLiveData = MutableLiveData(SearchResult())
    private var searchJob: Job? = null

    fun getSearchLiveData(): MutableLiveData<SearchResult> = searchLiveData

    /** Looks the query up in songs, albums and artists; a blank query clears the results. */
    fun search(query: String) {
        searchJob?.cancel()
        if (query.isBlank()) {
            searchLiveData.value = SearchResult()
            return
        }
        searchJob = viewModelScope.launch {
            searchLiveData.value = withContext(Dispatchers.IO) {
                // Each kind is limited to LIMIT (10) matches.
                SearchResult(repository.searchSongs(query, LIMIT), repository.searchAlbums(query, LIMIT), repository.searchArtists(query, LIMIT))
            }
        }
    }

    /** Plays the found song, with the found songs as the queue. */
    fun playSong(song: Song) {
        // The queue is the songs of the latest result, titled with the search results string.
        val songs = searchLiveData.value?.songs ?: listOf(song)
        musicPlayer.transportControls?.playFromMediaId(song.id.toString(), queueExtras(songs, application.getString(R.string.search_results)))
    }

    companion object {
        private const val LIMIT = 10
    }
}

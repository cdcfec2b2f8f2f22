package com.priratia.music.ui.viewmodels

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.priratia.music.models.Album
import com.priratia.music.models.Artist
import com.priratia.music.models.Song
import com.priratia.music.playback.MusicPlayer
import com.priratia.music.repository.MusicRepository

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

    private val searchLiveData = MutableLiveData(SearchResult())

    fun getSearchLiveData(): MutableLiveData<SearchResult> = searchLiveData
}

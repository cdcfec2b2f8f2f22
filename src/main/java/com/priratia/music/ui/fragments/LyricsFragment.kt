/*
 * Shows the lyrics for a title and artist passed in the fragment's arguments, fetched from
 * LyricsService off the main thread. The subtitle is bound at once; the title variable later
 * receives either the lyrics or a message, chosen by the Outcome. Create it through newInstance,
 * because onCreateView requires arguments and throws without them.
 */
package com.priratia.music.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.priratia.music.databinding.LyricsBinding
import com.priratia.music.extensions.disposeOnDetach
import com.priratia.music.extensions.subscribeForOutcome
import com.priratia.music.network.LyricsService
import com.priratia.music.network.Outcome
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.koin.android.ext.android.inject

/** The playing song's lyrics, with a progress bar until they come and a message when there are none. */
class LyricsFragment : Fragment() {
    private val lyricsService by inject<LyricsService>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = LyricsBinding.inflate(inflater)
        // A missing key becomes an empty string, so the request still runs with an empty title or
        // artist.
        val title = requireArguments().getString(ARG_TITLE) ?: ""
        val artist = requireArguments().getString(ARG_ARTIST) ?: ""
        binding.setSubtitle("$title · $artist")
        // Pushes the subtitle to the views now instead of on the next frame.
        binding.executePendingBindings()
        // The fetch runs on the IO scheduler and the result arrives on the main thread, where the
        // binding may touch views. Null or whitespace-only lyrics count as none. An ApiError shows
        // the same message as no lyrics, and only a Failure mentions the connection.
        lyricsService.getLyrics(artist, title)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeForOutcome { outcome ->
                binding.setTitle(
                    when (outcome) {
                        is Outcome.Success -> outcome.data.lyrics?.takeIf { it.isNotBlank() } ?: NO_LYRICS
                        is Outcome.ApiError -> NO_LYRICS
                        is Outcome.Failure -> "The lyrics could not be fetched. Check your connection."
                    }
                )
            }
            .disposeOnDetach(binding.root)
        return binding.root
    }

    companion object {
        private const val ARG_TITLE = "title"
        private const val ARG_ARTIST = "artist"
        /**
         * Shown both for a success without usable lyrics and for an ApiError.
         */
        const val NO_LYRICS = "No lyrics found for this song."

        /**
         * Puts both strings in the arguments that onCreateView reads under ARG_TITLE and
         * ARG_ARTIST.
         */
        fun newInstance(title: String, artist: String) = LyricsFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_TITLE, title)
                putString(ARG_ARTIST, artist)
            }
        }
    }
}

/*
 * Draws the built-in player's screen from nowPlayingViewModel through data binding. Its buttons go
 * either to mainViewModel's transport controls or to nowPlayingViewModel's toggles. Two streams
 * are observed. Playback state flips the play/pause icon and attaches the media controller to the
 * seek bar and progress text once. Queue updates show the song after the current one in the
 * up-next row. The controller is released in onDestroyView. mainActivity, mainViewModel and
 * nowPlayingViewModel come from BaseNowPlayingFragment.
 */
package com.priratia.music.ui.fragments

import android.os.Bundle
import android.support.v4.media.session.PlaybackStateCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.priratia.music.R
import com.priratia.music.databinding.NowPlayingBinding
import com.priratia.music.extensions.addFragment
import com.priratia.music.extensions.observeNonNull
import com.priratia.music.extensions.replaceFragment
import com.priratia.music.repository.MusicRepository
import com.priratia.music.ui.fragments.base.BaseNowPlayingFragment
import org.koin.android.ext.android.inject

/** The built-in player's now-playing screen (engine 1), in MainActivity's bottom sheet. */
class NowPlayingFragment : BaseNowPlayingFragment() {
    private val repository by inject<MusicRepository>()
    private lateinit var binding: NowPlayingBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = NowPlayingBinding.inflate(inflater)
        binding.setViewModel(nowPlayingViewModel)
        // Tied to the view's lifecycle so that LiveData in the layout updates the views only while
        // they exist.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mainActivity.setDraggable(true)
        val playPause = view.findViewById<ImageView>(R.id.btnPlayPause)
        playPause.setOnClickListener { mainViewModel.togglePlayback() }
        binding.nextButton.setOnClickListener { mainViewModel.transportControls().skipToNext() }
        binding.previousButton.setOnClickListener { mainViewModel.transportControls().skipToPrevious() }
        binding.shuffleButton.setOnClickListener { nowPlayingViewModel.toggleShuffle() }
        binding.repeatButton.setOnClickListener { nowPlayingViewModel.cycleRepeat() }
        binding.favoriteButton.setOnClickListener { nowPlayingViewModel.toggleFavorite() }
        binding.backButton.setOnClickListener { mainActivity.onNowPlayingClicked() }
        binding.queueButton.setOnClickListener {
            activity.addFragment(fragment = QueueFragment())
            mainActivity.onQueueOpened()
        }
        binding.lyricsButton.setOnClickListener {
            // With no current song, the tap does nothing.
            val song = nowPlayingViewModel.getCurrentData().value ?: return@setOnClickListener
            // A null title or artist is passed as an empty string, because newInstance takes
            // non-null values.
            activity.replaceFragment(fragment = LyricsFragment.newInstance(song.title ?: "", song.artist ?: ""))
            mainActivity.onQueueOpened()
        }
        nowPlayingViewModel.getPlayChange().observeNonNull(viewLifecycleOwner) { state ->
            playPause.setImageResource(if (state.state == PlaybackStateCompat.STATE_PLAYING) R.drawable.ic_pause_outline else R.drawable.ic_play_outline)
            // The controller exists once the service is connected, before its first state arrives.
            nowPlayingViewModel.getMediaController()?.takeIf { binding.seekBar.tag == null }?.let {
                // The tag marks the seek bar as attached. Later state changes skip this block, so
                // only the first non-null controller is used.
                binding.seekBar.tag = it
                binding.seekBar.setMediaController(it)
                binding.progressText.setMediaController(it)
            }
        }
        nowPlayingViewModel.getQueueData().observeNonNull(viewLifecycleOwner) { queue ->
            val next = queue.queue.getOrNull(queue.queue.indexOf(queue.currentId) + 1)?.let { repository.getSongById(it) }
            // The next song is the entry after currentId. For a queue of [7, 9, 4] with current 9,
            // that is 4. At the last entry, getOrNull gives null and the row hides. If currentId
            // is absent, indexOf gives -1 and the first entry shows. An id the repository can't
            // resolve also hides the row.
            binding.upNextLayout.visibility = if (next == null) View.GONE else View.VISIBLE
            binding.upNextTitleText.text = next?.title
            binding.upNextArtistText.text = next?.artist
        }
    }

    override fun onDestroyView() {
        // Detaches the controller from both views before the view goes away.
        binding.seekBar.releaseMediaController()
        binding.progressText.releaseMediaController()
        super.onDestroyView()
    }
}

/*
 * Lists the play queue from nowPlayingViewModel's queue data. Each update maps the queue's ids to
 * songs through the repository, records the playing id and redraws the list. Rows show title and
 * artist, and the visualizer only on the playing song. Tapping a row asks the transport controls
 * to skip to that song.
 */
package com.priratia.music.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.priratia.music.R
import com.priratia.music.databinding.FragmentQueueBinding
import com.priratia.music.extensions.observeNonNull
import com.priratia.music.models.Song
import com.priratia.music.repository.MusicRepository
import com.priratia.music.ui.fragments.base.BaseNowPlayingFragment
import com.priratia.music.ui.widgets.ChildClickListener
import org.koin.android.ext.android.inject

/** The play queue: its title and songs, the playing one marked; a tap plays that song. */
class QueueFragment : BaseNowPlayingFragment() {
    private val repository by inject<MusicRepository>()
    /**
     * songs and playingId are replaced together by the observer and read by the adapter. Before
     * the first update the list is empty and -1 marks nothing as playing.
     */
    private var songs = emptyList<Song>()
    private var playingId = -1L

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentQueueBinding.inflate(inflater, container, false)
        // The adapter holds no data of its own and reads the fragment's fields, so only
        // notifyDataSetChanged tells it they changed.
        val adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = songs.size
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.queue_item, parent, false)) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val song = songs[position]
                holder.itemView.findViewById<TextView>(R.id.tvSongTitle).text = song.title
                holder.itemView.findViewById<TextView>(R.id.tvSongArtist).text = song.artist
                // A song that appears twice in the queue shows the visualizer on both rows.
                holder.itemView.findViewById<View>(R.id.visualizer).visibility = if (song.id == playingId) View.VISIBLE else View.GONE
            }
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter
        // Positions past the current list give null and are ignored. The song's id is what gets
        // passed to skipToQueueItem.
        binding.recyclerView.addOnChildAttachStateChangeListener(ChildClickListener(binding.recyclerView, { position, _ ->
            songs.getOrNull(position)?.let { mainViewModel.transportControls().skipToQueueItem(it.id) }
        }))
        nowPlayingViewModel.getQueueData().observeNonNull(viewLifecycleOwner) { queue ->
            binding.tvQueueTitle.text = queue.title
            // Ids for which the repository returns no song are dropped. Taps look songs up by id,
            // not by queue index.
            songs = queue.queue.mapNotNull { repository.getSongById(it) }
            playingId = queue.currentId
            adapter.notifyDataSetChanged()
        }
        return binding.root
    }
}

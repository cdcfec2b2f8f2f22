package com.priratia.music.extensions

import androidx.fragment.app.Fragment
import com.priratia.music.models.Song
import com.priratia.music.repository.MusicRepository
import com.priratia.music.ui.viewmodels.NowPlayingViewModel
import org.json.JSONObject

/** The song after the playing one in the queue, or null at the end of the queue or with no queue. */
fun Fragment.getNextSong(nowPlayingViewModel: NowPlayingViewModel, repository: MusicRepository): Song? {
    val queueData = nowPlayingViewModel.getQueueData().value ?: return null
    // indexOf gives -1 when currentId, which defaults to -1, is not in the queue.
    val index = queueData.queue.indexOf(queueData.currentId)
    // For example, queue [4, 9, 2] with currentId 2 gives index 2, the last position, so the
    // result is null.
    if (index < 0 || index + 1 >= queueData.queue.size) return null
    return repository.getSongById(queueData.queue[index + 1])
}

/** The song as the web player's engine reads it. */
fun Song.toJson(thumbUri: String, mediaUrl: String, isNonAndroidSong: Boolean): JSONObject =
    JSONObject()
        .put("id", id)
        .put("title", title)
        .put("artist", artist)
        .put("album", albumName)
        .put("albumId", albumId)
        .put("duration", duration)
        .put("thumb", thumbUri)
        .put("url", mediaUrl)
        .put("isNonAndroidSong", isNonAndroidSong)

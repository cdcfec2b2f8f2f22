package com.priratia.music.ui.viewmodels

import app.media.MediaId
import com.priratia.music.repository.MusicRepository
import com.priratia.music.ui.viewmodels.base.CoroutineViewModel
import kotlinx.coroutines.Dispatchers

class MediaItemFragmentViewModel(
    private val mediaId: MediaId,
    private val repository: MusicRepository
) : CoroutineViewModel(Dispatchers.Main)

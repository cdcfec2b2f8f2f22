/*
 * Base for now-playing fragments. Both view models are looked up through Koin only when first
 * read, so they can be used only once the fragment is attached.
 */
package com.priratia.music.ui.fragments.base

import androidx.fragment.app.Fragment
import com.priratia.music.ui.activities.MainActivity
import com.priratia.music.ui.viewmodels.MainViewModel
import com.priratia.music.ui.viewmodels.NowPlayingViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/** A fragment of the now-playing bottom sheet: the activity's MainViewModel, its own NowPlayingViewModel. */
open class BaseNowPlayingFragment : Fragment() {
    val mainViewModel by sharedViewModel<MainViewModel>()
    val nowPlayingViewModel by viewModel<NowPlayingViewModel>()
    /**
     * The cast fails when the host is not MainActivity.
     */
    val mainActivity: MainActivity
        get() = requireActivity() as MainActivity
}

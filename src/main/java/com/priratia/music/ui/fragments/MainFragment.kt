/*
 * Builds the library screen. The toolbar's search button swaps in SearchFragment, its menu opens
 * SettingsActivity, and its route button lists live-audio routes. Below the toolbar, a tab bar
 * sits over a pager with one MediaItemFragment per entry in tabs. Each page receives a MediaId of
 * its tab's type, and each tab label comes from the paired string. When hosted in MainActivity,
 * the fragment also hands its banner container to the activity's ad manager.
 */
package com.priratia.music.ui.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.mediarouter.media.MediaControlIntent
import androidx.mediarouter.media.MediaRouteSelector
import app.media.MediaId
import com.priratia.music.R
import com.priratia.music.databinding.MainFragmentBinding
import com.priratia.music.extensions.replaceFragment
import com.priratia.music.ui.activities.MainActivity
import com.priratia.music.ui.activities.SettingsActivity
import com.priratia.music.ui.fragments.base.MediaItemFragment

/** The library: toolbar with search, media route and settings, and a tab for each kind of media. */
class MainFragment : Fragment() {
    /**
     * The list order is the tab order. In each pair, the first value is the media type for the
     * page and the second is the tab's title string. The page count, the pages and the titles all
     * read this list, so adding a pair adds a tab.
     */
    private val tabs = listOf(
        MediaId.TYPE_SONGS to R.string.songs,
        MediaId.TYPE_ALBUMS to R.string.albums,
        MediaId.TYPE_ARTISTS to R.string.artists,
        MediaId.TYPE_PLAYLISTS to R.string.playlists,
        MediaId.TYPE_GENRES to R.string.genres
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = MainFragmentBinding.inflate(inflater, container, false)
        binding.toolbarBinding.toolbarTitle.setText(R.string.app_name)
        binding.toolbarBinding.btnSearch.setOnClickListener { activity.replaceFragment(fragment = SearchFragment()) }
        binding.toolbarBinding.mediaRouteButton.routeSelector = MediaRouteSelector.Builder()
            .addControlCategory(MediaControlIntent.CATEGORY_LIVE_AUDIO)
            .build()
        binding.toolbarBinding.toolbar.inflateMenu(R.menu.menu_main)
        // The clicked item is not checked, so every menu item opens settings.
        binding.toolbarBinding.toolbar.setOnMenuItemClickListener {
            startActivity(Intent(requireContext(), SettingsActivity::class.java))
            true
        }
        // The pages use childFragmentManager, so they belong to this fragment. Only the visible
        // page is resumed; the others stay at STARTED.
        binding.viewPager.adapter = object : FragmentStatePagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount() = tabs.size
            override fun getItem(position: Int) = MediaItemFragment.newInstance(MediaId(tabs[position].first))
            override fun getPageTitle(position: Int) = getString(tabs[position].second)
        }
        // A limit equal to the tab count keeps all five pages alive after they are built, so
        // switching tabs doesn't rebuild their lists.
        binding.viewPager.offscreenPageLimit = tabs.size
        // The tab labels come from getPageTitle.
        binding.tabLayout.setupWithViewPager(binding.viewPager)
        (activity as? MainActivity)?.getAdManager()?.setBannerContainer(binding.bannerContainer)
        // The banner handoff above happens only when the host is MainActivity and it returns an ad
        // manager; any other host skips it.
        return binding.root
    }
}

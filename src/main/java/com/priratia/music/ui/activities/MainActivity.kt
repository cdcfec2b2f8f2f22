/*
 * Sets the saved theme, inflates the layout, and wires a bottom sheet that holds the player above
 * a container for the library and other screens. Startup picks the player fragment for the chosen
 * engine, initializes the ad manager, checks for an app update and, once the audio-read permission
 * is granted, adds the library. The public methods let other code move the sheet, keep the screen
 * on, store the web player's background config, or fall back to the built-in player.
 */
package com.priratia.music.ui.activities

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.cardview.widget.CardView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.priratia.music.ui.fragments.NowPlayingFragment
import com.priratia.music.ui.fragments.SimplePlayerEffecter
import com.priratia.music.util.AppSettings
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import app.media.MediaId
import com.afollestad.rxkprefs.Pref
import com.priratia.music.PREF_APP_THEME
import com.priratia.music.R
import com.priratia.music.TimberXApp
import com.priratia.music.constants.AppThemes
import com.priratia.music.databinding.MainActivityBinding
import com.priratia.music.extensions.addFragment
import com.priratia.music.extensions.observeNonNull
import com.priratia.music.extensions.openUrl
import com.priratia.music.util.ForceUpdateChecker
import com.priratia.music.extensions.popFragment
import com.priratia.music.extensions.replaceFragment
import com.priratia.music.permissions.PermissionsManager
import com.priratia.music.ui.fragments.MainFragment
import com.priratia.music.ui.fragments.base.MediaItemFragment
import com.priratia.music.ui.viewmodels.MainViewModel
import com.priratia.music.ui.widgets.BottomSheetSlideListener
import com.priratia.music.util.IronSourceAdManager
import org.json.JSONObject
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.qualifier.named

/** Hosts the library (MainFragment) in its container, once the audio-read permission is granted. */
class MainActivity : AppCompatActivity() {
    private val themePreference by inject<Pref<AppThemes>>(named(PREF_APP_THEME))
    private val permissionsManager by inject<PermissionsManager>()
    private val viewModel by viewModel<MainViewModel>()
    lateinit var binding: MainActivityBinding
        private set
    private var bottomSheetListener: BottomSheetSlideListener? = null
    private lateinit var bottomSheet: BottomSheetBehavior<CardView>

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme must be set before super.onCreate and setContentView for the inflated views to
        // use it.
        setTheme(themePreference.get().styleRes())
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.main_activity)
        binding.setViewModel(viewModel)
        binding.lifecycleOwner = this
        // Only navigation requests holding a MediaId open a screen, which replaces what the
        // container shows.
        viewModel.getNavigation().observeNonNull(this) { request ->
            (request.take() as? MediaId)?.let { replaceFragment(fragment = MediaItemFragment.newInstance(it)) }
        }
        bottomSheet = BottomSheetBehavior.from(binding.bottomSheetParent)
        bottomSheet.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(sheet: View, slideOffset: Float) {
                // Example: slideOffset 0.5 gives alpha 0.3; at 0 or below the overlay is gone, so
                // a collapsed sheet dims nothing.
                binding.dimOverlay.visibility = if (slideOffset > 0) View.VISIBLE else View.GONE
                binding.dimOverlay.alpha = slideOffset.coerceIn(0f, 1f) * 0.6f
                // The listener set through setBottomSheetListener, if any, gets each callback
                // after the overlay is updated.
                bottomSheetListener?.onSlide(sheet, slideOffset)
            }

            override fun onStateChanged(sheet: View, newState: Int) {
                bottomSheetListener?.onStateChanged(sheet, newState)
            }
        })
        // After recreation the fragment manager restores the player fragment, so a player is only
        // placed on a fresh start.
        if (savedInstanceState == null) showPlayer()
        getAdManager().init(this, packageName)
        ForceUpdateChecker.builder(this).setListener(object : ForceUpdateChecker.Listener {
            override fun onUpdateAvailable(url: String, isForceUpdate: Boolean) = showUpdateDialog(url, isForceUpdate)
            override fun onUpToDate() = Unit
        }).fetchAndApply()
        // Without the permission, the library waits for onRequestPermissionsResult.
        if (permissionsManager.hasStoragePermission()) showLibrary() else permissionsManager.requestStoragePermission(this)
    }

    /** The bottom sheet's player: the web player when its engine is chosen, else the built-in one. */
    private fun showPlayer() {
        val player = if (AppSettings.getSelectedEngine() == 2) SimplePlayerEffecter() else NowPlayingFragment()
        // replace, not add, so a later call from onEngineLoadFailed swaps the player rather than
        // stacking a second one.
        supportFragmentManager.beginTransaction().replace(R.id.bottomControlsContainer, player).commit()
    }

    /** Asks for the update; a forced one can't be put off, and Update leaves it open. */
    private fun showUpdateDialog(url: String, forced: Boolean) {
        val dialog = AlertDialog.Builder(this)
            .setTitle("Update available")
            .setMessage(if (forced) "This version is no longer supported. Please update to go on." else "A new version is available.")
            .setPositiveButton("Update", null)
            .apply { if (!forced) setNegativeButton("Later", null) }
            .setCancelable(!forced)
            .show()
        // The click listener is set after show() so it overrides the builder's auto-dismiss; only
        // the optional update closes on Update.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
            openUrl(url)
            if (!forced) dialog.dismiss()
        }
    }

    private fun showLibrary() {
        // Adds the library only to an empty container, so the permission result and a popped queue
        // can't stack a second copy.
        if (supportFragmentManager.findFragmentById(R.id.container) == null) addFragment(fragment = MainFragment())
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // A refusal leaves the container empty until the next start asks again.
        if (requestCode == PermissionsManager.REQUEST_STORAGE && permissionsManager.hasStoragePermission()) showLibrary()
    }

    @Deprecated("Back is handled here so the library's own screens pop first")
    override fun onBackPressed() {
        when {
            // Back first collapses an expanded sheet, then tries to pop a fragment, and falls back
            // to the default behaviour only when popFragment returns false.
            bottomSheet.state == BottomSheetBehavior.STATE_EXPANDED -> bottomSheet.state = BottomSheetBehavior.STATE_COLLAPSED
            !popFragment() -> super.onBackPressed()
        }
    }

    /** The screen stays on while a song plays. */
    fun setPlayingState(playing: Boolean) {
        if (playing) window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        else window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    fun setBottomSheetListener(listener: BottomSheetSlideListener) {
        // Only one listener is kept; a new one replaces the old.
        bottomSheetListener = listener
    }

    fun onNowPlayingClicked() {
        // Toggles: an expanded sheet collapses, and every other state expands it.
        bottomSheet.state = if (bottomSheet.state == BottomSheetBehavior.STATE_EXPANDED) BottomSheetBehavior.STATE_COLLAPSED
        else BottomSheetBehavior.STATE_EXPANDED
    }

    fun setDraggable(draggable: Boolean) {
        bottomSheet.isDraggable = draggable
    }

    /** Keeps the web player's background config, which it gets back when its page loads again. */
    fun applyBackgroundConfig(config: JSONObject) {
        // Stored as a JSON string; getBackgroundConfig hands back the same text.
        AppSettings.setBackgroundConfig(config.toString())
    }

    fun getBackgroundConfig(): String = AppSettings.getBackgroundConfig()

    /**
     * The ad manager lives in the application, so it stays the same across activity recreations.
     */
    fun getAdManager(): IronSourceAdManager = (application as TimberXApp).ironSourceAdMediationManager

    /** The queue takes the library's place, so the sheet steps aside. */
    fun onQueueOpened() {
        bottomSheet.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    /** The queue replaced the library in the container: it comes back. */
    fun onQueueFragmentPopped() {
        showLibrary()
    }

    /** The web player could not load its engine: the built-in player (engine 1) takes over. */
    fun onEngineLoadFailed() {
        // The choice is saved, so later starts also use the built-in player; showPlayer then
        // replaces the web player in the sheet.
        AppSettings.setSelectedEngine(1)
        showPlayer()
    }
}

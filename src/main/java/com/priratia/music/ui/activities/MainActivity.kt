package com.priratia.music.ui.activities

import android.os.Bundle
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

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(themePreference.get().styleRes())
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.main_activity)
        binding.setViewModel(viewModel)
        binding.lifecycleOwner = this
        viewModel.getNavigation().observeNonNull(this) { request ->
            (request.take() as? MediaId)?.let { replaceFragment(fragment = MediaItemFragment.newInstance(it)) }
        }
        if (permissionsManager.hasStoragePermission()) showLibrary() else permissionsManager.requestStoragePermission(this)
    }

    private fun showLibrary() {
        if (supportFragmentManager.findFragmentById(R.id.container) == null) addFragment(fragment = MainFragment())
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PermissionsManager.REQUEST_STORAGE && permissionsManager.hasStoragePermission()) showLibrary()
    }

    @Deprecated("Back is handled here so the library's own screens pop first")
    override fun onBackPressed() {
        if (!popFragment()) super.onBackPressed()
    }

    fun setPlayingState(playing: Boolean) {
    }

    fun setBottomSheetListener(listener: BottomSheetSlideListener) {
        bottomSheetListener = listener
    }

    fun onNowPlayingClicked() {
    }

    fun setDraggable(draggable: Boolean) {
    }

    fun applyBackgroundConfig(config: JSONObject) {
    }

    fun getBackgroundConfig(): String = "{}"

    fun getAdManager(): IronSourceAdManager = (application as TimberXApp).ironSourceAdMediationManager

    fun onQueueOpened() {
    }

    fun onQueueFragmentPopped() {
    }

    fun onEngineLoadFailed() {
    }
}

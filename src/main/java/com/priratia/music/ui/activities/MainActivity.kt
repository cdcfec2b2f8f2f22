package com.priratia.music.ui.activities

import androidx.appcompat.app.AppCompatActivity
import com.priratia.music.TimberXApp
import com.priratia.music.ui.widgets.BottomSheetSlideListener
import com.priratia.music.util.IronSourceAdManager
import org.json.JSONObject

class MainActivity : AppCompatActivity() {
    private var bottomSheetListener: BottomSheetSlideListener? = null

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

/*
 * Sets up the process at startup: settings, Firebase, crash logging, dependency injection and
 * billing, in that order. It keeps process-wide state in the companion object. appForeground is
 * driven by process lifecycle events. purchaseType starts as None and is updated from the billing
 * callback. Both are readable from anywhere without an instance.
 */
package com.priratia.music

import android.app.Application
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import app.logging.CrashlyticsTree
import com.google.firebase.FirebaseApp
import com.priratia.music.db.roomModule
import com.priratia.music.network.lastFmModule
import com.priratia.music.network.lyricsModule
import com.priratia.music.network.networkModule
import com.priratia.music.notifications.notificationsModule
import com.priratia.music.permissions.permissionsModule
import com.priratia.music.playback.mediaModule
import com.priratia.music.repository.repositoriesModule
import com.priratia.music.ui.viewmodels.viewModelsModule
import com.priratia.music.util.AppSettings
import com.priratia.music.util.IronSourceAdManager
import com.priratia.music.util.PlayBillingManager
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import timber.log.Timber

class TimberXApp: Application(), LifecycleEventObserver {

    companion object {
        enum class PurchaseType {
            None, All,
            MDOE, MD
        }

        private var instance: TimberXApp? = null
        /**
         * This stays false from launch until the first process-level ON_RESUME arrives.
         */
        private var appForeground = false
        private var _purchaseType = PurchaseType.None
        val isAppForeground: Boolean
            get() = appForeground

        var purchaseType: PurchaseType
            get() = _purchaseType
            set(value) {
                _purchaseType = value
            }

        /** Sets purchaseType to the tier of the selected plan if owned, else of the highest owned plan. */
        fun updatePurchaseType() {
            // The callback maps a product ID to a tier. A null or empty result gives None, and so
            // does any ID other than the three listed. For example, "pro_storm" gives MDOE.
            PlayBillingManager.getHighestSubscription { result ->
                Log.d("PreferenceFragment", "Highest Subscription: ${result}")
                if(TextUtils.isEmpty(result)){
                    purchaseType = PurchaseType.None
                } else {
                    purchaseType = when(result){
                        "extreme_pro_storm" -> PurchaseType.All
                        "pro_storm" -> PurchaseType.MDOE
                        "plus_storm" -> PurchaseType.MD
                        else -> PurchaseType.None
                    }
                }
            }
        }
    }


    val ironSourceAdMediationManager = IronSourceAdManager()

    override fun onCreate() {
        super.onCreate()

        android.util.Log.i("New Instance", "App Created")
        // Observing ProcessLifecycleOwner gives app-wide resume and pause events rather than
        // per-activity ones. onStateChanged turns these into appForeground.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)

        instance = this
        AppSettings.init(this)

        // Initialize FirebaseApp.
        try {
            FirebaseApp.initializeApp(this)
        } catch (e: Exception) {
            // A Firebase init failure is only printed, so startup continues without it.
            e.printStackTrace()
        }

        Timber.plant(CrashlyticsTree())

        val modules = listOf(
            mainModule,
            permissionsModule,
            mediaModule,
            prefsModule,
            networkModule,
            roomModule,
            notificationsModule,
            repositoriesModule,
            viewModelsModule,
            lyricsModule,
            lastFmModule
        )

        // androidContext makes this Application resolvable as both Application and Context, which
        // the module bindings ask for.
        startKoin {
            androidContext(this@TimberXApp)
            modules(modules)
        }

        // This runs after dependency injection has started. Until its callback fires, purchaseType
        // remains None.
        PlayBillingManager.initialize(this) { updatePurchaseType() }

    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Only resume and pause change state. All other lifecycle events are ignored.
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                appForeground = true
            }

            Lifecycle.Event.ON_PAUSE -> {
                appForeground = false
            }
            else -> Unit
        }
    }

}

/*
 * Sets up LevelPlay mediation from init and then runs three ad formats: rewarded video through the
 * static IronSource API, and interstitial and banner ads through LevelPlay ad objects kept in
 * fields. When init succeeds, a banner and an interstitial are loaded. Later show calls store a
 * caller callback in a field, and the SDK listeners registered earlier invoke it with either ad
 * data or an error string. init must run first, because the banner and interstitial code read the
 * activity it stores. setBannerContainer must be called before init succeeds for the banner to
 * load into that container.
 */
package com.priratia.music.util

import android.app.Activity
import android.util.Log
import android.widget.FrameLayout
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.model.Placement
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener
import com.priratia.music.extensions.DebugLogger
import com.priratia.music.extensions.show
import com.unity3d.mediation.LevelPlay
import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.LevelPlayAdSize
import com.unity3d.mediation.LevelPlayConfiguration
import com.unity3d.mediation.LevelPlayInitError
import com.unity3d.mediation.LevelPlayInitListener
import com.unity3d.mediation.LevelPlayInitRequest
import com.unity3d.mediation.banner.LevelPlayBannerAdView
import com.unity3d.mediation.banner.LevelPlayBannerAdViewListener
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAdListener

/**
 * Wraps LevelPlay setup plus rewarded, interstitial and banner ads. Every public entry point
 * returns early when FeatureFlags.isEnabled() is false.
 */
class IronSourceAdManager {

    private val TAG = "IronSourceAdManager"
    private val appKey = "YOUR_IRONSOURCE_APP_KEY"

    /**
     * Holds the last callback passed to showRewardedVideo and stays set between calls. The
     * listener in init invokes whichever callback was stored most recently: with the placement on
     * reward, or with null and the text Ad Not Available on a show failure or unavailability.
     */
    private var rewardCallback: ((com.ironsource.mediationsdk.model.Placement?, String?) -> Unit)? = null
    private val rewardFailedMessage = "Reward Failed"

    private var initialized = false

    /**
     * Assigned only in init, and only when the feature flag is on. loadBanner and showInterstitial
     * read it once they pass their own checks, so reaching that point before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var activity: Activity

    /**
     * Set by showInterstitial. The interstitial listener calls it with the ad info when an ad is
     * displayed, or with null and rewardFailedMessage when display fails.
     */
    private var interstitialCallback: ((LevelPlayAdInfo?, String?) -> Unit)? = null


    /**
     * Every loadInterstitial call replaces this with a new ad object and listener; only the latest
     * one is checked and shown.
     */
    private var interstitialAd: LevelPlayInterstitialAd? = null
    private val interstitialAdUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID"


    private var bannerAdView: LevelPlayBannerAdView? = null
    private val bannerAdUnitId = "YOUR_BANNER_AD_UNIT_ID"
    /**
     * The layout the banner is placed in; loadBanner does nothing while this is null.
     */
    private var bannerContainer: FrameLayout? = null

    /**
     * Lets callers recognise the error string that the interstitial callback receives when display
     * fails.
     */
    fun getRewardFailedMessage(): String = rewardFailedMessage

    fun getBannerContainer(): FrameLayout? = bannerContainer

    fun init(activity: Activity, appKey: String) {
        if (!FeatureFlags.isEnabled()) return

        this.activity = activity

        // Registered before LevelPlay.init so that rewarded events reach rewardCallback. Only the
        // rewarded, show-failed and unavailable events invoke it; the other events only log.
        IronSource.setLevelPlayRewardedVideoListener(object : LevelPlayRewardedVideoListener {
            override fun onAdAvailable(adInfo: AdInfo) {
                DebugLogger.log(TAG, "adInfo = " + adInfo)
            }

            override fun onAdClicked(placement: Placement?, adInfo: AdInfo) {
                DebugLogger.log(TAG, "adInfo = " + adInfo)
            }

            override fun onAdClosed(adInfo: AdInfo) {
                DebugLogger.log(TAG, "adInfo = " + adInfo)
            }

            override fun onAdOpened(adInfo: AdInfo) {
                DebugLogger.log(TAG, "adInfo = " + adInfo)
            }

            override fun onAdRewarded(placement: Placement, adInfo: AdInfo) {
                DebugLogger.log(TAG, "placement = " + placement + " | adInfo = " + adInfo)
                rewardCallback?.invoke(placement, null)
            }

            override fun onAdShowFailed(ironSourceError: IronSourceError, adInfo: AdInfo) {
                DebugLogger.log(TAG, "error = " + ironSourceError + " | adInfo = " + adInfo)
                rewardCallback?.invoke(null, "Ad Not Available")
            }

            override fun onAdUnavailable() {
                DebugLogger.log(TAG, "")
                rewardCallback?.invoke(null, "Ad Not Available")
            }
        })

        // Rewarded video is handled through the IronSource listener registered above, so that
        // format is declared as legacy in the init request.
        val legacyAdFormats = listOf(LevelPlay.AdFormat.REWARDED)
        // The SDK is always initialised with the bundled key, not the passed one
        val initRequest = LevelPlayInitRequest.Builder(this.appKey)
            .withLegacyAdFormats(legacyAdFormats)
            .build()

        System.out.print("init ironSource SDK with appKey: ${this.appKey}")
        // Loading starts only after init succeeds: first the banner, if a container is already
        // set, then the first interstitial. On failure the flag is cleared and nothing is loaded.
        LevelPlay.init(activity, initRequest, object : LevelPlayInitListener {
            override fun onInitSuccess(configuration: LevelPlayConfiguration) {
                setInitialized(true)
                loadBanner()
                loadInterstitial()
            }

            override fun onInitFailed(error: LevelPlayInitError) {
                setInitialized(false)
                Log.i(TAG, error.errorMessage)
            }
        })
    }

    fun setInitialized(state: Boolean) {
        initialized = state
    }

    fun loadInterstitial() {
        if (!FeatureFlags.isEnabled()) {
            return
        }

        log("loadAd for interstitial")

        // Each call builds a fresh ad object and listener. A load failure is only logged, so the
        // ad stays not ready and the next showInterstitial starts another load.
        interstitialAd = LevelPlayInterstitialAd(interstitialAdUnitId).apply {
            setListener(object : LevelPlayInterstitialAdListener {
                override fun onAdClicked(adInfo: LevelPlayAdInfo) {
                    DebugLogger.log(TAG, "adInfo = " + adInfo)
                }

                override fun onAdClosed(adInfo: LevelPlayAdInfo) {
                    DebugLogger.log(TAG, "adInfo = " + adInfo)
                }

                override fun onAdDisplayFailed(error: LevelPlayAdError, adInfo: LevelPlayAdInfo) {
                    DebugLogger.log(TAG, "error = " + error + " | adInfo = " + adInfo)
                    interstitialCallback?.invoke(null, rewardFailedMessage)
                }

                override fun onAdDisplayed(adInfo: LevelPlayAdInfo) {
                    DebugLogger.log(TAG, "adInfo = " + adInfo)
                    interstitialCallback?.invoke(adInfo, null)
                }

                override fun onAdInfoChanged(adInfo: LevelPlayAdInfo) {
                    DebugLogger.log(TAG, "adInfo = " + adInfo)
                }

                override fun onAdLoadFailed(error: LevelPlayAdError) {
                    DebugLogger.log(TAG, "error = " + error)
                }

                override fun onAdLoaded(adInfo: LevelPlayAdInfo) {
                    DebugLogger.log(TAG, "adInfo = " + adInfo)
                }
            })
        }

        interstitialAd?.loadAd()
    }

    fun showInterstitial(onInterstitialSeen: (LevelPlayAdInfo?, String?) -> Unit) {
        if (!FeatureFlags.isEnabled()) {
            return
        }

        // The callback is stored before the readiness check. When no ad is ready, the call only
        // starts a load, and the callback fires on some later display or display failure.
        interstitialCallback = onInterstitialSeen
        if (interstitialAd?.isAdReady() == true) {
            log("showAd for interstitial")
            interstitialAd?.showAd(activity)
        } else {
            loadInterstitial()
        }
    }

    fun loadBanner() {
        // Both the container and the feature flag are checked before the activity is read.
        if (bannerContainer == null || !FeatureFlags.isEnabled()) {
            return
        }

        // The adaptive size is computed from the activity and can be null. In that case no view is
        // created, didLoad stays false and only a log line is written.
        val adSize = LevelPlayAdSize.createAdaptiveAdSize(activity)
        var didLoad = false
        if (adSize != null) {
            bannerAdView = LevelPlayBannerAdView(activity, bannerAdUnitId).apply {
                setAdSize(adSize)
            }
            bannerAdView?.setBannerListener(object : LevelPlayBannerAdViewListener {

                override fun onAdClicked(adInfo: LevelPlayAdInfo) {
                    DebugLogger.log(TAG, "adInfo = " + adInfo)
                }

                override fun onAdCollapsed(adInfo: LevelPlayAdInfo) {
                    DebugLogger.log(TAG, "adInfo = " + adInfo)
                }

                override fun onAdDisplayFailed(adInfo: LevelPlayAdInfo, error: LevelPlayAdError) {
                    DebugLogger.log(TAG, "error = " + error + " | adInfo = " + adInfo)
                }

                override fun onAdDisplayed(adInfo: LevelPlayAdInfo) {
                    DebugLogger.log(TAG, "adInfo = " + adInfo)
                }

                override fun onAdExpanded(adInfo: LevelPlayAdInfo) {
                    DebugLogger.log(TAG, "adInfo = " + adInfo)
                }

                override fun onAdLeftApplication(adInfo: LevelPlayAdInfo) {
                    DebugLogger.log(TAG, "adInfo = " + adInfo)
                }

                override fun onAdLoadFailed(error: LevelPlayAdError) {
                    DebugLogger.log(TAG, "error = " + error)
                }

                override fun onAdLoaded(adInfo: LevelPlayAdInfo) {
                    DebugLogger.log(TAG, "adInfo = " + adInfo)
                    // If the container was cleared meanwhile, the handler returns. Otherwise it
                    // passes the container to show and empties it, so the container holds just
                    // this banner view.
                    show(bannerContainer ?: return)
                    bannerContainer?.removeAllViews()
                    bannerAdView?.let { bannerContainer?.addView(it) }
                }
            })

            // didLoad only marks that loading was requested; a later load failure reaches just the
            // listener's log.
            bannerAdView?.let { it.loadAd()
             didLoad = true}
        }
        if (!didLoad) {
            log("Failed to create banner ad")
        }
    }

    fun setBannerContainer(container: FrameLayout) {
        // Emptying the old container detaches the current banner view. The next onAdLoaded can
        // then add it to the new container without the view still having a parent.
        bannerContainer?.removeAllViews()
        bannerContainer = container
    }

    fun destroyBanner() {
        // After this the field is null, so any later onAdLoaded finds no view to add, and a new
        // banner needs another loadBanner call.
        bannerAdView?.destroy()
        bannerAdView = null
    }

    fun showRewardedVideo(onReward: (com.ironsource.mediationsdk.model.Placement?, String?) -> Unit) {
        if (!FeatureFlags.isEnabled()) return

        this.rewardCallback = onReward
        // When no rewarded video is available nothing is shown here. The stored callback is then
        // invoked only if the listener's unavailable or failure events fire.
        if (IronSource.isRewardedVideoAvailable() == true) {
            log("showRewardedVideo")
            IronSource.showRewardedVideo()
        }
    }


    private fun log(message: String) {
        Log.d(TAG, message)
    }
}

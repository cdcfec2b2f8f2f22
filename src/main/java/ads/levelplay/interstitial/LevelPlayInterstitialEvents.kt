/*
 * Declares interstitial event hooks as extension functions on a nullable
 * LevelPlayInterstitialAdListener, callable without a null check on the listener.
 */
package ads.levelplay.interstitial

import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAdListener

fun LevelPlayInterstitialAdListener?.onInterstitialAdReady(adInfo: LevelPlayAdInfo) {
}

fun LevelPlayInterstitialAdListener?.onInterstitialAdShown(adInfo: LevelPlayAdInfo) {
}

/**
 * Here the error comes first, then the ad info.
 */
fun LevelPlayInterstitialAdListener?.onInterstitialAdLoadFailed(
    error: LevelPlayAdError,
    adInfo: LevelPlayAdInfo
) {
}

fun LevelPlayInterstitialAdListener?.onInterstitialAdClicked(adInfo: LevelPlayAdInfo) {
}

/*
 * Declares banner event hooks as extension functions on a nullable LevelPlayBannerAdViewListener,
 * so callers need no null check on the listener; each takes the ad info.
 */
package ads.levelplay.banner

import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.banner.LevelPlayBannerAdViewListener

fun LevelPlayBannerAdViewListener?.onBannerAdLoaded(adInfo: LevelPlayAdInfo) {
}

fun LevelPlayBannerAdViewListener?.onBannerAdDisplayed(adInfo: LevelPlayAdInfo) {
}

/**
 * Load failure takes the ad info first, then the error.
 */
fun LevelPlayBannerAdViewListener?.onBannerAdLoadFailed(
    adInfo: LevelPlayAdInfo,
    error: LevelPlayAdError
) {
}

fun LevelPlayBannerAdViewListener?.onBannerAdClicked(adInfo: LevelPlayAdInfo) {
}

fun LevelPlayBannerAdViewListener?.onBannerAdExpanded(adInfo: LevelPlayAdInfo) {
}

fun LevelPlayBannerAdViewListener?.onBannerAdCollapsed(adInfo: LevelPlayAdInfo) {
}

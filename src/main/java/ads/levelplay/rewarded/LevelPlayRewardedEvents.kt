/*
 * Declares rewarded event hooks as extension functions on a nullable LevelPlayRewardedAdListener,
 * callable without a null check; load failure takes the error first.
 */
package ads.levelplay.rewarded

import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.rewarded.LevelPlayRewardedAdListener

fun LevelPlayRewardedAdListener?.onRewardedAdLoaded(adInfo: LevelPlayAdInfo) {
}

fun LevelPlayRewardedAdListener?.onRewardedAdShown(adInfo: LevelPlayAdInfo) {

}

fun LevelPlayRewardedAdListener?.onRewardedAdLoadFailed(error: LevelPlayAdError, adInfo: LevelPlayAdInfo) {

}

fun LevelPlayRewardedAdListener?.onRewardedAdClosed(adInfo: LevelPlayAdInfo) {

}

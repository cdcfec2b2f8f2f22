/*
 * Stand-in for the IronSource ads SDK's rewarded video (an ad service, not rebuilt; see
 * com.unity3d.mediation.LevelPlay): a video is available once LevelPlay has initialized, and
 * showing it opens, rewards and closes on the main thread.
 */
package com.ironsource.mediationsdk;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;
import com.unity3d.mediation.LevelPlay;

public final class IronSource {
    private static LevelPlayRewardedVideoListener listener;

    private IronSource() {
    }

    public static void setLevelPlayRewardedVideoListener(LevelPlayRewardedVideoListener rewardedListener) {
        listener = rewardedListener;
    }

    public static boolean isRewardedVideoAvailable() {
        return LevelPlay.isInitialized();
    }

    public static void showRewardedVideo() {
        LevelPlay.post(() -> {
            if (listener == null) return;
            AdInfo info = new AdInfo("rewarded");
            if (!LevelPlay.isInitialized()) {
                listener.onAdShowFailed(new IronSourceError(509, "Rewarded video not shown"), info);
                return;
            }
            listener.onAdOpened(info);
            // Every show is rewarded here at once; the real SDK rewards only a watched video.
            listener.onAdRewarded(new Placement("DefaultRewardedVideo"), info);
            listener.onAdClosed(info);
        });
    }
}

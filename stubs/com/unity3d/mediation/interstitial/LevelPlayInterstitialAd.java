/* Stand-in for the LevelPlay ads SDK's interstitial ad (see LevelPlay). */
package com.unity3d.mediation.interstitial;

import android.app.Activity;

import com.unity3d.mediation.LevelPlay;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;

public class LevelPlayInterstitialAd {
    private final String adUnitId;
    private LevelPlayInterstitialAdListener listener;
    private boolean ready;

    public LevelPlayInterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setListener(LevelPlayInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        LevelPlay.post(() -> {
            ready = LevelPlay.isInitialized();
            if (listener == null) return;
            if (ready) {
                listener.onAdLoaded(new LevelPlayAdInfo(adUnitId));
            } else {
                listener.onAdLoadFailed(new LevelPlayAdError("No interstitial to load"));
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void showAd(Activity activity) {
        LevelPlay.post(() -> {
            LevelPlayAdInfo info = new LevelPlayAdInfo(adUnitId);
            // Nothing is shown over an activity that is finishing or gone.
            boolean shown = ready && !LevelPlay.isFailing() && !activity.isFinishing() && !activity.isDestroyed();
            ready = false;
            if (listener == null) return;
            // Nothing appears on screen: this stub reports displayed and closed back to back,
            // where the real ad stays up until the user closes it.
            if (shown) {
                listener.onAdDisplayed(info);
                listener.onAdClosed(info);
            } else {
                listener.onAdDisplayFailed(new LevelPlayAdError("Interstitial not shown"), info);
            }
        });
    }
}

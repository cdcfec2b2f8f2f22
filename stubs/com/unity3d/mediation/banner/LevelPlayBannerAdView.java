/*
 * Stand-in for the LevelPlay ads SDK's banner view (see LevelPlay): a loaded banner is a plain
 * dark strip with the word "Ad".
 */
package com.unity3d.mediation.banner;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.unity3d.mediation.LevelPlay;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.LevelPlayAdSize;

public class LevelPlayBannerAdView extends FrameLayout {
    private final String adUnitId;
    private LevelPlayBannerAdViewListener listener;
    private LevelPlayAdSize adSize;

    public LevelPlayBannerAdView(Context context, String adUnitId) {
        super(context);
        this.adUnitId = adUnitId;
    }

    public void setAdSize(LevelPlayAdSize adSize) {
        this.adSize = adSize;
    }

    public void setBannerListener(LevelPlayBannerAdViewListener listener) {
        this.listener = listener;
    }

    /**
     * With no listener set, this stub draws nothing; otherwise it fails only when
     * LevelPlay.isInitialized() is false, and it reports loaded and then displayed at once.
     */
    public void loadAd() {
        LevelPlay.post(() -> {
            if (listener == null) return;
            if (!LevelPlay.isInitialized()) {
                listener.onAdLoadFailed(new LevelPlayAdError("No banner to show"));
                return;
            }
            removeAllViews();
            setBackgroundColor(Color.rgb(38, 50, 56));
            TextView label = new TextView(getContext());
            label.setText("Ad");
            label.setTextColor(Color.WHITE);
            label.setGravity(Gravity.CENTER);
            int height = (int) ((adSize == null ? 50 : adSize.getHeight()) * getResources().getDisplayMetrics().density);
            addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, height));
            LevelPlayAdInfo info = new LevelPlayAdInfo(adUnitId);
            listener.onAdLoaded(info);
            listener.onAdDisplayed(info);
        });
    }

    public void destroy() {
        listener = null;
        removeAllViews();
    }
}

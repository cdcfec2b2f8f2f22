/*
 * Stand-in for the LevelPlay ads SDK (an ad service, not rebuilt). Init succeeds, ads load and show
 * with their callbacks on the main thread; a test's own call to setFailing makes init, loads and
 * shows fail instead.
 */
package com.unity3d.mediation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class LevelPlay {
    public enum AdFormat { BANNER, INTERSTITIAL, REWARDED }

    private static boolean failing;
    private static boolean initialized;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private LevelPlay() {
    }

    /** For tests only: from now on every init, load and show fails (or succeeds again). */
    public static void setFailing(boolean fail) {
        failing = fail;
    }

    public static boolean isFailing() {
        return failing;
    }

    public static boolean isInitialized() {
        return initialized && !failing;
    }

    public static void post(Runnable callback) {
        mainHandler.post(callback);
    }

    public static void init(Context context, LevelPlayInitRequest request, LevelPlayInitListener listener) {
        post(() -> {
            if (failing) {
                initialized = false;
                listener.onInitFailed(new LevelPlayInitError("Init failed"));
            } else {
                initialized = true;
                listener.onInitSuccess(new LevelPlayConfiguration(request.getAppKey()));
            }
        });
    }
}

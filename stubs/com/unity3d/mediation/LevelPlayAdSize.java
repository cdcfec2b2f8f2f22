/* Stand-in for the LevelPlay ads SDK's ad size (see LevelPlay): the adaptive size is the screen's width by 50dp. */
package com.unity3d.mediation;

import android.content.Context;

public final class LevelPlayAdSize {
    private final int widthDp;
    private final int heightDp;

    private LevelPlayAdSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    public static LevelPlayAdSize createAdaptiveAdSize(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        return new LevelPlayAdSize((int) (context.getResources().getDisplayMetrics().widthPixels / density), 50);
    }

    public int getWidth() {
        return widthDp;
    }

    public int getHeight() {
        return heightDp;
    }
}

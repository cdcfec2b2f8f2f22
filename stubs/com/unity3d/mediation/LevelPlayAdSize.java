/* Stand-in for the LevelPlay ads SDK's ad size (see LevelPlay): the adaptive size spans the container's width and is 50dp high. */
package com.unity3d.mediation;

import android.content.Context;

public final class LevelPlayAdSize {
    private final int heightDp;

    private LevelPlayAdSize(int heightDp) {
        this.heightDp = heightDp;
    }

    public static LevelPlayAdSize createAdaptiveAdSize(Context context) {
        // Always 50dp here; LevelPlay's adaptive height depends on the device.
        return new LevelPlayAdSize(50);
    }

    public int getHeight() {
        return heightDp;
    }
}

/* Stand-in for the LevelPlay ads SDK's init listener (see LevelPlay). */
package com.unity3d.mediation;

public interface LevelPlayInitListener {
    void onInitSuccess(LevelPlayConfiguration configuration);

    void onInitFailed(LevelPlayInitError error);
}

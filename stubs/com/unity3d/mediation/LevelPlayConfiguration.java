/* Stand-in for the LevelPlay ads SDK's configuration (see LevelPlay). */
package com.unity3d.mediation;

public final class LevelPlayConfiguration {
    private final String appKey;

    LevelPlayConfiguration(String appKey) {
        this.appKey = appKey;
    }

    @Override
    public String toString() {
        return "LevelPlayConfiguration(" + appKey + ")";
    }
}

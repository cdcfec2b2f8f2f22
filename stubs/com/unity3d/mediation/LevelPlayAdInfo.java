/* Stand-in for the LevelPlay ads SDK's ad info (see LevelPlay). */
package com.unity3d.mediation;

public final class LevelPlayAdInfo {
    private final String adUnitId;

    public LevelPlayAdInfo(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    @Override
    public String toString() {
        return "LevelPlayAdInfo(" + adUnitId + ")";
    }
}

/* Stand-in for the LevelPlay ads SDK's ad error (see LevelPlay). */
package com.unity3d.mediation;

public final class LevelPlayAdError {
    private final String errorMessage;

    public LevelPlayAdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "LevelPlayAdError(" + errorMessage + ")";
    }
}

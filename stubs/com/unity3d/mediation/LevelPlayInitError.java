/* Stand-in for the LevelPlay ads SDK's init error (see LevelPlay). */
package com.unity3d.mediation;

public final class LevelPlayInitError {
    private final String errorMessage;

    public LevelPlayInitError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}

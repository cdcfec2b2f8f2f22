/*
 * Stand-in for Firebase Remote Config's settings (Remote Config is not served here).
 */
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {
    /** Fetches here read a local file, so the interval is taken and not needed. */
    private FirebaseRemoteConfigSettings() {
    }

    public static class Builder {
        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}

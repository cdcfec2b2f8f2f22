package com.priratia.music.util;

/**
 * FeatureFlags class
 *
 * Holds a feature flag that is always enabled.
 */
public abstract class FeatureFlags {
	/**
	 * A compile-time constant, so isEnabled always returns true.
	 */
	private final static boolean enabled = true;

	/**
	 * Gets the feature status.
	 *
	 * @return whether the feature is enabled
	 */
	public final static boolean isEnabled() {
		return enabled;
	}
}

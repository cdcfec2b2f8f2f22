package com.priratia.music.util;

/**
 * OnceValue class
 *
 * The class that hands out its value once only.
 */
public final class OnceValue {
	private final Object value;
	private boolean taken;

	/**
	 * Instantiates a new OnceValue object.
	 *
	 * @param value the value
	 */
	public OnceValue(final Object value) {
		this.value = value;
	}

	/**
	 * Take value once.
	 *
	 * @return the value on the first call, null afterwards
	 */
	public final Object take() {
		// Later calls return null, so a stored null looks the same as a value already taken.
		if (taken) {
			return null;
		}
		taken = true;
		return value;
	}

}

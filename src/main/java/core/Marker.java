/*
 * Singleton with a private constructor, so INSTANCE is its only instance.
 */
package core;

public final class Marker {
    public static final Marker INSTANCE = new Marker();

    private Marker() {
    }
}

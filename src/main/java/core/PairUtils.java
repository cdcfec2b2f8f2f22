/*
 * Static helper that wraps any two objects in a kotlin.Pair.
 */
package core;

import kotlin.Pair;

public abstract class PairUtils {
    public static final Pair pairOf(Object a, Object b) {
        return new Pair(a, b);
    }
}

/*
 * Singleton whose only instance prints as the string kotlin.Unit.
 */
package core;

public final class UnitValue {
    public static final UnitValue INSTANCE = new UnitValue();

    private UnitValue() {
    }

    public String toString() {
        return "kotlin.Unit";
    }
}

/*
 * Contract for a value that reports whether it is already initialized.
 */
package core;

public interface Lazy {
    Object getValue();

    boolean isInitialized();
}

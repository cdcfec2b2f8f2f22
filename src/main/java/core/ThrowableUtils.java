/*
 * Static wrappers that forward stack-trace formatting and suppressed-exception attachment to
 * core.support.ThrowableExtensionsKt; the private constructor blocks instantiation.
 */
package core;

public final class ThrowableUtils {
    public static String stackTraceToString(Throwable receiver) {
        return core.support.ThrowableExtensionsKt.stackTraceToString(receiver);
    }

    public static void addSuppressedException(Throwable receiver, Throwable exception) {
        core.support.ThrowableExtensionsKt.addSuppressedException(receiver, exception);
    }

    private ThrowableUtils() {
    }
}

package core;

/**
 * Static entry points forwarding to ThrowableExtensionsKt; the private constructor blocks
 * instances.
 */
public final class ThrowableUtils extends ThrowableExtensionsKt {
    public static String stackTraceToString(Throwable receiver) {
        return ThrowableExtensionsKt.stackTraceToString(receiver);
    }

    public static void addSuppressedException(Throwable receiver, Throwable exception) {
        ThrowableExtensionsKt.addSuppressedException(receiver, exception);
    }

    private ThrowableUtils() {
    }
}

/*
 * Package-private singleton whose getVersion builds a new SemanticVersion 2.0.20 on each call.
 */
package core;

import core.support.SemanticVersion;

final class VersionProvider {
    public static final VersionProvider INSTANCE = new VersionProvider();

    private VersionProvider() {
    }

    public static final SemanticVersion getVersion() {
        return new SemanticVersion(2, 0, 20);
    }
}

/* Stand-in for the IronSource ads SDK's error (see IronSource). */
package com.ironsource.mediationsdk.logger;

/**
 * IronSource's class also has code and message getters.
 */
public final class IronSourceError {
    private final int errorCode;
    private final String errorMessage;

    public IronSourceError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "errorCode:" + errorCode + ", errorMessage:" + errorMessage;
    }
}

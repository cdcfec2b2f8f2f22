package io.grpc.util;

import com.google.common.base.MoreObjects;

import io.grpc.LoadBalancer;
import io.grpc.Status;

/**
 * A ({@link io.grpc.LoadBalancer}) that delegates all its operations to another (inner)
 * {@link io.grpc.LoadBalancer}.
 */
public abstract class a_2 extends LoadBalancer {
    /**
     * Every override forwards to this; returning this instance would make each call recurse
     * forever.
     */
    protected abstract LoadBalancer f();

    @Override
    public void handleNameResolutionError(Status error) {
        f().handleNameResolutionError(error);
    }

    @Override
    public void handleResolvedAddresses(LoadBalancer.ResolvedAddresses resolvedAddresses) {
        f().handleResolvedAddresses(resolvedAddresses);
    }

    @Override
    public void shutdown() {
        f().shutdown();
    }

    /**
     * Wrapping balancers inherit the inner answer for empty address lists.
     */
    @Override
    public boolean canHandleEmptyAddressListFromNameResolution() {
        return f().canHandleEmptyAddressListFromNameResolution();
    }

    @Override
    public String toString() {
        // Calls f() at print time, so it shows the current delegate.
        return MoreObjects.toStringHelper(this)
                .add("delegate", f())
                .toString();
    }
}

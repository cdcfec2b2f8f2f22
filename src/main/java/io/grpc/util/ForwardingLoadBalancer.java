package io.grpc.util;

import com.google.common.base.MoreObjects;

import io.grpc.LoadBalancer;
import io.grpc.Status;

/**
 * A ({@link io.grpc.LoadBalancer}) that delegates all its operations to another (inner)
 * {@link io.grpc.LoadBalancer}.
 */
public abstract class ForwardingLoadBalancer extends LoadBalancer {
    /**
     * Every override forwards to this; returning this instance would make each call recurse
     * forever.
     */
    protected abstract LoadBalancer delegate();

    @Override
    public void handleNameResolutionError(Status error) {
        // Resolution errors reach the inner balancer unchanged and unwrapped.
        delegate().handleNameResolutionError(error);
    }

    /**
     * The addresses and attributes reach the inner balancer exactly as this balancer received
     * them.
     */
    @Override
    public void handleResolvedAddresses(LoadBalancer.ResolvedAddresses resolvedAddresses) {
        delegate().handleResolvedAddresses(resolvedAddresses);
    }

    @Override
    public void shutdown() {
        // Only the inner balancer is shut down. A subclass holding its own resources must override
        // this and release them too.
        delegate().shutdown();
    }

    /**
     * Wrapping balancers inherit the inner answer for empty address lists.
     */
    @Override
    public boolean canHandleEmptyAddressListFromNameResolution() {
        return delegate().canHandleEmptyAddressListFromNameResolution();
    }

    @Override
    public String toString() {
        // Calls delegate() at print time, so it shows the current delegate.
        return MoreObjects.toStringHelper(this)
                .add("delegate", delegate())
                .toString();
    }
}

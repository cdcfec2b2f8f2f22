package io.grpc.util;

import com.google.common.base.MoreObjects;

import io.grpc.ChannelLogger;
import io.grpc.ConnectivityState;
import io.grpc.LoadBalancer;
import io.grpc.SynchronizationContext;

import java.util.concurrent.ScheduledExecutorService;

/*
 * A {@link Helper} class that delegates all its operations to another (inner)
 * {@link Helper}.
 */
public abstract class ForwardingLoadBalancerHelper extends LoadBalancer.Helper {
  /**
   * Each forwarding call invokes delegate() anew, so a subclass may switch the inner helper between
   * calls.
   */
  protected abstract LoadBalancer.Helper delegate();

  @Override
  public void updateBalancingState(ConnectivityState newState, LoadBalancer.SubchannelPicker newPicker) {
    // State and picker reach the inner helper together in a single call.
    delegate().updateBalancingState(newState, newPicker);
  }

  @Override
  public LoadBalancer.Subchannel createSubchannel(LoadBalancer.CreateSubchannelArgs args) {
    // Subchannels come from the inner helper and are not wrapped unless a subclass overrides this.
    return delegate().createSubchannel(args);
  }

  @Override
  public void refreshNameResolution() {
    // A refresh asked for by a wrapped balancer reaches the inner helper as if asked directly.
    delegate().refreshNameResolution();
  }

  @Override
  public SynchronizationContext getSynchronizationContext() {
    // The context is the inner helper's, so tasks run through it are serialized with the inner
    // helper's own work.
    return delegate().getSynchronizationContext();
  }

  @Override
  public ChannelLogger getChannelLogger() {
    // The logger is the inner helper's own; nothing here tags or filters its messages.
    return delegate().getChannelLogger();
  }

  @Override
  public ScheduledExecutorService getScheduledExecutorService() {
    // The executor is shared with the inner helper, not a separate pool.
    return delegate().getScheduledExecutorService();
  }

  @Override
  public String toString() {
    // Calls delegate() at print time, so the string shows the current inner helper.
    return MoreObjects.toStringHelper(this)
        .add("delegate", delegate())
        .toString();
  }
}

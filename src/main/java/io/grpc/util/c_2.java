package io.grpc.util;

import com.google.common.base.MoreObjects;

import io.grpc.LoadBalancer;

import java.util.List;

/*
 * A {@link Subchannel} class that delegates all its operations to another (inner)
 * {@link Subchannel}.
 */
public abstract class c_2 extends LoadBalancer.Subchannel {
  /**
   * Must return the wrapped subchannel; returning this would make every method recurse forever.
   */
  protected abstract LoadBalancer.Subchannel i();

  @Override
  public List getAllAddresses() {
    return i().getAllAddresses();
  }

  @Override
  public io.grpc.Attributes getAttributes() {
    return i().getAttributes();
  }

  @Override
  public Object getInternalSubchannel() {
    return i().getInternalSubchannel();
  }

  @Override
  public void shutdown() {
    i().shutdown();
  }

  @Override
  public void requestConnection() {
    i().requestConnection();
  }

  @Override
  public void start(LoadBalancer.SubchannelStateListener listener) {
    // The listener goes straight to the inner subchannel, so this wrapper does not see state
    // changes.
    i().start(listener);
  }

  @Override
  public void updateAddresses(List addrs) {
    // Updates bypass this wrapper; getAllAddresses then reports the inner subchannel's list.
    i().updateAddresses(addrs);
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper(this)
        .add("delegate", i())
        .toString();
  }
}

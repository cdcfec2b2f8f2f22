/*
 * Abstract LoadBalancer.Subchannel that forwards each shown operation, including start, shutdown
 * and address updates, to the subchannel returned by delegate(). Subclasses supply delegate() and
 * override only the calls they need to change.
 */
package io.grpc.util;

import com.google.common.base.MoreObjects;

import io.grpc.LoadBalancer;

import java.util.List;

/*
 * A {@link Subchannel} class that delegates all its operations to another (inner)
 * {@link Subchannel}.
 */
public abstract class ForwardingSubchannel extends LoadBalancer.Subchannel {
  /**
   * This is called afresh for every forwarded method and for toString, so each call reaches
   * whichever subchannel it returns at that moment.
   */
  protected abstract LoadBalancer.Subchannel delegate();

  @Override
  public List getAllAddresses() {
    return delegate().getAllAddresses();
  }

  @Override
  public io.grpc.Attributes getAttributes() {
    return delegate().getAttributes();
  }

  @Override
  public Object getInternalSubchannel() {
    return delegate().getInternalSubchannel();
  }

  @Override
  public void shutdown() {
    delegate().shutdown();
  }

  @Override
  public void requestConnection() {
    delegate().requestConnection();
  }

  @Override
  public void start(LoadBalancer.SubchannelStateListener listener) {
    delegate().start(listener);
  }

  @Override
  public void updateAddresses(List addrs) {
    delegate().updateAddresses(addrs);
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper(this)
        .add("delegate", delegate())
        .toString();
  }
}

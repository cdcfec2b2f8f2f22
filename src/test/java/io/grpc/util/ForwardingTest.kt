/*
 * Checks that gRPC's ForwardingLoadBalancer, ForwardingLoadBalancerHelper and ForwardingSubchannel
 * pass calls through to the object returned by delegate(). Each test wraps a Mockito mock in an
 * anonymous subclass. Stubbed getters must return the mock's objects by identity, and void calls
 * are verified to reach the mock with the same arguments. The only shared state is the one
 * loopback address group.
 */
package io.grpc.util

import io.grpc.Attributes
import io.grpc.ChannelLogger
import io.grpc.ConnectivityState
import io.grpc.EquivalentAddressGroup
import io.grpc.LoadBalancer
import io.grpc.Status
import io.grpc.SynchronizationContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.mockito.Mockito.mock
import org.mockito.Mockito.verify
import org.mockito.Mockito.`when`
import java.net.InetSocketAddress
import java.util.concurrent.ScheduledExecutorService

class ForwardingTest {
    /**
     * The address is only handed to mocks and builders, so nothing ever connects to it.
     */
    private val addresses = listOf(EquivalentAddressGroup(InetSocketAddress("127.0.0.1", 1)))

    @Test
    fun loadBalancerForwardsEveryCall() {
        val delegate = mock(LoadBalancer::class.java)
        val forwarding = object : ForwardingLoadBalancer() {
            // delegate() is the only member this subclass supplies; every forwarded call goes
            // through it.
            override fun delegate() = delegate
        }
        val resolved = LoadBalancer.ResolvedAddresses.newBuilder().setAddresses(addresses).build()
        forwarding.handleNameResolutionError(Status.UNAVAILABLE)
        forwarding.handleResolvedAddresses(resolved)
        forwarding.shutdown()
        // Stubbing after the void calls is fine, because verify checks afterwards that each call
        // was made.
        `when`(delegate.canHandleEmptyAddressListFromNameResolution()).thenReturn(true)
        assertTrue(forwarding.canHandleEmptyAddressListFromNameResolution())
        verify(delegate).handleNameResolutionError(Status.UNAVAILABLE)
        verify(delegate).handleResolvedAddresses(resolved)
        verify(delegate).shutdown()
        // The forwarding toString names the wrapped object in a delegate= field.
        assertTrue(forwarding.toString().contains("delegate=$delegate"))
    }

    @Test
    fun helperForwardsEveryCall() {
        val delegate = mock(LoadBalancer.Helper::class.java)
        // ForwardingLoadBalancerHelper leaves these two abstract, so a subclass supplies them.
        val forwarding = object : ForwardingLoadBalancerHelper() {
            override fun delegate() = delegate
            override fun createOobChannel(group: EquivalentAddressGroup, authority: String) = throw UnsupportedOperationException()
            override fun getAuthority() = "authority"
        }
        val picker = mock(LoadBalancer.SubchannelPicker::class.java)
        val args = LoadBalancer.CreateSubchannelArgs.newBuilder().setAddresses(addresses).build()
        val subchannel = mock(LoadBalancer.Subchannel::class.java)
        // A context whose uncaught-exception handler does nothing; only its identity is checked.
        val context = SynchronizationContext { _, _ -> }
        val logger = mock(ChannelLogger::class.java)
        val executor = mock(ScheduledExecutorService::class.java)
        `when`(delegate.createSubchannel(args)).thenReturn(subchannel)
        `when`(delegate.synchronizationContext).thenReturn(context)
        `when`(delegate.channelLogger).thenReturn(logger)
        `when`(delegate.scheduledExecutorService).thenReturn(executor)

        forwarding.updateBalancingState(ConnectivityState.READY, picker)
        forwarding.refreshNameResolution()
        // assertSame requires each getter to return the delegate's own object, not an equal one.
        assertSame(subchannel, forwarding.createSubchannel(args))
        assertSame(context, forwarding.synchronizationContext)
        assertSame(logger, forwarding.channelLogger)
        assertSame(executor, forwarding.scheduledExecutorService)
        verify(delegate).updateBalancingState(ConnectivityState.READY, picker)
        verify(delegate).refreshNameResolution()
    }

    @Test
    fun subchannelForwardsEveryCall() {
        val delegate = mock(LoadBalancer.Subchannel::class.java)
        val forwarding = object : ForwardingSubchannel() {
            override fun delegate() = delegate
        }
        val attributes = Attributes.newBuilder().build()
        val internal = Any()
        val listener = mock(LoadBalancer.SubchannelStateListener::class.java)
        `when`(delegate.allAddresses).thenReturn(addresses)
        `when`(delegate.attributes).thenReturn(attributes)
        `when`(delegate.internalSubchannel).thenReturn(internal)

        // assertEquals is enough for the address list, while the attributes and the internal
        // object are checked by identity.
        assertEquals(addresses, forwarding.allAddresses)
        assertSame(attributes, forwarding.attributes)
        assertSame(internal, forwarding.internalSubchannel)
        forwarding.start(listener)
        forwarding.requestConnection()
        forwarding.updateAddresses(addresses)
        forwarding.shutdown()
        verify(delegate).start(listener)
        verify(delegate).requestConnection()
        verify(delegate).updateAddresses(addresses)
        verify(delegate).shutdown()
    }
}

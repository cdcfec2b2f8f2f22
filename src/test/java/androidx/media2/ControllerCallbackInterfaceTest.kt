/*
 * Robolectric tests for the binder stub and proxy of ControllerCallbackInterface. RecordingStub
 * logs each callback as a string. The first test sends calls through the proxy, so their arguments
 * are written into a Parcel and read back by the stub, and then it compares the log. The second
 * test checks what asInterface returns for a local stub and for null.
 */
package androidx.media2

import android.app.PendingIntent
import android.os.Binder
import android.os.Bundle
import android.os.Parcel
import android.os.ResultReceiver
import androidx.media2.session.IMediaSession
import androidx.versionedparcelable.ParcelImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ControllerCallbackInterfaceTest {
    /**
     * Stops Koin after each test so that no global Koin context carries over into the next test.
     */
    @After
    fun tearDown() {
        stopKoin()
    }

    /** Writes down every call that reaches the stub. */
    private class RecordingStub : ControllerCallbackInterface.ControllerCallbackStub() {
        /**
         * One entry per call, in arrival order. The entries quote the arguments that the tests
         * check after the trip through the Parcel.
         */
        val calls = mutableListOf<String>()
        override fun onMediaMetadataChanged(metadata: ParcelImpl?) { calls += "metadata $metadata" }
        override fun onPlaylistMetadataChanged(metadata: ParcelImpl?) { calls += "playlistMetadata" }
        override fun onPlaybackChanged(durationMs: Long, eventTimeMs: Long, speed: Float) { calls += "playback $durationMs $eventTimeMs $speed" }
        override fun onSeekCompleted(seekPositionMs: Long, seekEventTimeMs: Long, playbackPositionMs: Int) { calls += "seek $seekPositionMs $seekEventTimeMs $playbackPositionMs" }
        override fun onBufferedPositionChanged(bufferedPositionMs: Long, eventTimeMs: Long, startPositionMs: Long) { calls += "buffered" }
        override fun onCurrentMediaItemChanged(item: ParcelImpl?, index: Int, duration: Long) { calls += "item $item $index $duration" }
        override fun onPlaylistChanged(playlist: MutableList<ParcelImpl>?, metadata: Bundle?) { calls += "playlist ${playlist?.size} ${metadata?.getString("name")}" }
        override fun onExtrasChanged(extras: Bundle?) { calls += "extras" }
        /**
         * Logs the binder and the scalar arguments; the other objects are left out of the entry.
         */
        override fun onConnected(
            sessionBinder: IMediaSession?, commandGroup: ParcelImpl?, playerState: Int, playerItem: ParcelImpl?,
            eventTimeMs: Long, currentPositionMs: Long, currentPlaybackSpeed: Float, bufferedPositionMs: Long,
            runtimeAttributes: ParcelImpl?, repeatMode: Int, shuffleMode: Int, playlist: MutableList<ParcelImpl>?,
            sessionActivity: PendingIntent?
        ) { calls += "connected $sessionBinder $playerState $eventTimeMs $currentPositionMs $currentPlaybackSpeed $bufferedPositionMs $repeatMode $shuffleMode" }
        override fun onDisconnected() { calls += "disconnected" }
        override fun onPlaybackInfoChanged(playbackInfo: ParcelImpl?) { calls += "playbackInfo" }
        override fun onRepeatModeChanged(repeatMode: Int) { calls += "repeat $repeatMode" }
        override fun onShuffleModeChanged(shuffleMode: Int) { calls += "shuffle $shuffleMode" }
        override fun onSubscriptionResult(resultCode: Int, bundle: Bundle?) { calls += "subscription" }
        override fun onChildrenChanged(parentId: String?, page: Int, pageSize: Int, items: MutableList<ParcelImpl>?, options: Bundle?) { calls += "children" }
        override fun onSearchResults(itemBundleList: MutableList<Bundle>?) { calls += "search" }
        override fun onCustomLayoutChanged(controllerInfo: String?, layoutKind: Int, options: Bundle?) { calls += "layout" }
        override fun onItemsChanged(parentId: String?, page: Int, pageSize: Int, items: MutableList<ParcelImpl>?, options: Bundle?) { calls += "items" }
        override fun onCustomCommand(action: String?, command: Int, extras: Bundle?) { calls += "command" }
        override fun onMediaItemsChanged(items: MutableList<ParcelImpl>?) { calls += "mediaItems" }
        override fun onSessionEvent(request: Bundle?, event: String?, eventArgs: Bundle?) { calls += "event" }
        override fun onMediaItemMetadataChanged(mediaId: String?, mediaItem: ParcelImpl?) { calls += "itemMetadata" }
        override fun onCommandResult(command: ParcelImpl?, result: Bundle?, receiver: ResultReceiver?) { calls += "result" }
    }

    @Test
    fun proxyCallsReachTheStubThroughAParcel() {
        val stub = RecordingStub()
        // A binder of "another process": it only hands the parcels on, so asInterface wraps it in the proxy.
        val remote = object : Binder() {
            // Passing the parcels to the stub's transact lets its dispatch unmarshal them as in a
            // real binder call. In-process transact runs on the caller's thread, so the log order
            // matches the call order.
            override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int) = stub.transact(code, data, reply, flags)
        }
        val proxy = ControllerCallbackInterface.ControllerCallbackStub.asInterface(remote)
        // The proxy keeps the binder it wraps and returns it from asBinder.
        assertSame(remote, proxy.asBinder())

        // Mixed Long, Int and Float arguments check that each is written and read back in the
        // right order and with the right type.
        proxy.onSeekCompleted(1000L, 2000L, 3)
        proxy.onPlaybackChanged(5000L, 6000L, 1.5f)
        proxy.onCurrentMediaItemChanged(null, 2, 9000L)
        // An empty list and a Bundle holding one string check that the list size, 0, and the
        // bundle's contents cross the parcel.
        proxy.onPlaylistChanged(mutableListOf(), Bundle().apply { putString("name", "Queue") })
        // Floats print in Kotlin's form, so 1f logs as 1.0 and 1.5f as 1.5; the null binder stays
        // null.
        proxy.onConnected(null, null, 1, null, 10L, 20L, 1f, 30L, null, 2, 1, null, null)
        proxy.onRepeatModeChanged(2)
        proxy.onDisconnected()

        assertEquals(listOf(
            "seek 1000 2000 3",
            "playback 5000 6000 1.5",
            "item null 2 9000",
            "playlist 0 Queue",
            "connected null 1 10 20 1.0 30 2 1",
            "repeat 2",
            "disconnected"
        ), stub.calls)
    }

    @Test
    fun asInterfaceGivesTheLocalStubItselfAndNullForNoBinder() {
        val stub = RecordingStub()
        // A stub asked about itself finds its own local interface and returns itself, with no
        // proxy.
        assertSame(stub, ControllerCallbackInterface.ControllerCallbackStub.asInterface(stub))
        // A null binder gives null rather than a proxy.
        assertNull(ControllerCallbackInterface.ControllerCallbackStub.asInterface(null))
    }
}

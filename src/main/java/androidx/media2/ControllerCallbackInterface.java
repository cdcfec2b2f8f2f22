/*
 * Defines the callbacks a media session delivers to a controller over Binder, along with the
 * receiving stub and the sending proxy. A caller turns a binder into this interface with
 * asInterface, which gives back the local object when it lives in the same process and otherwise a
 * proxy. The proxy's sending methods write the interface token and then the arguments into a
 * Parcel and fire a one-way transaction tagged with a per-method code. On the receiving side,
 * onTransact checks the token, reads the fields back in the same order and calls the matching
 * abstract method that a subclass implements. The transaction constants and the per-method field
 * order form the contract shared by both sides, with nullable objects carried behind an int marker
 * of 1 for present and 0 for null.
 */
package androidx.media2;

import android.app.PendingIntent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.ResultReceiver;

import androidx.versionedparcelable.ParcelImpl;

import java.util.List;

/**
 * Binder interface of the media controller (androidx.media2.IMediaController2).
 */
public interface ControllerCallbackInterface extends IInterface {

    /**
     * Binder-side stub that unpacks incoming transactions and dispatches them to the
     * interface methods.
     */
    public abstract static class ControllerCallbackStub extends Binder
            implements ControllerCallbackInterface {
        /**
         * Interface token the proxy writes before any argument and the stub checks with
         * enforceInterface. It is also the name returned for INTERFACE_TRANSACTION and the key
         * attachInterface registers this object under, so both ends must use the same string.
         */
        private static final String DESCRIPTOR = "androidx.media2.IMediaController2";

        /**
         * Registers this object under DESCRIPTOR so that queryLocalInterface on this binder
         * returns the object itself within the same process. That is what lets asInterface skip
         * the proxy for local callers.
         */
        public ControllerCallbackStub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder yields null, a binder living in this process yields the object registered
         * under DESCRIPTOR, and any other binder yields a new ControllerCallbackProxy that
         * marshals each call into a transaction.
         */
        public static ControllerCallbackInterface asInterface(IBinder obj) {
            if (obj == null) return null;

            // Returns the object registered by attachInterface only when the binder is local and
            // was attached with this descriptor. For a binder belonging to another process it
            // returns null, which sends control to the proxy branch below.
            IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
            // asInterface can be called by both local process and cross-process.
            // Return iInterface if it's local (same process) or ControllerCallbackProxy if
            // it's cross-process (different process).
            if (iInterface != null && iInterface instanceof ControllerCallbackInterface) {
                // Local path: calls go straight to the implementation as ordinary Java calls, with
                // no Parcel built.
                return (ControllerCallbackInterface) iInterface;
            }
            // Remote path: a fresh proxy wrapping the binder is created on every call that reaches
            // this line.
            return new ControllerCallbackProxy(obj);
        }

        /**
         * The stub is itself the Binder, so it returns itself. The proxy instead returns the
         * remote binder it wraps.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Dispatches an incoming transaction by its code. Parcel reads are positional, so every
         * case must read fields in exactly the order the matching proxy method wrote them; one
         * misplaced read shifts all later ones. Handled codes return true. Only
         * INTERFACE_TRANSACTION writes to reply, since the proxy sends its calls one-way with a
         * null reply.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query. No interface token precedes this
                // request, so enforceInterface is not called here.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onMediaMetadataChanged:
                    // Consumes and checks the leading interface token. A parcel written under
                    // another descriptor makes this throw instead of misreading the fields that
                    // follow.
                    data.enforceInterface(DESCRIPTOR);
                    ParcelImpl metadataImpl = null;
                    // Presence marker: the proxy writes 1 before a non-null object and 0 for null.
                    // For example, a null metadata arrives as the token followed by the single int
                    // 0, so this test fails, metadataImpl stays null and nothing more is read.
                    if (data.readInt() != 0) {
                        metadataImpl = ParcelImpl.CREATOR.createFromParcel(data);
                    }
                    onMediaMetadataChanged(metadataImpl);
                    return true;
                case TRANSACTION_onSeekCompleted:
                    data.enforceInterface(DESCRIPTOR);
                    // The read order long, long, int mirrors the proxy's writeLong, writeLong,
                    // writeInt in onSeekCompleted.
                    long seekPosition = data.readLong();
                    long eventTimeMs = data.readLong();
                    int positionMs = data.readInt();
                    onSeekCompleted(seekPosition, eventTimeMs, positionMs);
                    return true;
                case TRANSACTION_onPlaybackChanged:
                    data.enforceInterface(DESCRIPTOR);
                    long playbackPositionMs = data.readLong();
                    // eventTimeMs was declared in the previous case. All cases of one switch share
                    // a single block scope, so later cases assign it rather than declare it again.
                    eventTimeMs = data.readLong();
                    float playbackSpeed = data.readFloat();
                    onPlaybackChanged(playbackPositionMs, eventTimeMs, playbackSpeed);
                    return true;
                case TRANSACTION_onCurrentMediaItemChanged:
                    data.enforceInterface(DESCRIPTOR);
                    ParcelImpl itemImpl = null;
                    if (data.readInt() != 0) {
                        itemImpl = ParcelImpl.CREATOR.createFromParcel(data);
                    }
                    // index and duration follow the item's marker and, when it is 1, the item's
                    // body. They sit at the right position only because the marker and body were
                    // consumed first.
                    int index = data.readInt();
                    long duration = data.readLong();
                    onCurrentMediaItemChanged(itemImpl, index, duration);
                    return true;
                case TRANSACTION_onPlaylistChanged:
                    data.enforceInterface(DESCRIPTOR);
                    // createTypedArrayList reads the count written by writeTypedList, then each
                    // element behind its own presence marker. A count of -1, which writeTypedList
                    // writes for a null list, yields null.
                    List<ParcelImpl> playlistImpl = data.createTypedArrayList(ParcelImpl.CREATOR);
                    Bundle playlistMetadataBundle = null;
                    if (data.readInt() != 0) {
                        // The Bundle's marker follows the list, matching the proxy's
                        // onPlaylistChanged, which writes the list first.
                        playlistMetadataBundle = Bundle.CREATOR.createFromParcel(data);
                    }
                    onPlaylistChanged(playlistImpl, playlistMetadataBundle);
                    return true;
                case TRANSACTION_onExtrasChanged:
                    data.enforceInterface(DESCRIPTOR);
                    Bundle extras = null;
                    if (data.readInt() != 0) {
                        extras = Bundle.CREATOR.createFromParcel(data);
                    }
                    onExtrasChanged(extras);
                    return true;
                case TRANSACTION_onPlaybackInfoChanged:
                    data.enforceInterface(DESCRIPTOR);
                    ParcelImpl playbackInfoImpl = null;
                    if (data.readInt() != 0) {
                        playbackInfoImpl = ParcelImpl.CREATOR.createFromParcel(data);
                    }
                    onPlaybackInfoChanged(playbackInfoImpl);
                    return true;
                case TRANSACTION_onRepeatModeChanged:
                    data.enforceInterface(DESCRIPTOR);
                    int repeatMode = data.readInt();
                    onRepeatModeChanged(repeatMode);
                    return true;
                case TRANSACTION_onShuffleModeChanged:
                    data.enforceInterface(DESCRIPTOR);
                    int shuffleMode = data.readInt();
                    onShuffleModeChanged(shuffleMode);
                    return true;
                case TRANSACTION_onBufferedPositionChanged:
                    data.enforceInterface(DESCRIPTOR);
                    long bufferedPositionMs = data.readLong();
                    long bufferedEventTimeMs = data.readLong();
                    long startPositionMs = data.readLong();
                    onBufferedPositionChanged(bufferedPositionMs, bufferedEventTimeMs, startPositionMs);
                    return true;
                case TRANSACTION_onSearchResults:
                    data.enforceInterface(DESCRIPTOR);
                    List<Bundle> itemBundleList = data.createTypedArrayList(Bundle.CREATOR);
                    onSearchResults(itemBundleList);
                    return true;
                case TRANSACTION_onSubscriptionResult:
                    data.enforceInterface(DESCRIPTOR);
                    int resultCode = data.readInt();
                    Bundle subscriptionResultBundle = null;
                    if (data.readInt() != 0) {
                        subscriptionResultBundle = Bundle.CREATOR.createFromParcel(data);
                    }
                    onSubscriptionResult(resultCode, subscriptionResultBundle);
                    return true;
                case TRANSACTION_onConnected:
                    data.enforceInterface(DESCRIPTOR);
                    // readStrongBinder returns the binder the session wrote.
                    // IMediaSession.Stub.asInterface then wraps it as a session interface for the
                    // controller to call back into.
                    androidx.media2.session.IMediaSession sessionBinder =
                            androidx.media2.session.IMediaSession.Stub.asInterface(
                                    data.readStrongBinder());
                    ParcelImpl commandGroupImpl = null;
                    if (data.readInt() != 0) {
                        commandGroupImpl = ParcelImpl.CREATOR.createFromParcel(data);
                    }
                    int playerState = data.readInt();
                    ParcelImpl currentMediaItemImpl = null;
                    if (data.readInt() != 0) {
                        currentMediaItemImpl = ParcelImpl.CREATOR.createFromParcel(data);
                    }
                    // Event time is read before the current position, matching the proxy's
                    // onConnected, which writes eventTimeMs before currentPositionMs.
                    long positionEventTimeMs = data.readLong();
                    long currentPositionMs = data.readLong();
                    // playbackSpeed and bufferedPositionMs, like repeatMode and shuffleMode below,
                    // reuse variables declared in earlier cases of the same switch scope.
                    playbackSpeed = data.readFloat();
                    bufferedPositionMs = data.readLong();
                    ParcelImpl runtimeAttributesImpl = null;
                    if (data.readInt() != 0) {
                        runtimeAttributesImpl = ParcelImpl.CREATOR.createFromParcel(data);
                    }
                    repeatMode = data.readInt();
                    shuffleMode = data.readInt();
                    // The playlist sits between the shuffle mode and the session activity marker,
                    // the same place the proxy writes it.
                    List<ParcelImpl> connectedPlaylistImpl =
                            data.createTypedArrayList(ParcelImpl.CREATOR);
                    PendingIntent sessionActivity = null;
                    if (data.readInt() != 0) {
                        sessionActivity = PendingIntent.CREATOR.createFromParcel(data);
                    }
                    // Thirteen values, read in the proxy's order, are passed on unchanged. Any
                    // object argument that arrives null here had a 0 marker on the wire.
                    onConnected(sessionBinder, commandGroupImpl, playerState, currentMediaItemImpl,
                            positionEventTimeMs, currentPositionMs, playbackSpeed, bufferedPositionMs,
                            runtimeAttributesImpl, repeatMode, shuffleMode, connectedPlaylistImpl,
                            sessionActivity);
                    return true;
                case TRANSACTION_onDisconnected:
                    data.enforceInterface(DESCRIPTOR);
                    // Carries nothing beyond the token, so only the transaction code tells this
                    // call apart.
                    onDisconnected();
                    return true;
                case TRANSACTION_onPlaylistMetadataChanged:
                    data.enforceInterface(DESCRIPTOR);
                    ParcelImpl playlistMetadataImpl = null;
                    if (data.readInt() != 0) {
                        playlistMetadataImpl = ParcelImpl.CREATOR.createFromParcel(data);
                    }
                    onPlaylistMetadataChanged(playlistMetadataImpl);
                    return true;
                case TRANSACTION_onMediaItemsChanged:
                    data.enforceInterface(DESCRIPTOR);
                    List<ParcelImpl> mediaItemsImpl = data.createTypedArrayList(ParcelImpl.CREATOR);
                    onMediaItemsChanged(mediaItemsImpl);
                    return true;
                case TRANSACTION_onSessionEvent:
                    data.enforceInterface(DESCRIPTOR);
                    // Here the connection-request Bundle's marker comes before the event string,
                    // then the eventArgs marker follows, matching the proxy's onSessionEvent.
                    Bundle connectionRequestBundle = null;
                    if (data.readInt() != 0) {
                        connectionRequestBundle = Bundle.CREATOR.createFromParcel(data);
                    }
                    // readString gives null when the sender wrote a null string.
                    String event = data.readString();
                    Bundle eventArgs = null;
                    if (data.readInt() != 0) {
                        eventArgs = Bundle.CREATOR.createFromParcel(data);
                    }
                    onSessionEvent(connectionRequestBundle, event, eventArgs);
                    return true;
                case TRANSACTION_onMediaItemMetadataChanged:
                    data.enforceInterface(DESCRIPTOR);
                    // The media id string precedes the item marker, the reverse of the
                    // Bundle-first order in the onSessionEvent case above.
                    String mediaId = data.readString();
                    ParcelImpl mediaItemImpl = null;
                    if (data.readInt() != 0) {
                        mediaItemImpl = ParcelImpl.CREATOR.createFromParcel(data);
                    }
                    onMediaItemMetadataChanged(mediaId, mediaItemImpl);
                    return true;
                case TRANSACTION_onCommandResult:
                    data.enforceInterface(DESCRIPTOR);
                    // Uses the same presence-marker rule as the other cases, written as
                    // conditional expressions. The three objects are read in the order command,
                    // result, receiver.
                    ParcelImpl commandImpl = data.readInt() != 0
                            ? ParcelImpl.CREATOR.createFromParcel(data) : null;
                    Bundle result = data.readInt() != 0
                            ? Bundle.CREATOR.createFromParcel(data) : null;
                    ResultReceiver actionResultReceiver = data.readInt() != 0
                            ? ResultReceiver.CREATOR.createFromParcel(data) : null;
                    onCommandResult(commandImpl, result, actionResultReceiver);
                    return true;
                case TRANSACTION_onCustomCommand:
                    data.enforceInterface(DESCRIPTOR);
                    String customCommandAction = data.readString();
                    int commandCode = data.readInt();
                    Bundle customCommandExtras = null;
                    if (data.readInt() != 0) {
                        customCommandExtras = Bundle.CREATOR.createFromParcel(data);
                    }
                    onCustomCommand(customCommandAction, commandCode, customCommandExtras);
                    return true;
                case TRANSACTION_onItemsChanged:
                    data.enforceInterface(DESCRIPTOR);
                    // The layout is string, int, int, typed list, then a marked Bundle. The
                    // onChildrenChanged case below reads the same layout, and the proxy's
                    // onItemsChanged writes it in this order.
                    String parentId = data.readString();
                    int page = data.readInt();
                    int pageSize = data.readInt();
                    List<ParcelImpl> itemsList = data.createTypedArrayList(ParcelImpl.CREATOR);
                    Bundle options = null;
                    if (data.readInt() != 0) {
                        options = Bundle.CREATOR.createFromParcel(data);
                    }
                    onItemsChanged(parentId, page, pageSize, itemsList, options);
                    return true;
                case TRANSACTION_onCustomLayoutChanged:
                    data.enforceInterface(DESCRIPTOR);
                    String controllerInfo = data.readString();
                    int layoutKind = data.readInt();
                    Bundle optionsForLayout = null;
                    if (data.readInt() != 0) {
                        optionsForLayout = Bundle.CREATOR.createFromParcel(data);
                    }
                    onCustomLayoutChanged(controllerInfo, layoutKind, optionsForLayout);
                    return true;
                case TRANSACTION_onChildrenChanged:
                    data.enforceInterface(DESCRIPTOR);
                    String parentIdForSubscription = data.readString();
                    int pageForSubscription = data.readInt();
                    int pageSizeForSubscription = data.readInt();
                    List<ParcelImpl> itemsListForSubscription =
                            data.createTypedArrayList(ParcelImpl.CREATOR);
                    Bundle optionsForSubscription = null;
                    if (data.readInt() != 0) {
                        optionsForSubscription = Bundle.CREATOR.createFromParcel(data);
                    }
                    onChildrenChanged(parentIdForSubscription, pageForSubscription,
                            pageSizeForSubscription, itemsListForSubscription,
                            optionsForSubscription);
                    return true;
            }
            // Codes not matched above fall back to Binder's default handling, which returns false
            // for codes it does not recognise.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Sender-side implementation used when the callback object lives in another process. It
         * keeps no state besides the remote binder. Its sending methods build a new Parcel for
         * each call and issue a one-way transact with the matching code.
         */
        private static class ControllerCallbackProxy implements ControllerCallbackInterface {
            /**
             * Target of every transact; set once in the constructor and also handed back by
             * asBinder.
             */
            private IBinder mRemote;

            ControllerCallbackProxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onDisconnected() throws RemoteException {
                // Parcel.obtain takes a parcel from the platform pool. The finally block returns
                // it with recycle even when transact throws, and the parcel must not be touched
                // after that.
                Parcel data = Parcel.obtain();
                try {
                    // Must be written first, because the stub's enforceInterface reads this token
                    // before any argument.
                    data.writeInterfaceToken(DESCRIPTOR);
                    // With FLAG_ONEWAY, transact returns without waiting for the remote method to
                    // run, so the reply parcel is null and no result or remote exception comes
                    // back. A transport failure can still surface as RemoteException, which passes
                    // out after the finally block runs.
                    mRemote.transact(TRANSACTION_onDisconnected, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onMediaItemsChanged(List<ParcelImpl> items) {
            }

            @Override
            public void onMediaMetadataChanged(ParcelImpl metadata) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);

                    // Writes 1 and then the object, or only 0, so the stub's readInt can restore a
                    // null metadata as null.
                    if (metadata != null) {
                        data.writeInt(1);
                        metadata.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_onMediaMetadataChanged, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onPlaylistMetadataChanged(ParcelImpl parcelImplForPlaylistMetadata) {
            }

            @Override
            public void onBufferedPositionChanged(long bufferedPositionMs, long eventTimeMs,
                    long startPositionMs) {
            }

            @Override
            public void onSeekCompleted(long seekPositionMs, long seekEventTimeMs,
                    int playbackPositionMs) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The sequence long, long, int is exactly what the stub's onSeekCompleted case
                    // reads back, in that order.
                    data.writeLong(seekPositionMs);
                    data.writeLong(seekEventTimeMs);
                    data.writeInt(playbackPositionMs);
                    mRemote.transact(TRANSACTION_onSeekCompleted, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onPlaybackChanged(long durationMs, long eventTimeMs, float speed)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The stub reads these back as long, long, float in the same order and passes
                    // them to its onPlaybackChanged.
                    data.writeLong(durationMs);
                    data.writeLong(eventTimeMs);
                    data.writeFloat(speed);
                    mRemote.transact(TRANSACTION_onPlaybackChanged, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onCurrentMediaItemChanged(ParcelImpl item, int index, long duration)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);

                    // The item's marker and body go before index and duration, the order the stub
                    // reads them.
                    if (item != null) {
                        data.writeInt(1);
                        item.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeInt(index);
                    data.writeLong(duration);
                    mRemote.transact(TRANSACTION_onCurrentMediaItemChanged, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onPlaylistChanged(List<ParcelImpl> playlist, Bundle metadata)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // writeTypedList writes the element count, or -1 for a null list, then each
                    // element behind its own marker. The stub rebuilds the list with
                    // createTypedArrayList.
                    data.writeTypedList(playlist);

                    // The Bundle's marker is written after the list so it lines up with the stub,
                    // which reads the list first.
                    if (metadata != null) {
                        data.writeInt(1);
                        metadata.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_onPlaylistChanged, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onConnected(androidx.media2.session.IMediaSession sessionBinder, ParcelImpl commandGroup,
                    int playerState, ParcelImpl playerItem, long eventTimeMs,
                    long currentPositionMs, float currentPlaybackSpeed,
                    long bufferedPositionMs, ParcelImpl parcelImplForRuntimeAttributes,
                    int repeatMode, int shuffleMode, List<ParcelImpl> playlist,
                    PendingIntent sessionActivity) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null session writes a null binder, which the stub then receives from
                    // readStrongBinder.
                    data.writeStrongBinder(sessionBinder != null ? sessionBinder.asBinder() : null);

                    if (commandGroup != null) {
                        data.writeInt(1);
                        commandGroup.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    // Plain ints, longs and floats carry no marker; only the nullable objects get
                    // the 1 or 0 prefix.
                    data.writeInt(playerState);

                    if (playerItem != null) {
                        data.writeInt(1);
                        playerItem.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Event time goes before the current position, the order the stub's
                    // onConnected case reads them.
                    data.writeLong(eventTimeMs);
                    data.writeLong(currentPositionMs);
                    data.writeFloat(currentPlaybackSpeed);
                    data.writeLong(bufferedPositionMs);

                    if (parcelImplForRuntimeAttributes != null) {
                        data.writeInt(1);
                        parcelImplForRuntimeAttributes.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeInt(repeatMode);
                    data.writeInt(shuffleMode);
                    // The playlist goes after both mode ints and before the session activity
                    // marker.
                    data.writeTypedList(playlist);
                    if (sessionActivity != null) {
                        data.writeInt(1);
                        sessionActivity.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // The whole connection state travels in this one transaction, under the code
                    // the stub matches to its onConnected case.
                    mRemote.transact(TRANSACTION_onConnected, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onPlaybackInfoChanged(ParcelImpl playbackInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);

                    // A null playbackInfo is sent as the lone 0 marker and arrives at the stub as
                    // null.
                    if (playbackInfo != null) {
                        data.writeInt(1);
                        playbackInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_onPlaybackInfoChanged, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A single int with no marker, read back by the stub's onRepeatModeChanged
                    // case with one readInt.
                    data.writeInt(repeatMode);
                    mRemote.transact(TRANSACTION_onRepeatModeChanged, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onShuffleModeChanged(int shuffleMode) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(shuffleMode);
                    mRemote.transact(TRANSACTION_onShuffleModeChanged, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onSubscriptionResult(
                    int resultCode, Bundle subscriptionResultBundle) {
            }

            @Override
            public void onChildrenChanged(String parentId, int pageForSubscription,
                    int pageSizeForSubscription, List<ParcelImpl> items,
                    Bundle subscriptionOptions) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);

                    // parentId, the two ints, the list and the marked Bundle, in this order, are
                    // what the stub's onChildrenChanged case reads. writeString carries a null
                    // parentId as null.
                    data.writeString(parentId);
                    data.writeInt(pageForSubscription);
                    data.writeInt(pageSizeForSubscription);
                    data.writeTypedList(items);

                    if (subscriptionOptions != null) {
                        data.writeInt(1);
                        subscriptionOptions.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_onChildrenChanged, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onSearchResults(List<Bundle> itemBundleList) {
            }

            @Override
            public void onCustomLayoutChanged(String controllerInfo, int layoutKind,
                    Bundle optionsForLayout) {
            }

            @Override
            public void onItemsChanged(String parentId, int pageForSubscription,
                    int pageSizeForSubscription, List<ParcelImpl> items,
                    Bundle subscriptionOptions) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);

                    // Same layout as onChildrenChanged, but sent under TRANSACTION_onItemsChanged,
                    // so the stub routes it to onItemsChanged.
                    data.writeString(parentId);
                    data.writeInt(pageForSubscription);
                    data.writeInt(pageSizeForSubscription);
                    data.writeTypedList(items);

                    if (subscriptionOptions != null) {
                        data.writeInt(1);
                        subscriptionOptions.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_onItemsChanged, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onCustomCommand(String action, int command, Bundle extras) {
            }

            @Override
            public void onSessionEvent(Bundle connectionRequestBundle, String event,
                    Bundle eventArgs) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The connection-request Bundle's marker and body come before the event
                    // string, then the eventArgs marker, matching the stub's onSessionEvent case.
                    if (connectionRequestBundle != null) {
                        data.writeInt(1);
                        connectionRequestBundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeString(event);
                    if (eventArgs != null) {
                        data.writeInt(1);
                        eventArgs.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_onSessionEvent, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onMediaItemMetadataChanged(String mediaId, ParcelImpl mediaItemImpl)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);


                    // The media id string is written before the item marker, the order the stub's
                    // onMediaItemMetadataChanged case reads.
                    data.writeString(mediaId);
                    if (mediaItemImpl != null) {
                        data.writeInt(1);
                        mediaItemImpl.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Also sent one-way, so the caller learns nothing about how the receiver
                    // handled it.
                    mRemote.transact(TRANSACTION_onMediaItemMetadataChanged, data, null,
                            FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onExtrasChanged(Bundle extras) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);

                    // A null extras sends only the 0 marker, which the stub turns back into a null
                    // Bundle.
                    if (extras != null) {
                        data.writeInt(1);
                        extras.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_onExtrasChanged, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onCommandResult(ParcelImpl command, Bundle result,
                    ResultReceiver actionResultReceiver) {
            }
        }

        /**
         * Transaction codes shared by proxy and stub, offset from IBinder.FIRST_CALL_TRANSACTION
         * so they stay clear of reserved framework codes such as INTERFACE_TRANSACTION.
         * FIRST_CALL_TRANSACTION is 1, so this code is 1. Both ends must agree on each value, or
         * calls land in the wrong case.
         */
        static final int TRANSACTION_onMediaMetadataChanged =
                IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onSeekCompleted =
                IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onPlaybackChanged =
                IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onCurrentMediaItemChanged =
                IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_onPlaylistChanged =
                IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_onExtrasChanged =
                IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_onPlaybackInfoChanged =
                IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_onRepeatModeChanged =
                IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_onShuffleModeChanged =
                IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_onBufferedPositionChanged =
                IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_onSubscriptionResult =
                IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_onSearchResults =
                IBinder.FIRST_CALL_TRANSACTION + 11;
        /**
         * Offset 12 gives code 13 on the wire, the value the stub's onConnected case matches.
         */
        static final int TRANSACTION_onConnected =
                IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_onDisconnected =
                IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_onMediaItemsChanged =
                IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_onPlaylistMetadataChanged =
                IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_onCommandResult =
                IBinder.FIRST_CALL_TRANSACTION + 16;
        static final int TRANSACTION_onSessionEvent =
                IBinder.FIRST_CALL_TRANSACTION + 17;
        static final int TRANSACTION_onMediaItemMetadataChanged =
                IBinder.FIRST_CALL_TRANSACTION + 18;
        static final int TRANSACTION_onCustomCommand =
                IBinder.FIRST_CALL_TRANSACTION + 19;
        static final int TRANSACTION_onItemsChanged =
                IBinder.FIRST_CALL_TRANSACTION + 20;
        static final int TRANSACTION_onCustomLayoutChanged =
                IBinder.FIRST_CALL_TRANSACTION + 21;
        /**
         * Highest offset, 22. The codes must stay distinct because they label cases of a single
         * switch, where duplicate constants do not compile.
         */
        static final int TRANSACTION_onChildrenChanged =
                IBinder.FIRST_CALL_TRANSACTION + 22;
    }

    /**
     * Receives the parceled metadata, or null when the sender's marker was 0. Through the proxy it
     * can throw RemoteException if the transaction cannot be delivered.
     */
    void onMediaMetadataChanged(ParcelImpl metadata) throws RemoteException;

    /**
     * Declared without RemoteException, so no implementation can let that checked exception escape
     * from it.
     */
    void onPlaylistMetadataChanged(ParcelImpl parcelImplForPlaylistMetadata);

    /**
     * The stub passes the two longs and the float in the order they were received.
     */
    void onPlaybackChanged(long durationMs, long eventTimeMs, float speed) throws RemoteException;

    void onSeekCompleted(long seekPositionMs, long seekEventTimeMs, int playbackPositionMs)
            throws RemoteException;

    void onBufferedPositionChanged(
            long bufferedPositionMs, long eventTimeMs, long startPositionMs);

    void onCurrentMediaItemChanged(ParcelImpl item, int index, long duration)
            throws RemoteException;

    void onPlaylistChanged(List<ParcelImpl> playlist, Bundle metadata)
            throws RemoteException;

    void onExtrasChanged(Bundle extras) throws RemoteException;

    /**
     * Delivers the session's full state in one call. Any of the object arguments may be null when
     * its marker on the wire was 0.
     */
    void onConnected(androidx.media2.session.IMediaSession sessionBinder, ParcelImpl commandGroup,
                     int playerState, ParcelImpl playerItem, long eventTimeMs,
                     long currentPositionMs, float currentPlaybackSpeed,
                     long bufferedPositionMs, ParcelImpl runtimeAttributes,
                     int repeatMode, int shuffleMode, List<ParcelImpl> playlist,
                     PendingIntent sessionActivity)
            throws RemoteException;

    /**
     * Carries no data; only the transaction code distinguishes it.
     */
    void onDisconnected() throws RemoteException;

    void onPlaybackInfoChanged(ParcelImpl playbackInfo) throws RemoteException;

    void onRepeatModeChanged(int repeatMode) throws RemoteException;

    void onShuffleModeChanged(int shuffleMode) throws RemoteException;

    void onSubscriptionResult(
            int resultCode, Bundle subscriptionResultBundle);

    /**
     * The page values and the list are passed on as received; the stub does no range check on
     * pageForSubscription or pageSizeForSubscription.
     */
    void onChildrenChanged(String parentId, int pageForSubscription,
                           int pageSizeForSubscription, List<ParcelImpl> items,
                           Bundle subscriptionOptions)
            throws RemoteException;

    void onSearchResults(List<Bundle> itemBundleList);

    void onCustomLayoutChanged(String controllerInfo, int layoutKind,
            Bundle optionsForLayout);

    void onItemsChanged(String parentId, int pageForSubscription,
                        int pageSizeForSubscription, List<ParcelImpl> items,
                        Bundle subscriptionOptions)
            throws RemoteException;

    void onCustomCommand(String action, int command, Bundle extras);

    void onMediaItemsChanged(List<ParcelImpl> items);

    void onSessionEvent(Bundle connectionRequestBundle, String event, Bundle eventArgs)
            throws RemoteException;

    /**
     * mediaId may be null if the sender wrote a null string.
     */
    void onMediaItemMetadataChanged(String mediaId, ParcelImpl mediaItemImpl)
            throws RemoteException;

    void onCommandResult(
            ParcelImpl command, Bundle result, ResultReceiver actionResultReceiver);
}

/*
 * Keeps a Playlist and shows its name and song count in a row. setPlaylist, also reached through
 * setVariable, stores the value, marks a dirty bit under the object's lock and asks for a rebind.
 * executeBindings later takes and clears the flags under the same lock and writes both texts. The
 * object's own monitor guards mDirtyFlags throughout.
 */
package com.priratia.music.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.priratia.music.BR;
import com.priratia.music.R;
import com.priratia.music.models.Playlist;

/**
 * Binds a playlist row: name and plural song count.
 */
@SuppressWarnings("unchecked")
public class PlaylistItemBindingImpl extends PlaylistItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final LinearLayout layoutContainer;
    @NonNull
    private final TextView tvPlaylistName;
    @NonNull
    private final TextView tvSongCount;

    public PlaylistItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three views are collected from the root, in the order the private constructor unpacks
        // them: container, name, count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private PlaylistItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.layoutContainer = (LinearLayout) bindings[0];
        this.layoutContainer.setTag(null);
        this.tvPlaylistName = (TextView) bindings[1];
        this.tvPlaylistName.setTag(null);
        this.tvSongCount = (TextView) bindings[2];
        this.tvSongCount.setTag(null);
        setRootTag(root);
        // Marks everything dirty, so the first executeBindings writes the texts even before a
        // playlist is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, yet a pending playlist bit is still covered,
                // because executeBindings tests both bits together.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only BR.playlist is accepted; any other id returns false and leaves the binding
        // unchanged.
        if (BR.playlist == variableId) {
            setPlaylist((Playlist) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setPlaylist(@Nullable Playlist Playlist) {
        this.mPlaylist = Playlist;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.playlist);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Playlist playlist = mPlaylist;
        String playlistName = null;
        String songCountText = null;
        // The 0x3 mask selects either bit, so a newly set playlist or a full invalidation both
        // recompute the texts.
        if ((dirtyFlags & 0x3L) != 0) {
                int playlistSongCount = 0;
                // A null playlist leaves the name null and the count 0, so the name view is
                // cleared and the count shows the plural form for 0.
                if (playlist != null) {
                    // read playlist.songCount
                    playlistSongCount = playlist.getSongCount();
                    // read playlist.name
                    playlistName = playlist.getName();
                }
                // The count is both the plural selector and the format argument; for example, 5
                // picks the quantity form for 5 and also fills in 5.
                songCountText = tvSongCount.getResources().getQuantityString(R.plurals.number_songs, playlistSongCount, Integer.valueOf(playlistSongCount));
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.tvPlaylistName, playlistName);
            TextViewBindingAdapter.setText(this.tvSongCount, songCountText);
        }
    }
    // dirty flags: 0x1 playlist set, 0x2 invalidate all
    private long mDirtyFlags = 0xffffffffffffffffL;
}

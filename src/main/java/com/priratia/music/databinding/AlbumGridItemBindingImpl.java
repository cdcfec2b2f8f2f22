/*
 * Binds one Album to a grid cell. setAlbum stores the album, sets a dirty bit and asks for a
 * rebind. executeBindings later reads artist, title and id and pushes them into the two text views
 * and the cover loader. mDirtyFlags, guarded by synchronized(this), is the state that setters and
 * the rebind share.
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

import com.priratia.music.BR;
import com.priratia.music.models.Album;
import com.priratia.music.network.models.ArtworkSize;
import com.priratia.music.ui.bindings.LastFmImageBindingsKt;
import com.priratia.music.ui.widgets.SquareImageView;

@SuppressWarnings("unchecked")
public class AlbumGridItemBindingImpl extends AlbumGridItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final TextView tvArtist;

    public AlbumGridItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four is the size of the array mapBindings fills by layout tag: 0 container, 1 cover, 2
        // title, 3 artist, matching the casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private AlbumGridItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means nothing observable is watched, so onFieldChange never
        // asks for a rebind.
        super(bindingComponent, root, 0
            , (SquareImageView) bindings[1]
            , (TextView) bindings[2]
            , (LinearLayout) bindings[0]
            );
        this.ivCover.setTag(null);
        this.tvTitle.setTag(null);
        this.tvArtist = (TextView) bindings[3];
        this.tvArtist.setTag(null);
        this.layoutContainer.setTag(null);
        setRootTag(root);
        // Replaces the all-ones start value of mDirtyFlags with 0x2 and schedules the first
        // rebind, so the cell fills even if setAlbum is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment, not OR: 0x2 alone still passes the 0x3 test in executeBindings, so
                // all three views are rewritten.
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
    public void setAlbum(@Nullable Album Album) {
        this.mAlbum = Album;
        synchronized(this) {
            // OR keeps a pending invalidate: 0x2 | 0x1 gives 0x3, so a full rebind is not lost.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.album);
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
            // Snapshot and clear happen in one locked step, so a setAlbum during this pass sets a
            // fresh bit for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Album album = mAlbum;
        String albumArtist = null;
        long albumId = 0L;
        String albumTitle = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // With a null album, the null texts and id 0 are still pushed below, blanking the
                // texts.
                if (album != null) {
                    // read album.artist
                    albumArtist = album.getArtist();
                    // read album.id
                    albumId = album.getId();
                    // read album.title
                    albumTitle = album.getTitle();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The cover is requested with artist, title, ArtworkSize.LARGE and the album id.
            LastFmImageBindingsKt.loadAlbumImage(this.ivCover, albumArtist, albumTitle, ArtworkSize.LARGE, albumId);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, albumTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvArtist, albumArtist);
        }
    }
    // dirty flags: 0x1 album set, 0x2 invalidate all
    private long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        // Any id other than BR.album returns false; a value that is not an Album throws
        // ClassCastException at the cast.
        boolean variableSet = true;
        if (com.priratia.music.BR.album == variableId) {
            setAlbum((com.priratia.music.models.Album) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}

/*
 * Keeps one album row in step with its Album. setAlbum records the album and marks bit 0x1 before
 * requesting a rebind. executeBindings then reads id, title and artist once and writes them to the
 * title and artist text views and the cover loader. Setters and the rebind meet only in
 * mDirtyFlags, which every access locks on this.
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
public class AlbumItemBindingImpl extends AlbumItemBinding {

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

    public AlbumItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects four tagged views: index 0 is the container, 1 the cover, 2 the
        // title, 3 the artist text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private AlbumItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields: the row watches nothing observable, so only setAlbum and
        // invalidateAll can start a rebind.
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
        // Overwrites the all-ones initial flags with 0x2 and schedules the first bind, so an unset
        // album still yields blank texts.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 on its own is enough, since executeBindings tests against 0x3.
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
            // Kept with OR, so after invalidateAll and then setAlbum the flags read 0x3 and
            // neither request is dropped.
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
            // Reading and zeroing under the lock means a setAlbum arriving mid-pass leaves a new
            // bit and another rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Album album = mAlbum;
        long albumId = 0L;
        String albumTitle = null;
        String albumArtist = null;

        // Either bit triggers the read, e.g. dirty 0x1 after a plain setAlbum.
        if ((dirtyFlags & 0x3L) != 0) {

                // A null album keeps id 0 and null texts, which still reach the views.
                if (album != null) {
                    // read album.id
                    albumId = album.getId();
                    // read album.title
                    albumTitle = album.getTitle();
                    // read album.artist
                    albumArtist = album.getArtist();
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
        // Only BR.album is accepted; other ids return false, and a non-Album value fails the cast.
        boolean variableSet = true;
        if (com.priratia.music.BR.album == variableId) {
            setAlbum((com.priratia.music.models.Album) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}

/*
 * Shows one Artist in a row: name, song count, album count and an image. setArtist stores the
 * artist and raises dirty bit 0x1. executeBindings snapshots the flags, reads the three values,
 * turns both counts into plural text through the views' resources and writes everything out. The
 * text views and container stay private, so they change only through this binding's rebinds.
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
import com.priratia.music.R;
import com.priratia.music.models.Artist;
import com.priratia.music.network.models.ArtworkSize;
import com.priratia.music.ui.bindings.LastFmImageBindingsKt;
import com.priratia.music.ui.widgets.SquareImageView;

@SuppressWarnings("unchecked")
public class ArtistItemBindingImpl extends ArtistItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final LinearLayout layoutContainer;
    @NonNull
    private final TextView tvArtistName;
    @NonNull
    private final TextView tvSongCount;
    @NonNull
    private final TextView tvAlbumCount;

    public ArtistItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five tagged views are mapped: 0 container, 1 cover, 2 name, 3 song count, 4 album count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ArtistItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Only the cover goes to the base class; the rest are cast and kept below.
        super(bindingComponent, root, 0
            , (SquareImageView) bindings[1]
            );
        this.ivCover.setTag(null);
        this.layoutContainer = (LinearLayout) bindings[0];
        this.layoutContainer.setTag(null);
        this.tvArtistName = (TextView) bindings[2];
        this.tvArtistName.setTag(null);
        this.tvSongCount = (TextView) bindings[3];
        this.tvSongCount.setTag(null);
        this.tvAlbumCount = (TextView) bindings[4];
        this.tvAlbumCount.setTag(null);
        setRootTag(root);
        // Swaps the all-ones initial flags for 0x2 and schedules the first bind, which shows
        // counts of 0 until setArtist runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 by itself passes the 0x3 test, so a full invalidate rewrites every view.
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
    public void setArtist(@Nullable Artist Artist) {
        this.mArtist = Artist;
        synchronized(this) {
            // OR preserves an earlier 0x2, giving 0x3 rather than losing the invalidate.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.artist);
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
            // Copying then clearing inside the lock lets a later setArtist re-mark the flags for
            // another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Artist artist = mArtist;
        String artistName = null;
        String songCountText = null;
        String albumCountText = null;

        if ((dirtyFlags & 0x3L) != 0) {
                int songCount = 0;
                int albumCount = 0;

                // A null artist leaves both counts at 0 and the name null, so the plural lookups
                // below still run with 0.
                if (artist != null) {
                    // read artist.songCount
                    songCount = artist.getSongCount();
                    // read artist.albumCount
                    albumCount = artist.getAlbumCount();
                    // read artist.name
                    artistName = artist.getName();
                }
                tvSongCount.getResources().getQuantityString(R.plurals.number_songs, songCount, Integer.valueOf(songCount));
                // getQuantityString picks the plural form for songCount and formats it with the
                // same number; in English, 1 selects the one form and 7 the other form, each
                // filled with its count.
                songCountText = tvSongCount.getResources().getQuantityString(R.plurals.number_songs, songCount, Integer.valueOf(songCount));
                tvAlbumCount.getResources().getQuantityString(R.plurals.number_albums, albumCount, Integer.valueOf(albumCount));
                // Same lookup for albums, using number_albums and albumCount.
                albumCountText = tvAlbumCount.getResources().getQuantityString(R.plurals.number_albums, albumCount, Integer.valueOf(albumCount));
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The image is requested by artist name alone at ArtworkSize.EXTRA_LARGE.
            LastFmImageBindingsKt.loadArtistImage(this.ivCover, artistName, ArtworkSize.EXTRA_LARGE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvArtistName, artistName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSongCount, songCountText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAlbumCount, albumCountText);
        }
    }
    // dirty flags: 0x1 artist set, 0x2 invalidate all
    private long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        // Returns true only for BR.artist; a value of another type throws ClassCastException.
        boolean variableSet = true;
        if (com.priratia.music.BR.artist == variableId) {
            setArtist((com.priratia.music.models.Artist) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}

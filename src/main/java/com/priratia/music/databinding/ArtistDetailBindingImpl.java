/*
 * Binds one artist to the artist detail screen: a square image loaded by name, the name, and one
 * stats line that joins the plural album and song counts. Both RecyclerViews are located by id and
 * handed to the superclass unbound. setArtist marks bit 0x2 and schedules a rebind, and
 * invalidateAll sets the full-refresh bit 0x4. executeBindings snapshots and clears the flags
 * under the lock and rewrites all three bound views when either bit is set.
 */
package com.priratia.music.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.priratia.music.BR;
import com.priratia.music.R;
import com.priratia.music.network.models.ArtworkSize;

public class ArtistDetailBindingImpl extends ArtistDetailBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.rvArtistAlbums, 4);
        // Slots 4 and 5 are found by id, and slots 0 to 3 come from layout tags. The constructor
        // passes slot 5 as recyclerView and slot 4 as rvArtistAlbums, matching the superclass
        // parameter order.
        viewsWithIds.put(R.id.recyclerView, 5);
    }
    // views
    private final androidx.core.widget.NestedScrollView scrollView;
    private final com.priratia.music.ui.widgets.SquareImageView artworkImage;
    private final android.widget.TextView nameText;
    private final android.widget.TextView statsText;

    public ArtistDetailBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Six slots cover indices 0 to 5. Index 0 is the NestedScrollView root.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includes, viewsWithIds));
    }
    private ArtistDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            );
        this.scrollView = (androidx.core.widget.NestedScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.artworkImage = (com.priratia.music.ui.widgets.SquareImageView) bindings[1];
        this.artworkImage.setTag(null);
        this.nameText = (android.widget.TextView) bindings[2];
        this.nameText.setTag(null);
        this.statsText = (android.widget.TextView) bindings[3];
        this.statsText.setTag(null);
        setRootTag(root);
        // Overwrites the all-ones starting value with 0x4, which the 0x6 mask matches, so the
        // first pass fills every view even with no artist set.
        invalidateAll();
    }

    @Override
    public void setArtist(com.priratia.music.models.Artist Artist) {
        this.artist = Artist;
        synchronized(this) {
            // The artist bit is 0x2. OR preserves a pending full refresh, and repeated sets before
            // the next pass collapse into one pass with the last artist.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.artist);
        super.requestRebind();
    }
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        // Zero local fields were registered, so there is nothing to observe and the method always
        // reports no change.
        switch (localFieldId) { 
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the flags under the setters' lock means a set made during binding
            // schedules a further pass rather than being dropped.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.priratia.music.models.Artist artist = this.artist;
        // field artist.albumCount
        int artistAlbumCount = 0;
        // field artist.songCount
        int artistSongCount = 0;
        java.lang.String songCountTextGetResourcesGetQuantityStringRPluralsNumberSongsSongCountSongCount = null;
        java.lang.String albumCountTextGetResourcesGetQuantityStringRPluralsNumberAlbumsAlbumCountAlbumCount = null;
        // field artist.name
        java.lang.String artistName = null;
        // album count, " | ", then song count
        java.lang.String albumAndSongCountText = null;

        if ((dirtyFlags & 0x6L) != 0) {
            // With a null artist the name stays null and both counts stay 0. The stats line then
            // shows the zero plural forms joined by the separator.
            if (artist != null) {
                artistName = artist.getName();
                artistSongCount = artist.getSongCount();
                artistAlbumCount = artist.getAlbumCount();
            }
            this.statsText.getResources().getQuantityString(R.plurals.number_songs, artistSongCount, Integer.valueOf(artistSongCount));
            songCountTextGetResourcesGetQuantityStringRPluralsNumberSongsSongCountSongCount = this.statsText.getResources()
                    .getQuantityString(R.plurals.number_songs, artistSongCount, Integer.valueOf(artistSongCount));
            this.statsText.getResources().getQuantityString(R.plurals.number_albums, artistAlbumCount, Integer.valueOf(artistAlbumCount));
            // The album part carries the trailing separator. With 2 albums and 15 songs the line
            // is the number_albums text for 2, then " | ", then the number_songs text for 15.
            albumCountTextGetResourcesGetQuantityStringRPluralsNumberAlbumsAlbumCountAlbumCount = this.statsText.getResources()
                    .getQuantityString(R.plurals.number_albums, artistAlbumCount, Integer.valueOf(artistAlbumCount)) + " | ";
            albumAndSongCountText = albumCountTextGetResourcesGetQuantityStringRPluralsNumberAlbumsAlbumCountAlbumCount
                    + songCountTextGetResourcesGetQuantityStringRPluralsNumberSongsSongCountSongCount;
        }

        if ((dirtyFlags & 0x6L) != 0) {
            // The image is looked up by artist name alone, at MEGA size, so a null name is passed
            // through unchanged.
            com.priratia.music.ui.bindings.LastFmImageBindingsKt.loadArtistImage(this.artworkImage, artistName, ArtworkSize.MEGA);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, artistName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.statsText, albumAndSongCountText);
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        boolean variableSet = true;
        // Only BR.artist is accepted and any other id returns false. A non-Artist value fails the
        // cast with ClassCastException.
        if (com.priratia.music.BR.artist == variableId) {
            setArtist((com.priratia.music.models.Artist) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}

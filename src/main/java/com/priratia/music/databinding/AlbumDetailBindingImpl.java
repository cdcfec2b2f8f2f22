/*
 * Binds one album to the album detail screen: its artwork, title, artist and a plural song count.
 * The song list's RecyclerView is only handed to the superclass and is not bound here. The
 * constructor maps the inflated layout into six view slots, keeps slots 0 to 4 and calls
 * invalidateAll so the first pass binds every view. setAlbum, or setVariable with BR.album, stores
 * the album, marks bit 0x1 and schedules a rebind. executeBindings later takes and clears the
 * flags under the lock, reads the album once, and writes all four views when bit 0x1 or the
 * full-refresh bit 0x2 is set.
 */
package com.priratia.music.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.priratia.music.BR;
import com.priratia.music.R;
import com.priratia.music.network.models.ArtworkSize;

public class AlbumDetailBindingImpl extends FragmentAlbumDetailBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        // Only the RecyclerView is located by id, at slot 5. Slots 0 to 4 are found by mapBindings
        // through the layout's binding tags, which is why the constructor clears their tags once
        // they are mapped.
        viewsWithIds.put(R.id.recyclerView, 5);
    }
    // views
    private final androidx.core.widget.NestedScrollView scrollView;
    private final android.widget.ImageView artworkImage;
    private final android.widget.TextView titleText;
    private final android.widget.TextView artistText;
    private final android.widget.TextView songCountText;

    public AlbumDetailBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Six is the slot count for the whole layout, with the root at slot 0. It must cover the
        // highest slot index used below, which is 5.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includes, viewsWithIds));
    }
    private AlbumDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            );
        this.scrollView = (androidx.core.widget.NestedScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.artworkImage = (android.widget.ImageView) bindings[1];
        this.artworkImage.setTag(null);
        this.titleText = (android.widget.TextView) bindings[2];
        this.titleText.setTag(null);
        this.artistText = (android.widget.TextView) bindings[3];
        this.artistText.setTag(null);
        this.songCountText = (android.widget.TextView) bindings[4];
        this.songCountText.setTag(null);
        setRootTag(root);
        // Replaces the all-ones starting value with 0x2, which still matches the 0x3 mask, so the
        // first pass binds every view even before any album is set.
        invalidateAll();
    }

    @Override
    public void setAlbum(com.priratia.music.models.Album Album) {
        this.album = Album;
        synchronized(this) {
            // OR keeps a pending full refresh. Several sets before the next pass merge into one
            // pass that uses the last album stored.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.album);
        super.requestRebind();
    }
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x2L;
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
        // The superclass is given zero local fields, so nothing observable is registered and no
        // change callback can mark this binding dirty.
        switch (localFieldId) { 
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // field album.id
        long albumId = 0;
        synchronized(this) {
            // The snapshot and the reset happen under the same lock the setters use. A set that
            // lands while views are being written then re-marks the flags for another pass instead
            // of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.priratia.music.models.Album album = this.album;
        // field album.songCount
        int albumSongCount = 0;
        // field album.title
        java.lang.String albumTitle = null;
        // field album.artist
        java.lang.String albumArtist = null;
        // field songCountText.getResources().getQuantityString(R.plurals.number_songs, albumSongCount, albumSongCount)
        java.lang.String songCountTextGetResourcesGetQuantityStringRPluralsNumberSongsAlbumSongCountAlbumSongCount = null;

        if ((dirtyFlags & 0x3L) != 0) {
            // A null album leaves id 0, count 0 and null strings. The text views are then cleared
            // and the count line shows the zero plural form.
            if (album != null) {
                albumId = album.getId();
                albumSongCount = album.getSongCount();
                albumTitle = album.getTitle();
                albumArtist = album.getArtist();
            }
            this.songCountText.getResources().getQuantityString(R.plurals.number_songs, albumSongCount, Integer.valueOf(albumSongCount));
            // The count is both the quantity that picks the plural form and the format argument,
            // so 3 songs becomes getQuantityString(number_songs, 3, 3).
            songCountTextGetResourcesGetQuantityStringRPluralsNumberSongsAlbumSongCountAlbumSongCount = this.songCountText.getResources()
                    .getQuantityString(R.plurals.number_songs, albumSongCount, Integer.valueOf(albumSongCount));
        }

        if ((dirtyFlags & 0x3L) != 0) {
            // Artwork is requested from the artist, title and id read above at MEGA size, so with
            // a null album it receives nulls and id 0.
            com.priratia.music.ui.bindings.LastFmImageBindingsKt.loadAlbumArtwork(this.artworkImage, albumArtist, albumTitle, ArtworkSize.MEGA, albumId);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, albumTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.artistText, albumArtist);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.songCountText, songCountTextGetResourcesGetQuantityStringRPluralsNumberSongsAlbumSongCountAlbumSongCount);
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        boolean variableSet = true;
        // Any other id returns false, so callers can tell the variable does not belong to this
        // layout. A value that is not an Album fails the cast with ClassCastException.
        if (com.priratia.music.BR.album == variableId) {
            setAlbum((com.priratia.music.models.Album) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}

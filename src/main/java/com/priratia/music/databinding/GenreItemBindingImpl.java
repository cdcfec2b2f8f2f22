/*
 * Renders one Genre as a row of name and song count. setGenre saves the genre and flags bit 0x1.
 * executeBindings then takes and clears the flags, reads name and count, formats the count as
 * plural text through the count view's resources and sets both texts. All three views are private,
 * found by layout tag.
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
import com.priratia.music.models.Genre;

@SuppressWarnings("unchecked")
public class GenreItemBindingImpl extends GenreItemBinding {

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
    private final TextView tvGenreName;
    @NonNull
    private final TextView tvSongCount;

    public GenreItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: 0 container, 1 name, 2 song count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private GenreItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observable fields and no views passed up; onFieldChange always returns false.
        super(bindingComponent, root, 0
            );
        this.layoutContainer = (LinearLayout) bindings[0];
        this.layoutContainer.setTag(null);
        this.tvGenreName = (TextView) bindings[1];
        this.tvGenreName.setTag(null);
        this.tvSongCount = (TextView) bindings[2];
        this.tvSongCount.setTag(null);
        setRootTag(root);
        // Turns the all-ones initial flags into 0x2 and schedules the first bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The lone 0x2 bit still satisfies the 0x3 mask, so both texts are rewritten.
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
    public void setGenre(@Nullable Genre Genre) {
        this.mGenre = Genre;
        synchronized(this) {
            // ORed in so that 0x2 from a pending invalidate survives, making 0x3.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.genre);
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
            // The copy-and-clear happens under the lock; a setGenre during the pass marks new bits
            // and requests another rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Genre genre = mGenre;
        String genreName = null;
        String songCountText = null;

        if ((dirtyFlags & 0x3L) != 0) {
                int genreSongCount;

                // With a null genre, count 0 and a null name are still written below.
                if (genre != null) {
                    // read genre.songCount
                    genreSongCount = genre.getSongCount();
                    // read genre.name
                    genreName = genre.getName();
                } else {
                    genreSongCount = 0;
                }
                tvSongCount.getResources().getQuantityString(R.plurals.number_songs, genreSongCount, Integer.valueOf(genreSongCount));
                // The count picks the plural form and is also the format argument; in English, 0
                // and 12 both choose the other form, each with its own number.
                songCountText = tvSongCount.getResources().getQuantityString(R.plurals.number_songs, genreSongCount, Integer.valueOf(genreSongCount));
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvGenreName, genreName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSongCount, songCountText);
        }
    }
    // dirty flags: 0x1 genre set, 0x2 invalidate all
    private long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        // Returns false for every id but BR.genre; a non-Genre value throws at the cast.
        boolean variableSet = true;
        if (com.priratia.music.BR.genre == variableId) {
            setGenre((com.priratia.music.models.Genre) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}

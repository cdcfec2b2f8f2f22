/*
 * Binds a song category's title and plural song count into a vertical container above its
 * RecyclerView, which is only handed to the superclass. setCategorySongData stores the data, marks
 * bit 0x1 and schedules a rebind. invalidateAll sets the full-refresh bit 0x2. executeBindings
 * snapshots and clears the flags under the lock, then rewrites both text views whenever either bit
 * is present.
 */
package com.priratia.music.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.priratia.music.BR;
import com.priratia.music.R;

public class CategorySongsBindingImpl extends CategorySongsBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        // Only the list is found by id, at slot 3. The container and both text views, in slots 0
        // to 2, come from layout tags, and those tags are cleared after mapping.
        viewsWithIds.put(R.id.recyclerView, 3);
    }
    // views
    private final android.widget.LinearLayout container;
    private final android.widget.TextView titleText;
    private final android.widget.TextView songCountText;

    public CategorySongsBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Four slots cover indices 0 to 3, with the LinearLayout root at 0.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
    }
    private CategorySongsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            );
        this.container = (android.widget.LinearLayout) bindings[0];
        this.container.setTag(null);
        this.titleText = (android.widget.TextView) bindings[1];
        this.titleText.setTag(null);
        this.songCountText = (android.widget.TextView) bindings[2];
        this.songCountText.setTag(null);
        setRootTag(root);
        // Replaces the all-ones starting value with 0x2, which falls inside the 0x3 mask, so the
        // title and count are bound on the first pass even without data.
        invalidateAll();
    }

    @Override
    public void setCategorySongData(com.priratia.music.models.CategorySongData CategorySongData) {
        this.categorySongData = CategorySongData;
        synchronized(this) {
            // OR keeps a pending full refresh. Several sets before the next pass produce one pass
            // with the latest data.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.categorySongData);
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
        // No observable fields exist, because zero were passed to the superclass, so this never
        // requests a rebind.
        switch (localFieldId) { 
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and reset under the setters' lock, so data set during binding
            // re-marks them and is picked up by a later pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.priratia.music.models.CategorySongData categorySongData = this.categorySongData;
        // field songCountText.getResources().getQuantityString(R.plurals.number_songs, songCount, songCount)
        java.lang.String songCountTextGetResourcesGetQuantityStringRPluralsNumberSongsSongCountSongCount = null;
        // field categorySongData.songCount
        int categorySongDataSongCount = 0;
        // field categorySongData.title
        java.lang.String categorySongDataTitle = null;

        if ((dirtyFlags & 0x3L) != 0) {
            // Null data leaves a null title and a count of 0, so the title is cleared and the
            // count shows the zero plural form.
            if (categorySongData != null) {
                categorySongDataTitle = categorySongData.getTitle();
                categorySongDataSongCount = categorySongData.getSongCount();
            }
            this.songCountText.getResources().getQuantityString(R.plurals.number_songs, categorySongDataSongCount, Integer.valueOf(categorySongDataSongCount));
            // The count is both the plural quantity and the format argument, so 12 songs becomes
            // getQuantityString(number_songs, 12, 12).
            songCountTextGetResourcesGetQuantityStringRPluralsNumberSongsSongCountSongCount = this.songCountText.getResources()
                    .getQuantityString(R.plurals.number_songs, categorySongDataSongCount, Integer.valueOf(categorySongDataSongCount));
        }

        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, categorySongDataTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.songCountText, songCountTextGetResourcesGetQuantityStringRPluralsNumberSongsSongCountSongCount);
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        boolean variableSet = true;
        // Any id other than BR.categorySongData returns false. A value of another type fails the
        // cast with ClassCastException.
        if (com.priratia.music.BR.categorySongData == variableId) {
            setCategorySongData((com.priratia.music.models.CategorySongData) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}

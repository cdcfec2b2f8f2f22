/*
 * Shows a count as plural album text beside the sort menu and shuffle button. setCount stores a
 * boxed Integer and marks bit 0x1. executeBindings snapshots the flags, unboxes the count and
 * writes the formatted text into the private count view. The sort menu and shuffle button are
 * exposed by id and receive no values here.
 */
package com.priratia.music.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.priratia.music.BR;
import com.priratia.music.R;
import com.priratia.music.ui.widgets.AlbumSortMenu;

@SuppressWarnings("unchecked")
public class SortMenuBindingImpl extends SortMenuBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The sort menu and shuffle button are found by id into slots 2 and 3; slots 0 and 1, the
        // root and count text, come from layout tags.
        sViewsWithIds.put(R.id.sortMenu, 2);
        sViewsWithIds.put(R.id.btnShuffle, 3);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final TextView tvAlbumCount;

    public SortMenuBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: 0 root, 1 count text, 2 sort menu, 3 shuffle button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private SortMenuBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passed up as shuffle button, then sort menu, the constructor's parameter order.
        super(bindingComponent, root, 0
            , (ImageView) bindings[3]
            , (AlbumSortMenu) bindings[2]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvAlbumCount = (TextView) bindings[1];
        this.tvAlbumCount.setTag(null);
        setRootTag(root);
        // Sets the flags to 0x2 in place of their all-ones start and schedules the first bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 alone passes the 0x3 mask, so the text is rebuilt even before setCount.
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
    public void setCount(@Nullable Integer Count) {
        this.mCount = Count;
        synchronized(this) {
            // OR keeps a pending 0x2, so the flags read 0x3 and neither request is lost.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.count);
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
            // Copying and clearing together under the lock means a setCount during this pass marks
            // a new bit for another rebind.
            mDirtyFlags = 0;
        }
        Integer count = mCount;
        String tvAlbumCountAndroidStringNumberAlbums = null;

        // The count is both the plural quantity and the format argument; in English, 1 picks the
        // one form and 25 the other form, each showing its number.
        if ((dirtyFlags & 0x3L) != 0) {
            // The result is discarded; a count not yet set (null) reads as 0.
            tvAlbumCount.getResources().getQuantityString(R.plurals.number_albums, safeUnbox(count), safeUnbox(count));
            // read tvAlbumCount.getResources().getQuantityString(R.plurals.number_albums, count, count)
            tvAlbumCountAndroidStringNumberAlbums = tvAlbumCount.getResources().getQuantityString(R.plurals.number_albums, safeUnbox(count), safeUnbox(count));
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Rewrites the count text whenever either bit was set.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAlbumCount, tvAlbumCountAndroidStringNumberAlbums);
        }
    }
    // dirty flags: 0x1 count set, 0x2 invalidate all
    private long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        boolean variableSet = true;
        if (com.priratia.music.BR.count == variableId) {
            // A non-Integer value throws ClassCastException here; an unknown id returns false.
            setCount((java.lang.Integer) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}

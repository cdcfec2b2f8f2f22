/*
 * Shows lyrics text under a subtitle, with a progress bar that is visible until a title arrives.
 * The title and subtitle each have their own dirty bit, 0x1 and 0x2, so setting one rewrites only
 * the views that depend on it, while invalidateAll's bit 0x4 refreshes everything. executeBindings
 * snapshots and clears the flags under the lock, works out the progress bar visibility from the
 * title, and writes the views.
 */
package com.priratia.music.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.priratia.music.BR;

public class LyricsBindingImpl extends LyricsBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;
    static {
        // With no id map, all four views are located through layout tags alone.
        viewsWithIds = null;
    }
    // views
    private final android.widget.FrameLayout container;
    private final android.widget.ProgressBar progressBar;
    private final android.widget.TextView subtitleText;

    public LyricsBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Four slots: the FrameLayout root at 0, then the progress bar, subtitle text and lyrics
        // text at 1 to 3.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
    }
    private LyricsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            );
        this.container = (android.widget.FrameLayout) bindings[0];
        this.container.setTag(null);
        this.progressBar = (android.widget.ProgressBar) bindings[1];
        this.progressBar.setTag(null);
        this.subtitleText = (android.widget.TextView) bindings[2];
        this.subtitleText.setTag(null);
        // The lyrics TextView is already assigned by the superclass constructor, so only its tag
        // is cleared here.
        this.textView.setTag(null);
        setRootTag(root);
        // Sets 0x4 in place of the all-ones start. Both masks, 0x5 and 0x6, contain it, so the
        // first pass binds every view.
        invalidateAll();
    }

    @Override
    public void setTitle(java.lang.String Title) {
        this.title = Title;
        synchronized(this) {
            // Title bit 0x1 feeds only the 0x5 mask: the progress bar and lyrics text.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.title);
        super.requestRebind();
    }
    @Override
    public void setSubtitle(java.lang.String Subtitle) {
        this.subtitle = Subtitle;
        synchronized(this) {
            // Subtitle bit 0x2 feeds only the 0x6 mask, so a new subtitle leaves the progress bar
            // and lyrics text untouched.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.subtitle);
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
        switch (localFieldId) { 
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            // Read and reset under the setters' lock, so a value set during binding is bound on a
            // later pass.
            this.dirtyFlags = 0;
        }
        java.lang.String title = this.title;
        java.lang.String subtitle = this.subtitle;
        // field android.View.VISIBLE
        int androidViewVISIBLE = 0;
        // title != null
        boolean textViewGetTextIsEmpty = false;
        // field android.View.GONE
        int androidViewGONE = 0;
        // progress bar visibility: hidden once a title is present
        int indeterminateVISIBLE = 0;

        if ((dirtyFlags & 0x5L) != 0) {
                // Only null counts as missing, so an empty title string still hides the progress
                // bar.
                textViewGetTextIsEmpty = (title) != (null);
            if ((dirtyFlags & 0x5L) != 0) {
                if(textViewGetTextIsEmpty) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }

                // field android.View.VISIBLE
                androidViewVISIBLE = 0x0;
                // field android.View.GONE
                androidViewGONE = 0x8;

                // 0x0 and 0x8 are Android's View.VISIBLE and View.GONE. A null title gives VISIBLE
                // (the bar shows), and any non-null title gives GONE.
                indeterminateVISIBLE = ((textViewGetTextIsEmpty) ? (androidViewGONE) : (androidViewVISIBLE));
        }

        if ((dirtyFlags & 0x5L) != 0) {
            // Visibility and text change together because both depend only on the title.
            this.progressBar.setVisibility(indeterminateVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView, title);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, subtitle);
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        boolean variableSet = true;
        // Accepts BR.title or BR.subtitle and returns false for any other id. A non-String value
        // fails its cast.
        if (com.priratia.music.BR.title == variableId) {
            setTitle((java.lang.String) variable);
        } else if (com.priratia.music.BR.subtitle == variableId) {
            setSubtitle((java.lang.String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}

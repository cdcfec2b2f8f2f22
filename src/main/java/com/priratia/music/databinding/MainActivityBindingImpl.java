/*
 * Concrete binding for main_activity that maps the inflated views into six slots and hands them to
 * MainActivityBinding. It observes no fields and writes nothing to the views. dirtyFlags only
 * tracks whether a pass is pending: invalidateAll sets it and executeBindings clears it.
 * setViewModel, called directly or through setVariable, stores the model without scheduling a
 * pass.
 */
package com.priratia.music.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.priratia.music.R;
import com.priratia.music.ui.viewmodels.MainViewModel;

public class MainActivityBindingImpl extends MainActivityBinding {
   private static final ViewDataBinding.IncludedLayouts sIncludes = null;
   /**
    * Gives slots 1 to 5 to views that carry an id; slot 0 is the root.
    */
   private static final SparseIntArray sViewsWithIds = new SparseIntArray();
   /**
    * Starts with every bit set, so pending work is reported until the first executeBindings; the
    * constructor replaces this value through invalidateAll.
    */
   private long dirtyFlags = -1L;

   static {
      sViewsWithIds.put(R.id.sliding_layout, 1);
      sViewsWithIds.put(R.id.container, 2);
      sViewsWithIds.put(R.id.dimOverlay, 3);
      sViewsWithIds.put(R.id.bottom_sheet_parent, 4);
      sViewsWithIds.put(R.id.bottomControlsContainer, 5);
   }

   public MainActivityBindingImpl(DataBindingComponent bindingComponent, View root) {
      // Six slots: the root at 0 plus the five ids registered above.
      this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
   }

   @Override
   public void setViewModel(MainViewModel viewModel) {
      this.viewModel = viewModel;
   }

   public void invalidateAll() {
      synchronized(this) {
         this.dirtyFlags = 2L;
      }

      this.requestRebind();
   }

   @Override
   protected void executeBindings() {
      synchronized(this) {
         this.dirtyFlags = 0L;
      }
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
         return this.dirtyFlags != 0L;
      }
   }

   @Override
   protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      return false;
   }

   private MainActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // The casts follow the slot numbers from sViewsWithIds; for example, slot 5 is
      // bottomControlsContainer and slot 0 is the CoordinatorLayout root. localFieldCount is 0
      // because nothing is observed.
      super(bindingComponent, root, 0, (FrameLayout)bindings[5], (CardView)bindings[4], (FrameLayout)bindings[2], (FrameLayout)bindings[1], (View)bindings[3], (CoordinatorLayout)bindings[0]);
      // Clears the tag that mapBindings used on the root before setRootTag links this binding to
      // it; invalidateAll then schedules the first pass.
      this.coordinatorRoot.setTag(null);
      this.setRootTag(root);
      this.invalidateAll();
   }

   @Override
   public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
      boolean variableSet = true;
      if (com.priratia.music.BR.viewModel == variableId) {
         setViewModel((com.priratia.music.ui.viewmodels.MainViewModel) variable);
      } else {
         variableSet = false;
      }
      return variableSet;
   }
}

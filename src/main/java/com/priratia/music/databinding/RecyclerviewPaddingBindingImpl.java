/*
 * Concrete binding for the padded RecyclerView layout, with no id-only views, no observed fields
 * and nothing to write to views. dirtyFlags only records a pending pass: invalidateAll sets it,
 * executeBindings clears it and hasPendingBindings reports it.
 */
package com.priratia.music.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerviewPaddingBindingImpl extends RecyclerviewPaddingBinding {
   private static final ViewDataBinding.IncludedLayouts sIncludes = null;
   /**
    * Null because the only mapped view is the root in slot 0, which is why mapBindings receives a
    * count of 1.
    */
   private static final SparseIntArray sViewsWithIds = null;
   private long dirtyFlags = -1L;

   public RecyclerviewPaddingBindingImpl(DataBindingComponent bindingComponent, View root) {
      this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
   }

   public void invalidateAll() {
      synchronized(this) {
         this.dirtyFlags = 1L;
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

   private RecyclerviewPaddingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      super(bindingComponent, root, 0, (RecyclerView)bindings[0]);
      // Clears the tag that mapBindings used on the root before setRootTag links this binding to
      // it.
      this.recyclerView.setTag(null);
      this.setRootTag(root);
      this.invalidateAll();
   }

   @Override
   public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
      boolean variableSet = true;
      return variableSet;
   }
}

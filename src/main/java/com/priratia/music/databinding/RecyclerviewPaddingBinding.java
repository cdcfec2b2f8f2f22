/*
 * Declares the binding for the padded RecyclerView layout, whose only exposed view is a
 * RecyclerView that RecyclerviewPaddingBindingImpl fills in. Inflation goes through
 * inflateInternal with no parent and no attachment, and no variables are declared.
 */
package com.priratia.music.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.priratia.music.R;

public abstract class RecyclerviewPaddingBinding extends ViewDataBinding {
   /**
    * Root view of the layout, taken from slot 0 by the subclass.
    */
   public final RecyclerView recyclerView;

   protected RecyclerviewPaddingBinding(Object bindingComponent, View root, int localFieldCount, RecyclerView recyclerView) {
      super(bindingComponent, root, localFieldCount);
      this.recyclerView = recyclerView;
   }

   public static RecyclerviewPaddingBinding inflate(LayoutInflater inflater) {
      DataBindingUtil.getDefaultComponent();
      return inflate(inflater, null);
   }

   public static RecyclerviewPaddingBinding inflate(LayoutInflater inflater, Object component) {
      return ViewDataBinding.inflateInternal(inflater, R.layout.layout_recyclerview_padding, null, false, component);
   }
}

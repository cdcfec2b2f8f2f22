/*
 * Declares the main activity binding: six view fields from main_activity and a MainViewModel
 * variable written through the abstract setViewModel. MainActivityBindingImpl maps the inflated
 * views into slots and passes them to the protected constructor in a fixed order, so the parameter
 * order here must match the casts there. Inflation goes through ViewDataBinding.inflateInternal
 * with no parent and no attachment.
 */
package com.priratia.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.priratia.music.R;
import com.priratia.music.ui.viewmodels.MainViewModel;

public abstract class MainActivityBinding extends ViewDataBinding {
   public final FrameLayout bottomControlsContainer;
   public final CardView bottomSheetParent;
   public final FrameLayout container;
   public final CoordinatorLayout coordinatorRoot;
   public final View dimOverlay;
   protected MainViewModel viewModel;
   public final FrameLayout slidingLayout;

   /**
    * The argument order differs from the field order: slidingLayout comes before dimOverlay, and
    * coordinatorRoot comes last, matching the subclass call.
    */
   protected MainActivityBinding(Object bindingComponent, View root, int localFieldCount, FrameLayout bottomControlsContainer, CardView bottomSheetParent, FrameLayout container, FrameLayout slidingLayout, View dimOverlay, CoordinatorLayout coordinatorRoot) {
      super(bindingComponent, root, localFieldCount);
      this.bottomControlsContainer = bottomControlsContainer;
      this.bottomSheetParent = bottomSheetParent;
      this.container = container;
      this.slidingLayout = slidingLayout;
      this.dimOverlay = dimOverlay;
      this.coordinatorRoot = coordinatorRoot;
   }

   public static MainActivityBinding inflate(LayoutInflater inflater) {
      DataBindingUtil.getDefaultComponent();
      return inflate(inflater, null);
   }

   public static MainActivityBinding inflate(LayoutInflater inflater, Object component) {
      return ViewDataBinding.inflateInternal(inflater, R.layout.main_activity, null, false, component);
   }

   public abstract void setViewModel(MainViewModel viewModel);
}

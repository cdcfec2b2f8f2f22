/*
 * Binds the main fragment layout, whose root is a CoordinatorLayout, through plain view lookups.
 * bind checks five ids in order (app bar, banner container, tab layout, toolbar, view pager) and
 * throws on the first one that is absent. The toolbar view is wrapped by ToolbarBinding.bind, so
 * that nested binding's own checks run before the view pager is looked up.
 */
package com.priratia.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.priratia.music.R;

public final class MainFragmentBinding {
   public final AppBarLayout appBar;
   public final FrameLayout bannerContainer;
   /**
    * Holds the same object as rootView, because bind passes the one root cast for both constructor
    * arguments.
    */
   public final CoordinatorLayout coordinatorLayout;
   private final CoordinatorLayout rootView;
   public final TabLayout tabLayout;
   /**
    * Nested binding for the toolbar, built from the view found under R.id.toolbar.
    */
   public final ToolbarBinding toolbarBinding;
   public final ViewPager viewPager;

   private MainFragmentBinding(CoordinatorLayout rootView, AppBarLayout appBar, FrameLayout bannerContainer, CoordinatorLayout coordinatorLayout, TabLayout tabLayout, ToolbarBinding toolbarBinding, ViewPager viewPager) {
      this.rootView = rootView;
      this.appBar = appBar;
      this.bannerContainer = bannerContainer;
      this.coordinatorLayout = coordinatorLayout;
      this.tabLayout = tabLayout;
      this.toolbarBinding = toolbarBinding;
      this.viewPager = viewPager;
   }

   public static MainFragmentBinding bind(View root) {
      int missingId = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(root, R.id.appBar);
      if(appBar != null) {
         missingId = R.id.bannerContainer;
         FrameLayout bannerContainer = ViewBindings.findChildViewById(root, R.id.bannerContainer);
         if(bannerContainer != null) {
            // The root is cast only after the first two lookups succeed, so a missing app bar or
            // banner is reported before any ClassCastException.
            CoordinatorLayout coordinatorLayout = (CoordinatorLayout)root;
            missingId = R.id.tabLayout;
            TabLayout tabLayout = ViewBindings.findChildViewById(root, R.id.tabLayout);
            if(tabLayout != null) {
               missingId = R.id.toolbar;
               // Looked up as a plain View. ToolbarBinding.bind then casts it to Toolbar and
               // throws with its own message if btnSearch, mediaRouteButton or toolbar_title is
               // absent. Such an exception never names R.id.viewpager.
               View toolbar = ViewBindings.findChildViewById(root, R.id.toolbar);
               if(toolbar != null) {
                  ToolbarBinding toolbarBinding = ToolbarBinding.bind(toolbar);
                  missingId = R.id.viewpager;
                  ViewPager viewPager = ViewBindings.findChildViewById(root, R.id.viewpager);
                  if(viewPager != null) {
                     return new MainFragmentBinding(coordinatorLayout, appBar, bannerContainer, coordinatorLayout, tabLayout, toolbarBinding, viewPager);
                  }
               }
            }
         }
      }

      // missingId is the id whose lookup failed. For example, it is R.id.tabLayout when the app
      // bar and banner are found but the tab layout is not. getResourceName turns that id into the
      // full resource name for the message.
      String resourceName = root.getResources().getResourceName(missingId);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   public static MainFragmentBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   public static MainFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // Inflates detached and then adds the root only if asked; attachToParent true needs a
      // non-null parent.
      View root = inflater.inflate(R.layout.main_fragment, parent, false);
      if(attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   public CoordinatorLayout getRoot() {
      return this.rootView;
   }
}

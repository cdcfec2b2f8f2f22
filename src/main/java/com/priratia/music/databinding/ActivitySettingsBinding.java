/*
 * Wraps the settings screen layout, whose root is a FrameLayout, and exposes its container and
 * toolbar as final fields. Either inflate overload inflates the layout and passes the root to
 * bind. bind looks up each required child and throws if one is absent, so a returned binding
 * always holds non-null views.
 */
package com.priratia.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBindings;

import com.priratia.music.R;

public final class ActivitySettingsBinding {
   public final FrameLayout container;
   private final FrameLayout rootView;
   public final Toolbar toolbar;

   private ActivitySettingsBinding(FrameLayout rootView, FrameLayout container, Toolbar toolbar) {
      this.rootView = rootView;
      this.container = container;
      this.toolbar = toolbar;
   }

   /**
    * Checks container before toolbar, and missingId always holds the id being looked up, so the
    * exception names the first absent view. For example, if container is present but toolbar is
    * absent, the message names the toolbar resource. The root cast throws ClassCastException if
    * root is not a FrameLayout.
    */
   public static ActivitySettingsBinding bind(View root) {
      int missingId = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(root, R.id.container);
      if(container != null) {
         missingId = R.id.toolbar;
         Toolbar toolbar = ViewBindings.findChildViewById(root, R.id.toolbar);
         if(toolbar != null) {
            return new ActivitySettingsBinding((FrameLayout)root, container, toolbar);
         }
      }

      String resourceName = root.getResources().getResourceName(missingId);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   public static ActivitySettingsBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   /**
    * Inflates without attaching, so the parent still supplies layout params, then adds the root
    * itself. Passing attachToParent as true with a null parent throws NullPointerException.
    */
   public static ActivitySettingsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(R.layout.activity_settings, parent, false);
      if(attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   public FrameLayout getRoot() {
      return this.rootView;
   }
}

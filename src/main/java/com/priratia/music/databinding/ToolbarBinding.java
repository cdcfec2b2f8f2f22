/*
 * Binds the toolbar layout, whose root is itself a Toolbar, to its search button, media route
 * button and title text. The class offers only bind, which MainFragmentBinding.bind calls with the
 * view found under R.id.toolbar. Lookups run in the order btnSearch, mediaRouteButton,
 * toolbar_title, and the first absent id is named in the thrown NullPointerException.
 */
package com.priratia.music.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.viewbinding.ViewBindings;

import com.priratia.music.R;

public final class ToolbarBinding {
   public final ImageView btnSearch;
   public final MediaRouteButton mediaRouteButton;
   /**
    * Same object as toolbar; bind passes one root cast for both constructor arguments.
    */
   private final Toolbar rootToolbar;
   public final Toolbar toolbar;
   public final TextView toolbarTitle;

   private ToolbarBinding(Toolbar rootToolbar, ImageView btnSearch, MediaRouteButton mediaRouteButton, Toolbar toolbar, TextView toolbarTitle) {
      this.rootToolbar = rootToolbar;
      this.btnSearch = btnSearch;
      this.mediaRouteButton = mediaRouteButton;
      this.toolbar = toolbar;
      this.toolbarTitle = toolbarTitle;
   }

   public static ToolbarBinding bind(View root) {
      int missingId = R.id.btnSearch;
      ImageView btnSearch = ViewBindings.findChildViewById(root, R.id.btnSearch);
      if(btnSearch != null) {
         missingId = R.id.mediaRouteButton;
         MediaRouteButton mediaRouteButton = ViewBindings.findChildViewById(root, R.id.mediaRouteButton);
         if(mediaRouteButton != null) {
            // The cast comes after the first two lookups, so a root that is not a Toolbar reports
            // a missing btnSearch or mediaRouteButton before it can throw ClassCastException.
            Toolbar toolbar = (Toolbar)root;
            missingId = R.id.toolbar_title;
            TextView toolbarTitle = ViewBindings.findChildViewById(root, R.id.toolbar_title);
            if(toolbarTitle != null) {
               return new ToolbarBinding(toolbar, btnSearch, mediaRouteButton, toolbar, toolbarTitle);
            }
         }
      }

      String resourceName = root.getResources().getResourceName(missingId);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }
}

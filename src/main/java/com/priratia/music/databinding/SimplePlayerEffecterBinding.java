/*
 * Declares the player layout binding. SimplePlayerEffecterBindingImpl fills its view fields from a
 * slot array and reads its NowPlayingViewModel when it binds artwork, background icon, title and
 * subtitle. Inflation goes through inflateInternal with no parent and no attachment. setViewModel
 * is left to the subclass, which also schedules the rebind.
 */
package com.priratia.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.priratia.music.R;
import com.priratia.music.ui.viewmodels.NowPlayingViewModel;
import com.priratia.music.ui.widgets.SquareImageView;

/**
 * Binding for simple_player_effecter. It exposes nine views plus a mutable NowPlayingViewModel
 * used by the Impl bindings.
 */
public abstract class SimplePlayerEffecterBinding extends ViewDataBinding {
   /**
    * Written by the subclass's setViewModel; getViewModel returns it as stored, which is null
    * before the first set.
    */
   protected NowPlayingViewModel viewModel;
   public final SquareImageView artwork;
   public final ImageView backgroundImage;
   public final RelativeLayout contentLayout;
   public final FrameLayout playPauseView;
   public final ImageView btnPlayPause;
   /**
    * Distinct from the binding root: this is the RelativeLayout with id rootView, while getRoot
    * returns the CoordinatorLayout held in slot 0 of the subclass.
    */
   public final RelativeLayout rootView;
   public final TextView titleView;
   public final TextView subtitleView;
   public final WebView webView;

   /**
    * The subclass passes slot 1 as artwork, slot 4 as backgroundImage, slot 3 as titleView and
    * slot 2 as subtitleView, so these positions must stay aligned with its casts.
    */
   protected SimplePlayerEffecterBinding(Object bindingComponent, View root, int localFieldCount, SquareImageView artwork, ImageView backgroundImage, RelativeLayout contentLayout, FrameLayout playPauseView, ImageView btnPlayPause, RelativeLayout rootView, TextView titleView, TextView subtitleView, WebView webView) {
      super(bindingComponent, root, localFieldCount);
      this.artwork = artwork;
      this.backgroundImage = backgroundImage;
      this.contentLayout = contentLayout;
      this.playPauseView = playPauseView;
      this.btnPlayPause = btnPlayPause;
      this.rootView = rootView;
      this.titleView = titleView;
      this.subtitleView = subtitleView;
      this.webView = webView;
   }

   public static SimplePlayerEffecterBinding inflate(LayoutInflater inflater) {
      DataBindingUtil.getDefaultComponent();
      return inflate(inflater, null);
   }

   public static SimplePlayerEffecterBinding inflate(LayoutInflater inflater, Object component) {
      return ViewDataBinding.inflateInternal(inflater, R.layout.simple_player_effecter, null, false, component);
   }

   public NowPlayingViewModel getViewModel() {
      return this.viewModel;
   }

   public abstract void setViewModel(NowPlayingViewModel viewModel);
}

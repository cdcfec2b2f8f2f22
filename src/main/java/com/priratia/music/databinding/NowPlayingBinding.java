/*
 * Declares the now-playing binding: public fields for each view of the player layout and one
 * NowPlayingViewModel variable. The static methods inflate fragment_now_playing without a parent
 * and without attaching it. The subclass supplies the views in constructor order and binds them
 * from the view model.
 */
package com.priratia.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.priratia.music.R;
import com.priratia.music.ui.viewmodels.NowPlayingViewModel;
import com.priratia.music.ui.widgets.MediaProgressTextView;
import com.priratia.music.ui.widgets.MediaSeekBar;
import com.priratia.music.ui.widgets.SquareImageView;

public abstract class NowPlayingBinding extends ViewDataBinding {
  /**
   * Views exposed as public fields without being bound here, such as this button, the seek bar and
   * the up-next views, are left for callers to wire up.
   */
  public final ImageView backButton;

  public final TextView lyricsButton;

  public final ImageView nextButton;

  public final ImageView previousButton;

  public final ImageView queueButton;

  public final ImageView shuffleButton;

  public final ImageView repeatButton;

  public final ImageView favoriteButton;

  public final LinearLayout controlsLayout;

  public final MediaProgressTextView progressText;

  public final MediaSeekBar seekBar;

  public final TextView titleText;

  public final TextView artistText;

  public final Toolbar toolbar;

  public final TextView queueText;

  public final LinearLayout upNextLayout;

  public final SquareImageView upNextArtwork;

  public final TextView upNextArtistText;

  public final TextView upNextTitleText;

  protected NowPlayingViewModel viewModel;

  /**
   * The 19 view parameters are assigned to fields one-to-one. A subclass must pass them in exactly
   * this order, because neighbouring parameters share types and a swap would not fail to compile.
   */
  protected NowPlayingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backButton, TextView lyricsButton, ImageView nextButton, ImageView previousButton,
      ImageView queueButton, ImageView shuffleButton, ImageView repeatButton,
      ImageView favoriteButton, LinearLayout controlsLayout, MediaProgressTextView progressText,
      MediaSeekBar seekBar, TextView titleText, TextView artistText, Toolbar toolbar,
      TextView queueText, LinearLayout upNextLayout, SquareImageView upNextArtwork,
      TextView upNextArtistText, TextView upNextTitleText) {
    // The local field count passed through here sets how many observable slots the subclass can
    // register.
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.lyricsButton = lyricsButton;
    this.nextButton = nextButton;
    this.previousButton = previousButton;
    this.queueButton = queueButton;
    this.shuffleButton = shuffleButton;
    this.repeatButton = repeatButton;
    this.favoriteButton = favoriteButton;
    this.controlsLayout = controlsLayout;
    this.progressText = progressText;
    this.seekBar = seekBar;
    this.titleText = titleText;
    this.artistText = artistText;
    this.toolbar = toolbar;
    this.queueText = queueText;
    this.upNextLayout = upNextLayout;
    this.upNextArtwork = upNextArtwork;
    this.upNextArtistText = upNextArtistText;
    this.upNextTitleText = upNextTitleText;
  }

  /**
   * Implementations store the model and schedule a rebind that reads its LiveData.
   */
  public abstract void setViewModel(NowPlayingViewModel viewModel);

  public static NowPlayingBinding inflate(LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    // Both inflate paths end in one inflateInternal call with a null component.
    return NowPlayingBinding.inflateWithComponent(inflater, null);
  }

  public static NowPlayingBinding inflateWithComponent(LayoutInflater inflater,
      Object bindingComponent) {
    return inflateInternal(inflater, R.layout.fragment_now_playing, null, false, bindingComponent);
  }
}

/*
 * Abstract binding for an artist row that exposes only the cover view publicly and keeps the
 * artist that a generated subclass reads on rebind, set through setArtist.
 */
package com.priratia.music.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.priratia.music.models.Artist;
import com.priratia.music.ui.widgets.SquareImageView;

public abstract class ArtistItemBinding extends ViewDataBinding {
  @NonNull
  public final SquareImageView ivCover;

  protected Artist mArtist;

  protected ArtistItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SquareImageView ivCover) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivCover = ivCover;
  }

  public abstract void setArtist(@Nullable Artist artist);
}

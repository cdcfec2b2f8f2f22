/*
 * Abstract binding for one album grid cell: it exposes the cover, title and container views and
 * holds the album that a generated subclass reads on each rebind, with setAlbum as the only
 * setter.
 */
package com.priratia.music.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.priratia.music.models.Album;
import com.priratia.music.ui.widgets.SquareImageView;

public abstract class AlbumGridItemBinding extends ViewDataBinding {
  @NonNull
  public final SquareImageView ivCover;

  @NonNull
  public final LinearLayout layoutContainer;

  @NonNull
  public final TextView tvTitle;

  protected Album mAlbum;

  /**
   * Views come in the order cover, title, container, not the field order.
   */
  protected AlbumGridItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SquareImageView ivCover, TextView tvTitle, LinearLayout layoutContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivCover = ivCover;
    this.tvTitle = tvTitle;
    this.layoutContainer = layoutContainer;
  }

  public abstract void setAlbum(@Nullable Album album);
}

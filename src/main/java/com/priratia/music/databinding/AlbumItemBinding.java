/*
 * Abstract binding for an album list row, holding its cover, title and container views and the
 * album that a generated subclass reads when it rebinds; the album changes only through setAlbum.
 */
package com.priratia.music.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priratia.music.models.Album;
import com.priratia.music.ui.widgets.SquareImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class AlbumItemBinding extends ViewDataBinding {
  @NonNull
  public final SquareImageView ivCover;

  @NonNull
  public final LinearLayout layoutContainer;

  @NonNull
  public final TextView tvTitle;

  protected Album mAlbum;

  /**
   * Subclasses pass cover, title, container in that order, unlike the field order.
   */
  protected AlbumItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SquareImageView ivCover, TextView tvTitle, LinearLayout layoutContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivCover = ivCover;
    this.tvTitle = tvTitle;
    this.layoutContainer = layoutContainer;
  }

  public abstract void setAlbum(@Nullable Album album);
}

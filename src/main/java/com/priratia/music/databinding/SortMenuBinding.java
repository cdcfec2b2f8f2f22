package com.priratia.music.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.priratia.music.ui.widgets.AlbumSortMenu;

/**
 * Data binding base for the sort bar with album count, shuffle button and sort menu.
 */
public abstract class SortMenuBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btnShuffle;

  @NonNull
  public final AlbumSortMenu sortMenu;

  /**
   * A boxed Integer that the subclass unboxes at rebind, so it must be set to a non-null value
   * before binding.
   */
  protected Integer mCount;

  protected SortMenuBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView btnShuffle, AlbumSortMenu sortMenu) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnShuffle = btnShuffle;
    this.sortMenu = sortMenu;
  }

  /**
   * Marked nullable, but a null count throws when the subclass unboxes it.
   */
  public abstract void setCount(@Nullable Integer count);
}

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
   * A boxed Integer that the subclass unboxes at rebind; null, as before the first setCount, binds
   * as 0.
   */
  protected Integer mCount;

  protected SortMenuBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView btnShuffle, AlbumSortMenu sortMenu) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnShuffle = btnShuffle;
    this.sortMenu = sortMenu;
  }

  /**
   * Marked nullable: a null count shows as 0.
   */
  public abstract void setCount(@Nullable Integer count);
}

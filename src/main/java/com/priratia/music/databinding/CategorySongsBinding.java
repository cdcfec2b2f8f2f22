/*
 * Declares the category song list binding: a CategorySongData variable and the layout's
 * RecyclerView as a public field. The inflate methods build fragment_category_songs without a
 * parent and without attaching it, so the caller adds the returned root.
 */
package com.priratia.music.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.priratia.music.R;
import com.priratia.music.models.CategorySongData;

public abstract class CategorySongsBinding extends ViewDataBinding {
  protected CategorySongData categorySongData;

  public final RecyclerView recyclerView;

  /**
   * The RecyclerView passed here is stored as the public field that callers use to set up the
   * list.
   */
  protected CategorySongsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }

  public abstract void setCategorySongData(CategorySongData categorySongData);

  public static CategorySongsBinding inflate(LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    // Both inflate paths end in one inflateInternal call with a null component.
    return CategorySongsBinding.inflateWithComponent(inflater, null);
  }

  public static CategorySongsBinding inflateWithComponent(LayoutInflater inflater,
      Object bindingComponent) {
    return inflateInternal(inflater, R.layout.fragment_category_songs, null, false, bindingComponent);
  }
}

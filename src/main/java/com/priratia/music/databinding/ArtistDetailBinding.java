/*
 * Declares the artist detail binding: one Artist variable and the layout's two RecyclerViews as
 * public fields. The static methods inflate fragment_artist_detail with no parent and without
 * attaching it, so the caller must add the returned root itself.
 */
package com.priratia.music.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.priratia.music.R;
import com.priratia.music.models.Artist;

public abstract class ArtistDetailBinding extends ViewDataBinding {
  protected Artist artist;

  public final RecyclerView recyclerView;

  public final RecyclerView rvArtistAlbums;

  /**
   * Subclasses must pass the views in this order, recyclerView first and then rvArtistAlbums,
   * because each is assigned straight to its field.
   */
  protected ArtistDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView, RecyclerView rvArtistAlbums) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.rvArtistAlbums = rvArtistAlbums;
  }

  public abstract void setArtist(Artist artist);

  public static ArtistDetailBinding inflate(LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    // Delegates with a null component, so both inflate paths end in the same inflateInternal call.
    return ArtistDetailBinding.inflateWithComponent(inflater, null);
  }

  public static ArtistDetailBinding inflateWithComponent(LayoutInflater inflater,
      Object bindingComponent) {
    return inflateInternal(inflater, R.layout.fragment_artist_detail, null, false, bindingComponent);
  }
}

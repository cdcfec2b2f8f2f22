/*
 * Abstract binding for the search screen: it exposes the back button, search field and the song,
 * album and artist lists, and holds the SearchViewModel whose results a generated subclass
 * watches.
 */
package com.priratia.music.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.priratia.music.ui.viewmodels.SearchViewModel;

public abstract class SearchFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final RecyclerView rvAlbums;

  @NonNull
  public final RecyclerView rvArtist;

  @NonNull
  public final RecyclerView rvSongs;

  protected SearchViewModel viewModel;

  /**
   * The parameter order is back, search, albums, artists, songs; a subclass must keep it when
   * casting.
   */
  protected SearchFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView btnBack, EditText etSearch, RecyclerView rvAlbums, RecyclerView rvArtist,
      RecyclerView rvSongs) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.etSearch = etSearch;
    this.rvAlbums = rvAlbums;
    this.rvArtist = rvArtist;
    this.rvSongs = rvSongs;
  }

  public abstract void setViewModel(@Nullable SearchViewModel viewModel);
}

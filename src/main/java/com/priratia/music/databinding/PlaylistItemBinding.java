/*
 * Abstract binding for a playlist row with no public views; it keeps the playlist a generated
 * subclass binds and declares setPlaylist as the only way to change it.
 */
package com.priratia.music.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.priratia.music.models.Playlist;

public abstract class PlaylistItemBinding extends ViewDataBinding {
  protected Playlist mPlaylist;

  protected PlaylistItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setPlaylist(@Nullable Playlist playlist);
}

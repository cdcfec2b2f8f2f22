/*
 * Abstract binding for a genre row with no public views; it holds the genre that a generated
 * subclass reads when it rebinds, set via setGenre.
 */
package com.priratia.music.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.priratia.music.models.Genre;

public abstract class GenreItemBinding extends ViewDataBinding {
  protected Genre mGenre;

  protected GenreItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setGenre(@Nullable Genre genre);
}

/*
 * Declares the album detail binding, which has one RecyclerView field and an album variable that a
 * subclass stores through setAlbum. Both inflate overloads inflate the layout with no parent and
 * leave attachment to the caller.
 */
package com.priratia.music.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.priratia.music.R;
import com.priratia.music.models.Album;

public abstract class FragmentAlbumDetailBinding extends ViewDataBinding {
   protected Album album;
   public final RecyclerView recyclerView;

   /**
    * ViewDataBinding sizes its table of observed fields from localFieldCount.
    */
   protected FragmentAlbumDetailBinding(Object bindingComponent, View root, int localFieldCount, RecyclerView recyclerView) {
      super(bindingComponent, root, localFieldCount);
      this.recyclerView = recyclerView;
   }

   public static FragmentAlbumDetailBinding inflate(LayoutInflater inflater) {
      DataBindingUtil.getDefaultComponent();
      return inflate(inflater, null);
   }

   public static FragmentAlbumDetailBinding inflate(LayoutInflater inflater, Object component) {
      return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_album_detail, null, false, component);
   }

   /**
    * Implemented by a subclass; this class only holds the protected field.
    */
   public abstract void setAlbum(Album album);
}

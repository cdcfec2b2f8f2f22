/*
 * Holds the views of the playlists screen, looked up once so callers skip repeated searches.
 * inflate builds R.layout.fragment_playlists and hands the root to bind. bind finds the
 * new-playlist button and the list by id and throws if either is absent.
 */
package com.priratia.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.priratia.music.R;

public final class FragmentPlaylistsBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnNewPlaylist;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentPlaylistsBinding(@NonNull FrameLayout rootView,
      @NonNull TextView btnNewPlaylist, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.btnNewPlaylist = btnNewPlaylist;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlaylistsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlaylistsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false and added by hand below; attachToParent true needs a non-null
    // parent, otherwise addView throws.
    View root = inflater.inflate(R.layout.fragment_playlists, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlaylistsBinding bind(@NonNull View rootView) {
    int id;
    // Each missing view breaks out of this labelled block with id still holding its id, so the
    // message after it names that view; full success returns inside.
    missingId: {
      id = R.id.btnNewPlaylist;
      TextView btnNewPlaylist = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (btnNewPlaylist == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws.
      return new FragmentPlaylistsBinding((FrameLayout) rootView, btnNewPlaylist, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

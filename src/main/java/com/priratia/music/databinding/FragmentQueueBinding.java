/*
 * Binds the queue screen's views once. inflate builds R.layout.fragment_queue and passes the root
 * to bind. bind looks up the list and the queue title by id and fails with a named error when one
 * is absent.
 */
package com.priratia.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.priratia.music.R;

public final class FragmentQueueBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvQueueTitle;

  private FragmentQueueBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull TextView tvQueueTitle) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.tvQueueTitle = tvQueueTitle;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQueueBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQueueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done explicitly below, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_queue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQueueBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in order, and the first one that fails breaks out with id set to it; a
    // missing list reports recyclerView even if the title is also missing.
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvQueueTitle;
      TextView tvQueueTitle = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvQueueTitle == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast.
      return new FragmentQueueBinding((LinearLayout) rootView, recyclerView, tvQueueTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

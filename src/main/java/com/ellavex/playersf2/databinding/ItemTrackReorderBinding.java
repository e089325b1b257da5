/*
 * Binds the two text views of the item_track_reorder layout, found under a LinearLayout root, to
 * typed fields. inflate builds the layout and passes its root to bind, which looks up both views
 * in order and throws, naming the first one absent, if either is missing.
 */
package com.ellavex.playersf2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ellavex.playersf2.R;

/**
 * Holds only final view references set once by the private constructor.
 */
public final class ItemTrackReorderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTrackIndex;

  @NonNull
  public final TextView tvTrackName;

  private ItemTrackReorderBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTrackIndex,
      @NonNull TextView tvTrackName) {
    this.rootView = rootView;
    this.tvTrackIndex = tvTrackIndex;
    this.tvTrackName = tvTrackName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTrackReorderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTrackReorderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the next step so bind receives the layout root; an inflater told to
    // attach would return the parent.
    View root = inflater.inflate(R.layout.item_track_reorder, parent, false);
    // A true attachToParent needs a non-null parent, or addView fails.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTrackReorderBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.tvTrackIndex;
      TextView tvTrackIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvTrackIndex == null) {
        // If tvTrackIndex is missing, tvTrackName is never looked up and the error names
        // tvTrackIndex.
        break missingId;
      }

      id = R.id.tvTrackName;
      TextView tvTrackName = ViewBindings.findChildViewById(rootView, id);
      if (tvTrackName == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a LinearLayout.
      return new ItemTrackReorderBinding((LinearLayout) rootView, tvTrackIndex, tvTrackName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds the views of the dialog_reorder_tracks layout: a LinearLayout root with cancel and save
 * buttons and a RecyclerView. Both inflate methods end in bind, which finds the three children by
 * id once and keeps them in public final fields for callers to use directly.
 */
package com.ellavex.playersf2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ellavex.playersf2.R;

public final class DialogReorderTracksBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancelReorder;

  @NonNull
  public final Button btnSaveReorder;

  @NonNull
  public final RecyclerView recyclerViewTracks;

  /**
   * Private; only bind creates instances, after every view has been found.
   */
  private DialogReorderTracksBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnCancelReorder, @NonNull Button btnSaveReorder,
      @NonNull RecyclerView recyclerViewTracks) {
    this.rootView = rootView;
    this.btnCancelReorder = btnCancelReorder;
    this.btnSaveReorder = btnSaveReorder;
    this.recyclerViewTracks = recyclerViewTracks;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogReorderTracksBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach, so the view is built without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogReorderTracksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false; the addView call below does any attaching, so bind
    // always receives the layout's own root.
    View root = inflater.inflate(R.layout.dialog_reorder_tracks, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogReorderTracksBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.btnCancelReorder;
      // Lookups run in a fixed order, so when several views are absent only the first is named in
      // the error: btnCancelReorder, then btnSaveReorder, then recyclerViewTracks.
      Button btnCancelReorder = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelReorder == null) {
        break missingId;
      }

      id = R.id.btnSaveReorder;
      Button btnSaveReorder = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveReorder == null) {
        break missingId;
      }

      id = R.id.recyclerViewTracks;
      RecyclerView recyclerViewTracks = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewTracks == null) {
        break missingId;
      }

      // The root cast comes last, so a wrong root type fails with ClassCastException only once all
      // children exist.
      return new DialogReorderTracksBinding((LinearLayout) rootView, btnCancelReorder,
          btnSaveReorder, recyclerViewTracks);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

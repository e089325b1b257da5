/*
 * Binds the item_master_track layout, whose root must be a LinearLayout holding a FaderView with
 * id faderMaster. inflate builds the tree and bind finds that fader and keeps both views.
 */
package com.ellavex.playersf2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ellavex.playersf2.R;
import com.ellavex.playersf2.ui.FaderView;

public final class ItemMasterTrackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FaderView faderMaster;

  private ItemMasterTrackBinding(@NonNull LinearLayout rootView, @NonNull FaderView faderMaster) {
    this.rootView = rootView;
    this.faderMaster = faderMaster;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMasterTrackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMasterTrackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. The addView call below does, and it needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.item_master_track, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMasterTrackBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block and is reported below.
    int id;
    // With a single lookup, faderMaster is the only view that can be reported missing.
    missingId: {
      id = R.id.faderMaster;
      // A view with this id that is not a FaderView throws ClassCastException here.
      FaderView faderMaster = ViewBindings.findChildViewById(rootView, id);
      if (faderMaster == null) {
        break missingId;
      }

      // A root other than a LinearLayout throws ClassCastException here.
      return new ItemMasterTrackBinding((LinearLayout) rootView, faderMaster);
    }
    // Turns the id back into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

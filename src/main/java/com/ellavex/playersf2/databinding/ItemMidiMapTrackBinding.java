/*
 * Binds the item_midi_map_track layout: arm, select and volume learn Buttons, their matching
 * TextViews, and a title TextView. inflate turns the layout into a view tree and hands its root to
 * bind. bind checks the seven ids in field order under that root and creates the binding only when
 * all are found. The root must be a LinearLayout, and the first missing id stops bind with a
 * NullPointerException that names it.
 */
package com.ellavex.playersf2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ellavex.playersf2.R;

public final class ItemMidiMapTrackBinding implements ViewBinding {
  /**
   * Returned by getRoot; every other field is a view found under it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnLearnArm;

  @NonNull
  public final Button btnLearnSelect;

  @NonNull
  public final Button btnLearnVol;

  @NonNull
  public final TextView textCcArm;

  @NonNull
  public final TextView textCcSelect;

  @NonNull
  public final TextView textCcVol;

  @NonNull
  public final TextView textTrackTitle;

  private ItemMidiMapTrackBinding(@NonNull LinearLayout rootView, @NonNull Button btnLearnArm,
      @NonNull Button btnLearnSelect, @NonNull Button btnLearnVol, @NonNull TextView textCcArm,
      @NonNull TextView textCcSelect, @NonNull TextView textCcVol,
      @NonNull TextView textTrackTitle) {
    this.rootView = rootView;
    this.btnLearnArm = btnLearnArm;
    this.btnLearnSelect = btnLearnSelect;
    this.btnLearnVol = btnLearnVol;
    this.textCcArm = textCcArm;
    this.textCcSelect = textCcSelect;
    this.textCcVol = textCcVol;
    this.textTrackTitle = textTrackTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMidiMapTrackBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMidiMapTrackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only layout params come from the parent here. The addView call adds the row, and a true
    // attachToParent with a null parent fails there.
    View root = inflater.inflate(R.layout.item_midi_map_track, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMidiMapTrackBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block and is reported below.
    int id;
    // id is reassigned before each lookup, so the reported name is the first failure. For example,
    // if textTrackTitle alone is absent, the six earlier views are found and id ends as
    // R.id.textTrackTitle.
    missingId: {
      id = R.id.btnLearnArm;
      // The type is inferred from the variable, so a view of another class under this id throws
      // ClassCastException here.
      Button btnLearnArm = ViewBindings.findChildViewById(rootView, id);
      if (btnLearnArm == null) {
        break missingId;
      }

      id = R.id.btnLearnSelect;
      Button btnLearnSelect = ViewBindings.findChildViewById(rootView, id);
      if (btnLearnSelect == null) {
        break missingId;
      }

      id = R.id.btnLearnVol;
      Button btnLearnVol = ViewBindings.findChildViewById(rootView, id);
      if (btnLearnVol == null) {
        break missingId;
      }

      id = R.id.textCcArm;
      TextView textCcArm = ViewBindings.findChildViewById(rootView, id);
      if (textCcArm == null) {
        break missingId;
      }

      id = R.id.textCcSelect;
      TextView textCcSelect = ViewBindings.findChildViewById(rootView, id);
      if (textCcSelect == null) {
        break missingId;
      }

      id = R.id.textCcVol;
      TextView textCcVol = ViewBindings.findChildViewById(rootView, id);
      if (textCcVol == null) {
        break missingId;
      }

      id = R.id.textTrackTitle;
      // The title is looked up last, so it is reported only when every learn control and text view
      // exists.
      TextView textTrackTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTrackTitle == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here.
      return new ItemMidiMapTrackBinding((LinearLayout) rootView, btnLearnArm, btnLearnSelect,
          btnLearnVol, textCcArm, textCcSelect, textCcVol, textTrackTitle);
    }
    // The message names the absent id by its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the item_midi_map_global layout: four learn Buttons and four TextViews, paired by name for
 * attack, cutoff, master volume and release. inflate builds the tree from the layout and hands its
 * root to bind. bind looks up all eight views by id under that root, buttons first and text views
 * second, and only then creates the binding. The root must be a LinearLayout. An absent id ends in
 * a NullPointerException that names it, so a partly filled binding is never returned.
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

public final class ItemMidiMapGlobalBinding implements ViewBinding {
  /**
   * Returned by getRoot already typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnLearnAttack;

  @NonNull
  public final Button btnLearnCutoff;

  @NonNull
  public final Button btnLearnMasterVol;

  @NonNull
  public final Button btnLearnRelease;

  @NonNull
  public final TextView textCcAttack;

  @NonNull
  public final TextView textCcCutoff;

  @NonNull
  public final TextView textCcMasterVol;

  @NonNull
  public final TextView textCcRelease;

  private ItemMidiMapGlobalBinding(@NonNull LinearLayout rootView, @NonNull Button btnLearnAttack,
      @NonNull Button btnLearnCutoff, @NonNull Button btnLearnMasterVol,
      @NonNull Button btnLearnRelease, @NonNull TextView textCcAttack,
      @NonNull TextView textCcCutoff, @NonNull TextView textCcMasterVol,
      @NonNull TextView textCcRelease) {
    this.rootView = rootView;
    this.btnLearnAttack = btnLearnAttack;
    this.btnLearnCutoff = btnLearnCutoff;
    this.btnLearnMasterVol = btnLearnMasterVol;
    this.btnLearnRelease = btnLearnRelease;
    this.textCcAttack = textCcAttack;
    this.textCcCutoff = textCcCutoff;
    this.textCcMasterVol = textCcMasterVol;
    this.textCcRelease = textCcRelease;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMidiMapGlobalBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the row comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMidiMapGlobalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params here. Attachment is the addView below, and
    // it requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_midi_map_global, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMidiMapGlobalBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block and is reported below.
    int id;
    // id follows the current lookup. For example, if btnLearnRelease is missing, the three earlier
    // buttons are found, id is R.id.btnLearnRelease when the break fires, and none of the text
    // views is searched.
    missingId: {
      id = R.id.btnLearnAttack;
      // The type is inferred from the variable, so a non-Button view under this id throws
      // ClassCastException instead of being reported missing.
      Button btnLearnAttack = ViewBindings.findChildViewById(rootView, id);
      if (btnLearnAttack == null) {
        break missingId;
      }

      id = R.id.btnLearnCutoff;
      Button btnLearnCutoff = ViewBindings.findChildViewById(rootView, id);
      if (btnLearnCutoff == null) {
        break missingId;
      }

      id = R.id.btnLearnMasterVol;
      Button btnLearnMasterVol = ViewBindings.findChildViewById(rootView, id);
      if (btnLearnMasterVol == null) {
        break missingId;
      }

      id = R.id.btnLearnRelease;
      Button btnLearnRelease = ViewBindings.findChildViewById(rootView, id);
      if (btnLearnRelease == null) {
        break missingId;
      }

      id = R.id.textCcAttack;
      // Text views are checked only after all four buttons were found.
      TextView textCcAttack = ViewBindings.findChildViewById(rootView, id);
      if (textCcAttack == null) {
        break missingId;
      }

      id = R.id.textCcCutoff;
      TextView textCcCutoff = ViewBindings.findChildViewById(rootView, id);
      if (textCcCutoff == null) {
        break missingId;
      }

      id = R.id.textCcMasterVol;
      TextView textCcMasterVol = ViewBindings.findChildViewById(rootView, id);
      if (textCcMasterVol == null) {
        break missingId;
      }

      id = R.id.textCcRelease;
      TextView textCcRelease = ViewBindings.findChildViewById(rootView, id);
      if (textCcRelease == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after all eight lookups
      // succeeded.
      return new ItemMidiMapGlobalBinding((LinearLayout) rootView, btnLearnAttack, btnLearnCutoff,
          btnLearnMasterVol, btnLearnRelease, textCcAttack, textCcCutoff, textCcMasterVol,
          textCcRelease);
    }
    // getResourceName gives the package:type/entry name of the id that broke out.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

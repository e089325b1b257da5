/*
 * Holds the two views of the dialog_track_settings layout, a TextInputEditText and a Spinner,
 * under a LinearLayout root. inflate builds the layout and defers to bind. bind finds both
 * children by id, or throws naming the first absent one.
 */
package com.ellavex.playersf2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ellavex.playersf2.R;
import com.google.android.material.textfield.TextInputEditText;

public final class DialogTrackSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText editTrackName;

  @NonNull
  public final Spinner spinnerPresets;

  /**
   * Private; reached only from bind once both views are found.
   */
  private DialogTrackSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText editTrackName, @NonNull Spinner spinnerPresets) {
    this.rootView = rootView;
    this.editTrackName = editTrackName;
    this.spinnerPresets = spinnerPresets;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTrackSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root is built without container layout params
    // and left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTrackSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached; the addView below does the attaching, so bind sees the inflated
    // root.
    View root = inflater.inflate(R.layout.dialog_track_settings, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTrackSettingsBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.editTrackName;
      // The field type is the Material TextInputEditText, so the view with this id must be one. A
      // plain EditText would fail the cast with ClassCastException.
      TextInputEditText editTrackName = ViewBindings.findChildViewById(rootView, id);
      if (editTrackName == null) {
        break missingId;
      }

      id = R.id.spinnerPresets;
      Spinner spinnerPresets = ViewBindings.findChildViewById(rootView, id);
      if (spinnerPresets == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after both children are found, so an absent child is
      // reported before a wrong root type.
      return new DialogTrackSettingsBinding((LinearLayout) rootView, editTrackName, spinnerPresets);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

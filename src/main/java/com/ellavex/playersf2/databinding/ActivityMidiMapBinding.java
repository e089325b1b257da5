/*
 * Binds the activity_midi_map layout's two buttons and mapping container to typed fields, with the
 * root exposed through getRoot as a LinearLayout. Both inflate methods end in bind. bind checks
 * three ids in turn and either builds the binding or throws, naming the first absent id.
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
import com.google.android.material.button.MaterialButton;

public final class ActivityMidiMapBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnClearAll;

  @NonNull
  public final MaterialButton btnClose;

  @NonNull
  public final LinearLayout mappingContainer;

  private ActivityMidiMapBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnClearAll, @NonNull MaterialButton btnClose,
      @NonNull LinearLayout mappingContainer) {
    this.rootView = rootView;
    this.btnClearAll = btnClearAll;
    this.btnClose = btnClose;
    this.mappingContainer = mappingContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMidiMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMidiMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never delegated to the inflater. With attachToParent true, parent must be
    // non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_midi_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMidiMapBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.btnClearAll;
      MaterialButton btnClearAll = ViewBindings.findChildViewById(rootView, id);
      if (btnClearAll == null) {
        break missingId;
      }

      id = R.id.btnClose;
      MaterialButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.mappingContainer;
      LinearLayout mappingContainer = ViewBindings.findChildViewById(rootView, id);
      if (mappingContainer == null) {
        break missingId;
      }

      // The cast happens only after all three lookups succeed; a root that is not a LinearLayout
      // then throws ClassCastException instead of the missing-view error.
      return new ActivityMidiMapBinding((LinearLayout) rootView, btnClearAll, btnClose,
          mappingContainer);
    }
    // For example, with btnClose absent, id still holds R.id.btnClose and the message carries its
    // package:id/btnClose resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

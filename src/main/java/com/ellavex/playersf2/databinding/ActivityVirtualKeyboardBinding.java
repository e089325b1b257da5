/*
 * Binds the activity_virtual_keyboard layout to typed fields: a close button, two octave buttons,
 * the app's own PianoView, a track spinner and an octave label. Inflation always ends in bind,
 * which resolves six ids in order and either builds the instance or throws for the first missing
 * view. No listeners or values are set here, so nothing in this class connects the octave buttons,
 * the label and the keyboard.
 */
package com.ellavex.playersf2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ellavex.playersf2.PianoView;
import com.ellavex.playersf2.R;

public final class ActivityVirtualKeyboardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final Button btnOctaveDown;

  @NonNull
  public final Button btnOctaveUp;

  /**
   * Typed as the custom PianoView rather than a framework widget, so the layout must declare that
   * class for this id.
   */
  @NonNull
  public final PianoView pianoView;

  @NonNull
  public final Spinner spinnerTrack;

  @NonNull
  public final TextView textOctave;

  private ActivityVirtualKeyboardBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnClose, @NonNull Button btnOctaveDown, @NonNull Button btnOctaveUp,
      @NonNull PianoView pianoView, @NonNull Spinner spinnerTrack, @NonNull TextView textOctave) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnOctaveDown = btnOctaveDown;
    this.btnOctaveUp = btnOctaveUp;
    this.pianoView = pianoView;
    this.spinnerTrack = spinnerTrack;
    this.textOctave = textOctave;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVirtualKeyboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVirtualKeyboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false and adds the root afterwards; attachToParent true
    // with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_virtual_keyboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVirtualKeyboardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.btnClose;
      ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnOctaveDown;
      Button btnOctaveDown = ViewBindings.findChildViewById(rootView, id);
      if (btnOctaveDown == null) {
        break missingId;
      }

      id = R.id.btnOctaveUp;
      Button btnOctaveUp = ViewBindings.findChildViewById(rootView, id);
      if (btnOctaveUp == null) {
        break missingId;
      }

      id = R.id.pianoView;
      // If the view under this id is some other type, the implicit cast to PianoView throws
      // ClassCastException before the null check runs.
      PianoView pianoView = ViewBindings.findChildViewById(rootView, id);
      if (pianoView == null) {
        break missingId;
      }

      id = R.id.spinnerTrack;
      Spinner spinnerTrack = ViewBindings.findChildViewById(rootView, id);
      if (spinnerTrack == null) {
        break missingId;
      }

      id = R.id.textOctave;
      TextView textOctave = ViewBindings.findChildViewById(rootView, id);
      if (textOctave == null) {
        break missingId;
      }

      return new ActivityVirtualKeyboardBinding((LinearLayout) rootView, btnClose, btnOctaveDown,
          btnOctaveUp, pianoView, spinnerTrack, textOctave);
    }
    // Example: a layout lacking spinnerTrack clears four checks and stops at the fifth with id set
    // to R.id.spinnerTrack, so the message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

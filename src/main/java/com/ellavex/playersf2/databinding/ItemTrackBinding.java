/*
 * Binds the views of the item_track layout to typed fields, so callers reach each of the twelve
 * controls without their own lookups. Callers either call inflate, which builds the layout and
 * hands its root to bind, or call bind on a root they already inflated. bind searches for every
 * view by id and builds the binding only when all twelve are found; otherwise it throws, naming
 * the first missing id. The fields are final and set once by the private constructor, so a binding
 * keeps no other state.
 */
package com.ellavex.playersf2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ellavex.playersf2.KnobView;
import com.ellavex.playersf2.R;
import com.ellavex.playersf2.ui.FaderView;

public final class ItemTrackBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot typed as LinearLayout, the type bind casts the root
   * to.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnActiveSetup;

  @NonNull
  public final Button btnBlue;

  @NonNull
  public final Button btnLearn;

  @NonNull
  public final ImageButton btnTrackSettings;

  @NonNull
  public final FaderView fader;

  @NonNull
  public final KnobView knobAttack;

  @NonNull
  public final KnobView knobCutoff;

  @NonNull
  public final KnobView knobRelease;

  @NonNull
  public final TextView textInstrumentName;

  @NonNull
  public final TextView textTrackNumber;

  @NonNull
  public final ToggleButton toggleActive;

  @NonNull
  public final ProgressBar vuMeter;

  /**
   * Only bind calls this, after every lookup has passed its null check, so each public field is
   * non-null as its annotation states.
   */
  private ItemTrackBinding(@NonNull LinearLayout rootView, @NonNull Button btnActiveSetup,
      @NonNull Button btnBlue, @NonNull Button btnLearn, @NonNull ImageButton btnTrackSettings,
      @NonNull FaderView fader, @NonNull KnobView knobAttack, @NonNull KnobView knobCutoff,
      @NonNull KnobView knobRelease, @NonNull TextView textInstrumentName,
      @NonNull TextView textTrackNumber, @NonNull ToggleButton toggleActive,
      @NonNull ProgressBar vuMeter) {
    this.rootView = rootView;
    this.btnActiveSetup = btnActiveSetup;
    this.btnBlue = btnBlue;
    this.btnLearn = btnLearn;
    this.btnTrackSettings = btnTrackSettings;
    this.fader = fader;
    this.knobAttack = knobAttack;
    this.knobCutoff = knobCutoff;
    this.knobRelease = knobRelease;
    this.textInstrumentName = textInstrumentName;
    this.textTrackNumber = textTrackNumber;
    this.toggleActive = toggleActive;
    this.vuMeter = vuMeter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTrackBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTrackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, because attaching there would make it return the
    // parent rather than the layout root; the parent is still passed so the root's layout params
    // are built for that container.
    View root = inflater.inflate(R.layout.item_track, parent, false);
    // When attachToParent is true the parent must be non-null, since addView is called on it here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTrackBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // The normal path returns from inside this labeled block, so the code after it runs only after
    // a break, with id still holding the id that failed.
    missingId: {
      id = R.id.btnActiveSetup;
      Button btnActiveSetup = ViewBindings.findChildViewById(rootView, id);
      // For example, if btnActiveSetup is found but btnBlue is not, id is R.id.btnBlue at the
      // break, the ten later views are never searched, and the message names btnBlue.
      if (btnActiveSetup == null) {
        break missingId;
      }

      id = R.id.btnBlue;
      Button btnBlue = ViewBindings.findChildViewById(rootView, id);
      if (btnBlue == null) {
        break missingId;
      }

      id = R.id.btnLearn;
      Button btnLearn = ViewBindings.findChildViewById(rootView, id);
      if (btnLearn == null) {
        break missingId;
      }

      id = R.id.btnTrackSettings;
      ImageButton btnTrackSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnTrackSettings == null) {
        break missingId;
      }

      id = R.id.fader;
      FaderView fader = ViewBindings.findChildViewById(rootView, id);
      if (fader == null) {
        break missingId;
      }

      id = R.id.knobAttack;
      KnobView knobAttack = ViewBindings.findChildViewById(rootView, id);
      if (knobAttack == null) {
        break missingId;
      }

      id = R.id.knobCutoff;
      KnobView knobCutoff = ViewBindings.findChildViewById(rootView, id);
      if (knobCutoff == null) {
        break missingId;
      }

      id = R.id.knobRelease;
      KnobView knobRelease = ViewBindings.findChildViewById(rootView, id);
      if (knobRelease == null) {
        break missingId;
      }

      id = R.id.textInstrumentName;
      TextView textInstrumentName = ViewBindings.findChildViewById(rootView, id);
      if (textInstrumentName == null) {
        break missingId;
      }

      id = R.id.textTrackNumber;
      TextView textTrackNumber = ViewBindings.findChildViewById(rootView, id);
      if (textTrackNumber == null) {
        break missingId;
      }

      id = R.id.toggleActive;
      ToggleButton toggleActive = ViewBindings.findChildViewById(rootView, id);
      if (toggleActive == null) {
        break missingId;
      }

      id = R.id.vuMeter;
      ProgressBar vuMeter = ViewBindings.findChildViewById(rootView, id);
      if (vuMeter == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed to bind is not a LinearLayout.
      return new ItemTrackBinding((LinearLayout) rootView, btnActiveSetup, btnBlue, btnLearn,
          btnTrackSettings, fader, knobAttack, knobCutoff, knobRelease, textInstrumentName,
          textTrackNumber, toggleActive, vuMeter);
    }
    // getResourceName turns the numeric id into its full resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

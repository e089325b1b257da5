/*
 * Binds the fragment_sound layout to four KnobView fields. inflate turns the layout into a view
 * tree and passes its root to bind. bind finds each knob by id under that root, in the order
 * attack, cutoff, fine tune, release, and builds the binding only when all four exist. The root is
 * cast to ScrollView for getRoot, and the first absent id ends in a NullPointerException that
 * names it.
 */
package com.ellavex.playersf2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ellavex.playersf2.KnobView;
import com.ellavex.playersf2.R;

/**
 * Holds the four knobs of the fragment_sound layout; like the chorus and Dimension D bindings it
 * has no scrollView field, only the root.
 */
public final class FragmentSoundBinding implements ViewBinding {
  /**
   * Typed as ScrollView so callers of getRoot need no cast.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final KnobView knobAttack;

  @NonNull
  public final KnobView knobCutoff;

  @NonNull
  public final KnobView knobFineTune;

  @NonNull
  public final KnobView knobRelease;

  private FragmentSoundBinding(@NonNull ScrollView rootView, @NonNull KnobView knobAttack,
      @NonNull KnobView knobCutoff, @NonNull KnobView knobFineTune, @NonNull KnobView knobRelease) {
    this.rootView = rootView;
    this.knobAttack = knobAttack;
    this.knobCutoff = knobCutoff;
    this.knobFineTune = knobFineTune;
    this.knobRelease = knobRelease;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSoundBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment; the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSoundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the layout params here. Adding to it is done by the
    // explicit addView call, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_sound, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSoundBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block and is reported below.
    int id;
    // Lookups run in field order, and id is overwritten before each one, so after a break it names
    // the absent view. For example, it is R.id.knobRelease when only that knob is missing.
    missingId: {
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

      id = R.id.knobFineTune;
      KnobView knobFineTune = ViewBindings.findChildViewById(rootView, id);
      if (knobFineTune == null) {
        break missingId;
      }

      id = R.id.knobRelease;
      KnobView knobRelease = ViewBindings.findChildViewById(rootView, id);
      if (knobRelease == null) {
        break missingId;
      }

      // This cast is the only check that the root is a ScrollView. Any other root class throws
      // ClassCastException here, after all four knobs were found.
      return new FragmentSoundBinding((ScrollView) rootView, knobAttack, knobCutoff, knobFineTune,
          knobRelease);
    }
    // The message carries the full resource name of the absent id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

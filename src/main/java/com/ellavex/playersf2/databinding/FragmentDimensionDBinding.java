/*
 * Holds the views of the fragment_dimension_d layout: a ScrollView root with an ImageButton and
 * five KnobView controls. inflate creates the view tree and passes its root to bind. bind resolves
 * all six children by id once and stores them in public final fields, and nothing changes
 * afterwards.
 */
package com.ellavex.playersf2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ellavex.playersf2.KnobView;
import com.ellavex.playersf2.R;

public final class FragmentDimensionDBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageButton btnDimDPower;

  @NonNull
  public final KnobView knobCrossMix;

  @NonNull
  public final KnobView knobDepth;

  @NonNull
  public final KnobView knobHighPass;

  @NonNull
  public final KnobView knobMix;

  @NonNull
  public final KnobView knobRate;

  /**
   * Private; built only by bind once all six views are found.
   */
  private FragmentDimensionDBinding(@NonNull ScrollView rootView,
      @NonNull ImageButton btnDimDPower, @NonNull KnobView knobCrossMix, @NonNull KnobView knobDepth,
      @NonNull KnobView knobHighPass, @NonNull KnobView knobMix, @NonNull KnobView knobRate) {
    this.rootView = rootView;
    this.btnDimDPower = btnDimDPower;
    this.knobCrossMix = knobCrossMix;
    this.knobDepth = knobDepth;
    this.knobHighPass = knobHighPass;
    this.knobMix = knobMix;
    this.knobRate = knobRate;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDimensionDBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so no container layout params are applied and the root stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDimensionDBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false; the addView below performs any requested attach, so bind
    // receives the layout's root and not the parent.
    View root = inflater.inflate(R.layout.fragment_dimension_d, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDimensionDBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.btnDimDPower;
      ImageButton btnDimDPower = ViewBindings.findChildViewById(rootView, id);
      if (btnDimDPower == null) {
        break missingId;
      }

      id = R.id.knobCrossMix;
      // Each id must resolve to a KnobView. A view of another type under this id throws
      // ClassCastException at this assignment instead of the missing-view error.
      KnobView knobCrossMix = ViewBindings.findChildViewById(rootView, id);
      if (knobCrossMix == null) {
        break missingId;
      }

      id = R.id.knobDepth;
      KnobView knobDepth = ViewBindings.findChildViewById(rootView, id);
      if (knobDepth == null) {
        break missingId;
      }

      id = R.id.knobHighPass;
      KnobView knobHighPass = ViewBindings.findChildViewById(rootView, id);
      if (knobHighPass == null) {
        break missingId;
      }

      id = R.id.knobMix;
      KnobView knobMix = ViewBindings.findChildViewById(rootView, id);
      if (knobMix == null) {
        break missingId;
      }

      id = R.id.knobRate;
      KnobView knobRate = ViewBindings.findChildViewById(rootView, id);
      if (knobRate == null) {
        break missingId;
      }

      // The ScrollView cast is last, after every child lookup has passed.
      return new FragmentDimensionDBinding((ScrollView) rootView, btnDimDPower, knobCrossMix,
          knobDepth, knobHighPass, knobMix, knobRate);
    }
    // If knobHighPass is absent but the three views before it are found, id still equals
    // R.id.knobHighPass, and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds the views of the fragment_eq layout: a ScrollView root with an ImageButton and five
 * KnobView controls. inflate creates the tree and passes its root to bind. bind resolves the six
 * children by id in a fixed order. The scrollView field is filled from the root object itself, so
 * getRoot and scrollView return the same view.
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

public final class FragmentEqBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageButton btnEqPower;

  @NonNull
  public final KnobView knobHigh;

  @NonNull
  public final KnobView knobLFO;

  @NonNull
  public final KnobView knobLow;

  @NonNull
  public final KnobView knobMid;

  @NonNull
  public final KnobView knobPan;

  /**
   * Refers to the root ScrollView, not a separate child.
   */
  @NonNull
  public final ScrollView scrollView;

  private FragmentEqBinding(@NonNull ScrollView rootView, @NonNull ImageButton btnEqPower,
      @NonNull KnobView knobHigh, @NonNull KnobView knobLFO, @NonNull KnobView knobLow,
      @NonNull KnobView knobMid, @NonNull KnobView knobPan, @NonNull ScrollView scrollView) {
    this.rootView = rootView;
    this.btnEqPower = btnEqPower;
    this.knobHigh = knobHigh;
    this.knobLFO = knobLFO;
    this.knobLow = knobLow;
    this.knobMid = knobMid;
    this.knobPan = knobPan;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEqBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the view is built without container layout params and not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEqBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached; any attach happens through addView below, so bind gets the
    // layout's root.
    View root = inflater.inflate(R.layout.fragment_eq, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEqBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.btnEqPower;
      ImageButton btnEqPower = ViewBindings.findChildViewById(rootView, id);
      if (btnEqPower == null) {
        break missingId;
      }

      id = R.id.knobHigh;
      KnobView knobHigh = ViewBindings.findChildViewById(rootView, id);
      if (knobHigh == null) {
        break missingId;
      }

      id = R.id.knobLFO;
      // knobLFO is third in the lookup order, so a layout missing both knobLFO and knobPan reports
      // only knobLFO.
      KnobView knobLFO = ViewBindings.findChildViewById(rootView, id);
      if (knobLFO == null) {
        break missingId;
      }

      id = R.id.knobLow;
      KnobView knobLow = ViewBindings.findChildViewById(rootView, id);
      if (knobLow == null) {
        break missingId;
      }

      id = R.id.knobMid;
      KnobView knobMid = ViewBindings.findChildViewById(rootView, id);
      if (knobMid == null) {
        break missingId;
      }

      id = R.id.knobPan;
      KnobView knobPan = ViewBindings.findChildViewById(rootView, id);
      if (knobPan == null) {
        break missingId;
      }

      // Reuses the root rather than searching by id, so this view can't be reported missing.
      ScrollView scrollView = (ScrollView) rootView;

      return new FragmentEqBinding((ScrollView) rootView, btnEqPower, knobHigh, knobLFO, knobLow,
          knobMid, knobPan, scrollView);
    }
    // getResourceName maps the saved int id back to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

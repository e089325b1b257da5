/*
 * Holds the views of the fragment_compressor layout: a ScrollView root with an ImageButton and six
 * KnobView controls. inflate builds the layout and hands the root to bind. bind finds the seven
 * children by id in a fixed order and throws on the first absent one. The root is exposed twice,
 * through getRoot and through scrollViewComp, which bind fills from the same object rather than by
 * a lookup.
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

public final class FragmentCompressorBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageButton btnCompPower;

  @NonNull
  public final KnobView knobAttack;

  @NonNull
  public final KnobView knobKnee;

  @NonNull
  public final KnobView knobMakeupGain;

  @NonNull
  public final KnobView knobRatio;

  @NonNull
  public final KnobView knobRelease;

  @NonNull
  public final KnobView knobThreshold;

  /**
   * Same object as rootView, not a separate child view.
   */
  @NonNull
  public final ScrollView scrollViewComp;

  /**
   * bind passes the root both as the first argument and as the last one.
   */
  private FragmentCompressorBinding(@NonNull ScrollView rootView,
      @NonNull ImageButton btnCompPower, @NonNull KnobView knobAttack, @NonNull KnobView knobKnee,
      @NonNull KnobView knobMakeupGain, @NonNull KnobView knobRatio, @NonNull KnobView knobRelease,
      @NonNull KnobView knobThreshold, @NonNull ScrollView scrollViewComp) {
    this.rootView = rootView;
    this.btnCompPower = btnCompPower;
    this.knobAttack = knobAttack;
    this.knobKnee = knobKnee;
    this.knobMakeupGain = knobMakeupGain;
    this.knobRatio = knobRatio;
    this.knobRelease = knobRelease;
    this.knobThreshold = knobThreshold;
    this.scrollViewComp = scrollViewComp;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCompressorBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the view is built without container layout params and left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCompressorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false in this call; any requested attach is done by addView below, so bind
    // always gets the inflated root.
    View root = inflater.inflate(R.layout.fragment_compressor, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCompressorBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.btnCompPower;
      ImageButton btnCompPower = ViewBindings.findChildViewById(rootView, id);
      if (btnCompPower == null) {
        break missingId;
      }

      id = R.id.knobAttack;
      KnobView knobAttack = ViewBindings.findChildViewById(rootView, id);
      if (knobAttack == null) {
        break missingId;
      }

      id = R.id.knobKnee;
      KnobView knobKnee = ViewBindings.findChildViewById(rootView, id);
      // Suppose btnCompPower and knobAttack are present but knobKnee is absent. The block exits
      // here, the error names knobKnee, and the later knobs are never looked up.
      if (knobKnee == null) {
        break missingId;
      }

      id = R.id.knobMakeupGain;
      KnobView knobMakeupGain = ViewBindings.findChildViewById(rootView, id);
      if (knobMakeupGain == null) {
        break missingId;
      }

      id = R.id.knobRatio;
      KnobView knobRatio = ViewBindings.findChildViewById(rootView, id);
      if (knobRatio == null) {
        break missingId;
      }

      id = R.id.knobRelease;
      KnobView knobRelease = ViewBindings.findChildViewById(rootView, id);
      if (knobRelease == null) {
        break missingId;
      }

      id = R.id.knobThreshold;
      KnobView knobThreshold = ViewBindings.findChildViewById(rootView, id);
      if (knobThreshold == null) {
        break missingId;
      }

      // Not looked up by id: the root itself is reused, so this view can never be reported
      // missing. It throws ClassCastException if the root is not a ScrollView.
      ScrollView scrollViewComp = (ScrollView) rootView;

      // rootView and scrollViewComp are the same reference, so getRoot() == scrollViewComp holds
      // for every instance.
      return new FragmentCompressorBinding((ScrollView) rootView, btnCompPower, knobAttack, knobKnee,
          knobMakeupGain, knobRatio, knobRelease, knobThreshold, scrollViewComp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

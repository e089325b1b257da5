/*
 * Holds the views of the fragment_chorus layout: a ScrollView root with an ImageButton and three
 * KnobView controls named depth, mix and rate. inflate builds the layout and passes the root to
 * bind. bind locates the four children by id once and keeps them in public final fields.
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

public final class FragmentChorusBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageButton btnChorusPower;

  @NonNull
  public final KnobView knobDepth;

  @NonNull
  public final KnobView knobMix;

  @NonNull
  public final KnobView knobRate;

  /**
   * Private; instances come only from bind, so no field is ever null.
   */
  private FragmentChorusBinding(@NonNull ScrollView rootView,
      @NonNull ImageButton btnChorusPower, @NonNull KnobView knobDepth, @NonNull KnobView knobMix,
      @NonNull KnobView knobRate) {
    this.rootView = rootView;
    this.btnChorusPower = btnChorusPower;
    this.knobDepth = knobDepth;
    this.knobMix = knobMix;
    this.knobRate = knobRate;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChorusBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflate(inflater, null, false); the root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChorusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached even when attachToParent is true. The addView below attaches it, so the
    // root passed to bind is always the layout's root, not the parent.
    View root = inflater.inflate(R.layout.fragment_chorus, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if asked to attach with a null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChorusBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.btnChorusPower;
      ImageButton btnChorusPower = ViewBindings.findChildViewById(rootView, id);
      if (btnChorusPower == null) {
        break missingId;
      }

      id = R.id.knobDepth;
      // The view at this id must be a KnobView, or the assignment throws ClassCastException
      // instead of the missing-view error.
      KnobView knobDepth = ViewBindings.findChildViewById(rootView, id);
      if (knobDepth == null) {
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

      // The ScrollView cast runs after every child is found, so absent children are reported
      // first.
      return new FragmentChorusBinding((ScrollView) rootView, btnChorusPower, knobDepth, knobMix,
          knobRate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the fragment_midi_split layout to typed fields. Both inflate methods build the view tree
 * from that layout and pass its root to bind. bind looks up seven knobs, a LinearLayout and a
 * SeekBar by id under the root and stores them with the root. The root must be a ScrollView and is
 * used as both rootView and the public scrollView field. The constructor is private, so an
 * instance comes only from inflate or bind, and the first absent id ends in a NullPointerException
 * that names it.
 */
package com.ellavex.playersf2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ellavex.playersf2.KnobView;
import com.ellavex.playersf2.R;

public final class FragmentMidiSplitBinding implements ViewBinding {
  /**
   * Same object as scrollView; kept private and returned through getRoot to satisfy ViewBinding.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final KnobView knobChannel;

  @NonNull
  public final KnobView knobLowerKey;

  @NonNull
  public final KnobView knobMaxVel;

  @NonNull
  public final KnobView knobMinVel;

  @NonNull
  public final KnobView knobOctave;

  @NonNull
  public final KnobView knobTranspose;

  @NonNull
  public final KnobView knobUpperKey;

  @NonNull
  public final LinearLayout rulerContainer;

  /**
   * Not looked up by id: bind casts the root view itself into this field.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final SeekBar seekTranspose;

  private FragmentMidiSplitBinding(@NonNull ScrollView rootView, @NonNull KnobView knobChannel,
      @NonNull KnobView knobLowerKey, @NonNull KnobView knobMaxVel, @NonNull KnobView knobMinVel,
      @NonNull KnobView knobOctave, @NonNull KnobView knobTranspose, @NonNull KnobView knobUpperKey,
      @NonNull LinearLayout rulerContainer, @NonNull ScrollView scrollView,
      @NonNull SeekBar seekTranspose) {
    this.rootView = rootView;
    this.knobChannel = knobChannel;
    this.knobLowerKey = knobLowerKey;
    this.knobMaxVel = knobMaxVel;
    this.knobMinVel = knobMinVel;
    this.knobOctave = knobOctave;
    this.knobTranspose = knobTranspose;
    this.knobUpperKey = knobUpperKey;
    this.rulerContainer = rulerContainer;
    this.scrollView = scrollView;
    this.seekTranspose = seekTranspose;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMidiSplitBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMidiSplitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the parent only supplies layout params.
    // Attachment happens below, and a true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_midi_split, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMidiSplitBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block and is reported below.
    int id;
    // Each lookup writes its id before searching, so after a break id still names the first absent
    // view. For example, if knobMaxVel is missing, knobChannel and knobLowerKey are found and id
    // ends as R.id.knobMaxVel.
    missingId: {
      id = R.id.knobChannel;
      // The result type is inferred from the variable, so a view under this id that is not a
      // KnobView throws ClassCastException here instead of a missing-view error.
      KnobView knobChannel = ViewBindings.findChildViewById(rootView, id);
      if (knobChannel == null) {
        break missingId;
      }

      id = R.id.knobLowerKey;
      KnobView knobLowerKey = ViewBindings.findChildViewById(rootView, id);
      if (knobLowerKey == null) {
        break missingId;
      }

      id = R.id.knobMaxVel;
      KnobView knobMaxVel = ViewBindings.findChildViewById(rootView, id);
      if (knobMaxVel == null) {
        break missingId;
      }

      id = R.id.knobMinVel;
      KnobView knobMinVel = ViewBindings.findChildViewById(rootView, id);
      if (knobMinVel == null) {
        break missingId;
      }

      id = R.id.knobOctave;
      KnobView knobOctave = ViewBindings.findChildViewById(rootView, id);
      if (knobOctave == null) {
        break missingId;
      }

      id = R.id.knobTranspose;
      KnobView knobTranspose = ViewBindings.findChildViewById(rootView, id);
      if (knobTranspose == null) {
        break missingId;
      }

      id = R.id.knobUpperKey;
      KnobView knobUpperKey = ViewBindings.findChildViewById(rootView, id);
      if (knobUpperKey == null) {
        break missingId;
      }

      id = R.id.rulerContainer;
      LinearLayout rulerContainer = ViewBindings.findChildViewById(rootView, id);
      if (rulerContainer == null) {
        break missingId;
      }

      // A root that is not a ScrollView throws ClassCastException here, before seekTranspose is
      // even checked.
      ScrollView scrollView = (ScrollView) rootView;

      id = R.id.seekTranspose;
      SeekBar seekTranspose = ViewBindings.findChildViewById(rootView, id);
      if (seekTranspose == null) {
        break missingId;
      }

      return new FragmentMidiSplitBinding((ScrollView) rootView, knobChannel, knobLowerKey,
          knobMaxVel, knobMinVel, knobOctave, knobTranspose, knobUpperKey, rulerContainer,
          scrollView, seekTranspose);
    }
    // getResourceName returns the full name in package:type/entry form, so the message shows
    // exactly which layout id the tree lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the fragment_reverb layout. inflate builds the tree and passes its root to bind, which
 * finds a power ImageButton and three knobs by id under that root and keeps them in public final
 * fields. The root must be a ScrollView and is stored twice, as rootView and as scrollView. The
 * first id with no matching view stops bind with a NullPointerException that names it.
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

public final class FragmentReverbBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageButton btnReverbPower;

  @NonNull
  public final KnobView knobDry;

  @NonNull
  public final KnobView knobRoomSize;

  @NonNull
  public final KnobView knobWet;

  /**
   * Holds the root itself, the same object that getRoot returns.
   */
  @NonNull
  public final ScrollView scrollView;

  private FragmentReverbBinding(@NonNull ScrollView rootView,
      @NonNull ImageButton btnReverbPower, @NonNull KnobView knobDry,
      @NonNull KnobView knobRoomSize, @NonNull KnobView knobWet,
      @NonNull ScrollView scrollView) {
    this.rootView = rootView;
    this.btnReverbPower = btnReverbPower;
    this.knobDry = knobDry;
    this.knobRoomSize = knobRoomSize;
    this.knobWet = knobWet;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReverbBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReverbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater. The view is added only when attachToParent is
    // true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_reverb, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReverbBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block and is reported below.
    int id;
    missingId: {
      id = R.id.btnReverbPower;
      // If the id is present but its view is of another class, this assignment throws
      // ClassCastException.
      ImageButton btnReverbPower = ViewBindings.findChildViewById(rootView, id);
      if (btnReverbPower == null) {
        break missingId;
      }

      id = R.id.knobDry;
      KnobView knobDry = ViewBindings.findChildViewById(rootView, id);
      if (knobDry == null) {
        break missingId;
      }

      id = R.id.knobRoomSize;
      KnobView knobRoomSize = ViewBindings.findChildViewById(rootView, id);
      if (knobRoomSize == null) {
        break missingId;
      }

      id = R.id.knobWet;
      KnobView knobWet = ViewBindings.findChildViewById(rootView, id);
      if (knobWet == null) {
        break missingId;
      }

      // If the layout root is not a ScrollView, this throws ClassCastException; all four child
      // lookups have already passed by this point.
      ScrollView scrollView = (ScrollView) rootView;

      return new FragmentReverbBinding((ScrollView) rootView, btnReverbPower, knobDry, knobRoomSize,
          knobWet, scrollView);
    }
    // id holds the id of the lookup that broke out. For example, it is R.id.knobDry if only the
    // power button was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

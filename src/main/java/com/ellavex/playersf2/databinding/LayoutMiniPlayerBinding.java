/*
 * Binds the ten views of the layout_mini_player layout to typed fields: buttons, a toggle, two
 * seek bars and three text views under a LinearLayout root. inflate builds the layout from the
 * inflater and parent it is given, optionally adds it to that parent, and then calls bind on the
 * root. bind looks up each view by id in a fixed order and creates the binding only when all ten
 * are found; the first missing one ends the search with a NullPointerException naming its
 * resource. The binding keeps only these final references, set once in the private constructor.
 */
package com.ellavex.playersf2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ellavex.playersf2.R;

public final class LayoutMiniPlayerBinding implements ViewBinding {
  /**
   * Private, and returned by getRoot as a LinearLayout because bind casts the root to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnMp3AB;

  @NonNull
  public final ImageButton btnMp3Exchange;

  @NonNull
  public final ToggleButton btnMp3Loop;

  @NonNull
  public final ImageButton btnMp3Play;

  @NonNull
  public final ImageButton btnMp3Stop;

  @NonNull
  public final TextView mp3FileName;

  @NonNull
  public final SeekBar mp3SeekBar;

  @NonNull
  public final TextView mp3Time;

  @NonNull
  public final SeekBar mp3VolumeBar;

  @NonNull
  public final TextView textABStatus;

  /**
   * Reached only from bind once every lookup is non-null, so no public field can be null.
   */
  private LayoutMiniPlayerBinding(@NonNull LinearLayout rootView, @NonNull Button btnMp3AB,
      @NonNull ImageButton btnMp3Exchange, @NonNull ToggleButton btnMp3Loop,
      @NonNull ImageButton btnMp3Play, @NonNull ImageButton btnMp3Stop,
      @NonNull TextView mp3FileName, @NonNull SeekBar mp3SeekBar, @NonNull TextView mp3Time,
      @NonNull SeekBar mp3VolumeBar, @NonNull TextView textABStatus) {
    this.rootView = rootView;
    this.btnMp3AB = btnMp3AB;
    this.btnMp3Exchange = btnMp3Exchange;
    this.btnMp3Loop = btnMp3Loop;
    this.btnMp3Play = btnMp3Play;
    this.btnMp3Stop = btnMp3Stop;
    this.mp3FileName = mp3FileName;
    this.mp3SeekBar = mp3SeekBar;
    this.mp3Time = mp3Time;
    this.mp3VolumeBar = mp3VolumeBar;
    this.textABStatus = textABStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMiniPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent: no container layout params and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMiniPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false attach flag keeps the returned view the layout root rather than the parent, which
    // bind needs; passing the parent still lets the root's layout params match that container.
    View root = inflater.inflate(R.layout.layout_mini_player, parent, false);
    // With attachToParent true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMiniPlayerBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Leaving this labeled block by break is the only way to reach the throw below; success
    // returns from inside it.
    missingId: {
      id = R.id.btnMp3AB;
      Button btnMp3AB = ViewBindings.findChildViewById(rootView, id);
      if (btnMp3AB == null) {
        // For example, if btnMp3AB is absent, id stays R.id.btnMp3AB, the other nine views are not
        // searched, and the message names btnMp3AB.
        break missingId;
      }

      id = R.id.btnMp3Exchange;
      ImageButton btnMp3Exchange = ViewBindings.findChildViewById(rootView, id);
      if (btnMp3Exchange == null) {
        break missingId;
      }

      id = R.id.btnMp3Loop;
      ToggleButton btnMp3Loop = ViewBindings.findChildViewById(rootView, id);
      if (btnMp3Loop == null) {
        break missingId;
      }

      id = R.id.btnMp3Play;
      ImageButton btnMp3Play = ViewBindings.findChildViewById(rootView, id);
      if (btnMp3Play == null) {
        break missingId;
      }

      id = R.id.btnMp3Stop;
      ImageButton btnMp3Stop = ViewBindings.findChildViewById(rootView, id);
      if (btnMp3Stop == null) {
        break missingId;
      }

      id = R.id.mp3FileName;
      TextView mp3FileName = ViewBindings.findChildViewById(rootView, id);
      if (mp3FileName == null) {
        break missingId;
      }

      id = R.id.mp3SeekBar;
      SeekBar mp3SeekBar = ViewBindings.findChildViewById(rootView, id);
      if (mp3SeekBar == null) {
        break missingId;
      }

      id = R.id.mp3Time;
      TextView mp3Time = ViewBindings.findChildViewById(rootView, id);
      if (mp3Time == null) {
        break missingId;
      }

      id = R.id.mp3VolumeBar;
      SeekBar mp3VolumeBar = ViewBindings.findChildViewById(rootView, id);
      if (mp3VolumeBar == null) {
        break missingId;
      }

      id = R.id.textABStatus;
      TextView textABStatus = ViewBindings.findChildViewById(rootView, id);
      if (textABStatus == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException even when all
      // ten views exist.
      return new LayoutMiniPlayerBinding((LinearLayout) rootView, btnMp3AB, btnMp3Exchange,
          btnMp3Loop, btnMp3Play, btnMp3Stop, mp3FileName, mp3SeekBar, mp3Time, mp3VolumeBar,
          textABStatus);
    }
    // Converts the numeric id kept from the failed lookup into its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the item_midi_map_player layout: learn Buttons and TextViews for the AB, play, stop and
 * player volume controls. inflate creates the tree from the layout and passes its root to bind.
 * bind searches for all eight ids under that root, buttons before text views, and constructs the
 * binding only when every one is found. The root must be a LinearLayout, and the first absent id
 * raises a NullPointerException carrying its resource name.
 */
package com.ellavex.playersf2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ellavex.playersf2.R;

public final class ItemMidiMapPlayerBinding implements ViewBinding {
  /**
   * Exposed through getRoot; the same view that was passed to bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnLearnAB;

  @NonNull
  public final Button btnLearnPlay;

  @NonNull
  public final Button btnLearnStop;

  @NonNull
  public final Button btnLearnVolPlayer;

  @NonNull
  public final TextView textCcAB;

  @NonNull
  public final TextView textCcPlay;

  @NonNull
  public final TextView textCcStop;

  @NonNull
  public final TextView textCcVolPlayer;

  private ItemMidiMapPlayerBinding(@NonNull LinearLayout rootView, @NonNull Button btnLearnAB,
      @NonNull Button btnLearnPlay, @NonNull Button btnLearnStop, @NonNull Button btnLearnVolPlayer,
      @NonNull TextView textCcAB, @NonNull TextView textCcPlay, @NonNull TextView textCcStop,
      @NonNull TextView textCcVolPlayer) {
    this.rootView = rootView;
    this.btnLearnAB = btnLearnAB;
    this.btnLearnPlay = btnLearnPlay;
    this.btnLearnStop = btnLearnStop;
    this.btnLearnVolPlayer = btnLearnVolPlayer;
    this.textCcAB = textCcAB;
    this.textCcPlay = textCcPlay;
    this.textCcStop = textCcStop;
    this.textCcVolPlayer = textCcVolPlayer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMidiMapPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMidiMapPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never delegated to the inflater. It happens below only when requested, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_midi_map_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMidiMapPlayerBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block and is reported below.
    int id;
    // The shared id variable is set before each search, so the exception names the first failure.
    // For example, with textCcPlay missing, all four buttons and textCcAB are found and id ends as
    // R.id.textCcPlay.
    missingId: {
      id = R.id.btnLearnAB;
      // A view under this id that is not a Button throws ClassCastException at this assignment.
      Button btnLearnAB = ViewBindings.findChildViewById(rootView, id);
      if (btnLearnAB == null) {
        break missingId;
      }

      id = R.id.btnLearnPlay;
      Button btnLearnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnLearnPlay == null) {
        break missingId;
      }

      id = R.id.btnLearnStop;
      Button btnLearnStop = ViewBindings.findChildViewById(rootView, id);
      if (btnLearnStop == null) {
        break missingId;
      }

      id = R.id.btnLearnVolPlayer;
      Button btnLearnVolPlayer = ViewBindings.findChildViewById(rootView, id);
      if (btnLearnVolPlayer == null) {
        break missingId;
      }

      id = R.id.textCcAB;
      // The TextView lookups start only after every button lookup has passed.
      TextView textCcAB = ViewBindings.findChildViewById(rootView, id);
      if (textCcAB == null) {
        break missingId;
      }

      id = R.id.textCcPlay;
      TextView textCcPlay = ViewBindings.findChildViewById(rootView, id);
      if (textCcPlay == null) {
        break missingId;
      }

      id = R.id.textCcStop;
      TextView textCcStop = ViewBindings.findChildViewById(rootView, id);
      if (textCcStop == null) {
        break missingId;
      }

      id = R.id.textCcVolPlayer;
      TextView textCcVolPlayer = ViewBindings.findChildViewById(rootView, id);
      if (textCcVolPlayer == null) {
        break missingId;
      }

      // Casting the root is the only root check; a non-LinearLayout root throws ClassCastException
      // here.
      return new ItemMidiMapPlayerBinding((LinearLayout) rootView, btnLearnAB, btnLearnPlay,
          btnLearnStop, btnLearnVolPlayer, textCcAB, textCcPlay, textCcStop, textCcVolPlayer);
    }
    // Converts the failing id to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

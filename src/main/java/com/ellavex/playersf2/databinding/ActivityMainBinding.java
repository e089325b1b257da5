/*
 * Binds the views of the activity_main layout to typed, final fields so callers reach each control
 * without their own lookups. A caller either inflates the layout through one of the inflate
 * methods, both of which end in bind, or calls bind on a view hierarchy it already holds. bind
 * looks up twenty child ids. It stops with an exception naming the first absent id, and otherwise
 * passes all results to the private constructor. Ten fields hold nested bindings of included
 * layouts rather than raw views: one mini player, one master track and eight tracks.
 */
package com.ellavex.playersf2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ellavex.playersf2.R;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot as a LinearLayout. bind casts the passed root to
   * that type, so a root of another type fails with ClassCastException, and only after all lookups
   * have succeeded.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnKeyboard;

  /**
   * This is a binding built from the view with the miniAudioPlayer id, not a View itself; code
   * reaches the views inside it through that binding's fields.
   */
  @NonNull
  public final LayoutMiniPlayerBinding miniAudioPlayer;

  @NonNull
  public final ItemMasterTrackBinding trackMaster;

  /**
   * track1 to track8 are separate fields of one binding type rather than an array, so code that
   * walks every track must name each of the eight.
   */
  @NonNull
  public final ItemTrackBinding track1;

  @NonNull
  public final ImageButton btnLoadConfig;

  @NonNull
  public final ImageButton btnSettings;

  @NonNull
  public final ImageButton btnReorder;

  @NonNull
  public final ImageButton btnMidiMap;

  @NonNull
  public final ImageButton btnLibrary;

  @NonNull
  public final ImageButton btnMiniPlayer;

  @NonNull
  public final TextView textCpuLoad;

  @NonNull
  public final TextView textMemoryUsage;

  @NonNull
  public final LinearLayout tracksContainer;

  @NonNull
  public final ItemTrackBinding track2;

  @NonNull
  public final ItemTrackBinding track3;

  @NonNull
  public final ItemTrackBinding track4;

  @NonNull
  public final ItemTrackBinding track5;

  @NonNull
  public final ItemTrackBinding track6;

  @NonNull
  public final ItemTrackBinding track7;

  @NonNull
  public final ItemTrackBinding track8;

  /**
   * Parameter order follows the field order, not the lookup order in bind, so edits here must be
   * matched argument by argument in bind.
   */
  private ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnKeyboard,
      @NonNull LayoutMiniPlayerBinding miniAudioPlayer,
      @NonNull ItemMasterTrackBinding trackMaster, @NonNull ItemTrackBinding track1,
      @NonNull ImageButton btnLoadConfig, @NonNull ImageButton btnSettings,
      @NonNull ImageButton btnReorder, @NonNull ImageButton btnMidiMap,
      @NonNull ImageButton btnLibrary, @NonNull ImageButton btnMiniPlayer,
      @NonNull TextView textCpuLoad, @NonNull TextView textMemoryUsage,
      @NonNull LinearLayout tracksContainer, @NonNull ItemTrackBinding track2,
      @NonNull ItemTrackBinding track3, @NonNull ItemTrackBinding track4,
      @NonNull ItemTrackBinding track5, @NonNull ItemTrackBinding track6,
      @NonNull ItemTrackBinding track7, @NonNull ItemTrackBinding track8) {
    this.rootView = rootView;
    this.btnKeyboard = btnKeyboard;
    this.miniAudioPlayer = miniAudioPlayer;
    this.trackMaster = trackMaster;
    this.track1 = track1;
    this.btnLoadConfig = btnLoadConfig;
    this.btnSettings = btnSettings;
    this.btnReorder = btnReorder;
    this.btnMidiMap = btnMidiMap;
    this.btnLibrary = btnLibrary;
    this.btnMiniPlayer = btnMiniPlayer;
    this.textCpuLoad = textCpuLoad;
    this.textMemoryUsage = textMemoryUsage;
    this.tracksContainer = tracksContainer;
    this.track2 = track2;
    this.track3 = track3;
    this.track4 = track4;
    this.track5 = track5;
    this.track6 = track6;
    this.track7 = track7;
    this.track8 = track8;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root takes no layout parameters from a container and is left
   * unattached for the caller to place.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent, when given, only supplies layout
    // parameters for the root. Attaching is done afterwards by hand, which means attachToParent
    // true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Each step stores the id before looking it up, so on any break id names exactly the absent
    // view. The lookups run in alphabetical order of id name, not in field order.
    missingId: {
      id = R.id.btnKeyboard;
      ImageButton btnKeyboard = ViewBindings.findChildViewById(rootView, id);
      if (btnKeyboard == null) {
        break missingId;
      }

      id = R.id.btnLibrary;
      ImageButton btnLibrary = ViewBindings.findChildViewById(rootView, id);
      if (btnLibrary == null) {
        break missingId;
      }

      id = R.id.btnLoadConfig;
      ImageButton btnLoadConfig = ViewBindings.findChildViewById(rootView, id);
      if (btnLoadConfig == null) {
        break missingId;
      }

      id = R.id.btnMidiMap;
      ImageButton btnMidiMap = ViewBindings.findChildViewById(rootView, id);
      if (btnMidiMap == null) {
        break missingId;
      }

      id = R.id.btnMiniPlayer;
      ImageButton btnMiniPlayer = ViewBindings.findChildViewById(rootView, id);
      if (btnMiniPlayer == null) {
        break missingId;
      }

      id = R.id.btnReorder;
      ImageButton btnReorder = ViewBindings.findChildViewById(rootView, id);
      if (btnReorder == null) {
        break missingId;
      }

      id = R.id.btnSettings;
      ImageButton btnSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnSettings == null) {
        break missingId;
      }

      id = R.id.miniAudioPlayer;
      View miniAudioPlayer = ViewBindings.findChildViewById(rootView, id);
      if (miniAudioPlayer == null) {
        break missingId;
      }
      // A found included view is wrapped at once by its own binding's bind; if that call throws,
      // the later ids are never checked.
      LayoutMiniPlayerBinding binding_miniAudioPlayer = LayoutMiniPlayerBinding.bind(miniAudioPlayer);

      id = R.id.textCpuLoad;
      TextView textCpuLoad = ViewBindings.findChildViewById(rootView, id);
      if (textCpuLoad == null) {
        break missingId;
      }

      id = R.id.textMemoryUsage;
      TextView textMemoryUsage = ViewBindings.findChildViewById(rootView, id);
      if (textMemoryUsage == null) {
        break missingId;
      }

      id = R.id.track1;
      View track1 = ViewBindings.findChildViewById(rootView, id);
      if (track1 == null) {
        break missingId;
      }
      ItemTrackBinding binding_track1 = ItemTrackBinding.bind(track1);

      id = R.id.track2;
      View track2 = ViewBindings.findChildViewById(rootView, id);
      if (track2 == null) {
        break missingId;
      }
      ItemTrackBinding binding_track2 = ItemTrackBinding.bind(track2);

      id = R.id.track3;
      View track3 = ViewBindings.findChildViewById(rootView, id);
      if (track3 == null) {
        break missingId;
      }
      ItemTrackBinding binding_track3 = ItemTrackBinding.bind(track3);

      id = R.id.track4;
      View track4 = ViewBindings.findChildViewById(rootView, id);
      if (track4 == null) {
        break missingId;
      }
      ItemTrackBinding binding_track4 = ItemTrackBinding.bind(track4);

      id = R.id.track5;
      View track5 = ViewBindings.findChildViewById(rootView, id);
      if (track5 == null) {
        break missingId;
      }
      ItemTrackBinding binding_track5 = ItemTrackBinding.bind(track5);

      id = R.id.track6;
      View track6 = ViewBindings.findChildViewById(rootView, id);
      if (track6 == null) {
        break missingId;
      }
      ItemTrackBinding binding_track6 = ItemTrackBinding.bind(track6);

      id = R.id.track7;
      View track7 = ViewBindings.findChildViewById(rootView, id);
      if (track7 == null) {
        break missingId;
      }
      ItemTrackBinding binding_track7 = ItemTrackBinding.bind(track7);

      id = R.id.track8;
      View track8 = ViewBindings.findChildViewById(rootView, id);
      if (track8 == null) {
        break missingId;
      }
      ItemTrackBinding binding_track8 = ItemTrackBinding.bind(track8);

      id = R.id.trackMaster;
      View trackMaster = ViewBindings.findChildViewById(rootView, id);
      if (trackMaster == null) {
        break missingId;
      }
      ItemMasterTrackBinding binding_trackMaster = ItemMasterTrackBinding.bind(trackMaster);

      id = R.id.tracksContainer;
      LinearLayout tracksContainer = ViewBindings.findChildViewById(rootView, id);
      if (tracksContainer == null) {
        break missingId;
      }

      // Reached only when all twenty lookups found a view. Arguments follow the constructor's
      // field order, so trackMaster goes third even though it was looked up nineteenth.
      return new ActivityMainBinding((LinearLayout) rootView, btnKeyboard, binding_miniAudioPlayer,
          binding_trackMaster, binding_track1, btnLoadConfig, btnSettings, btnReorder, btnMidiMap,
          btnLibrary, btnMiniPlayer, textCpuLoad, textMemoryUsage, tracksContainer, binding_track2,
          binding_track3, binding_track4, binding_track5, binding_track6, binding_track7,
          binding_track8);
    }
    // Worked case: if btnKeyboard exists but btnLibrary does not, id still holds R.id.btnLibrary
    // and the message ends with a resource name of the form package:id/btnLibrary. The type thrown
    // is NullPointerException, so a caller guarding against a missing view must catch that.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

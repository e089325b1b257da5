/*
 * Binds the activity_settings layout to typed fields: a ScrollView root holding two buttons, three
 * spinners, a switch and a table. Callers inflate through either inflate method or pass an
 * existing hierarchy to bind, and every path reaches bind. bind resolves seven ids in order and
 * either builds the binding or throws for the first missing one. The binding only holds references
 * and sets no values on the views.
 */
package com.ellavex.playersf2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ellavex.playersf2.R;

public final class ActivitySettingsBinding implements ViewBinding {
  /**
   * Typed as ScrollView to match both the cast in bind and the return type of getRoot; if the
   * layout's root changes type, all three must change together.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnSaveSettings;

  @NonNull
  public final Button btnTestAudio;

  @NonNull
  public final Spinner spinnerAudioOutput;

  @NonNull
  public final Spinner spinnerBufferSize;

  @NonNull
  public final Spinner spinnerSampleRate;

  @NonNull
  public final SwitchCompat switchPlugAndPlay;

  @NonNull
  public final TableLayout tableMidiInputs;

  private ActivitySettingsBinding(@NonNull ScrollView rootView, @NonNull Button btnSaveSettings,
      @NonNull Button btnTestAudio, @NonNull Spinner spinnerAudioOutput,
      @NonNull Spinner spinnerBufferSize, @NonNull Spinner spinnerSampleRate,
      @NonNull SwitchCompat switchPlugAndPlay, @NonNull TableLayout tableMidiInputs) {
    this.rootView = rootView;
    this.btnSaveSettings = btnSaveSettings;
    this.btnTestAudio = btnTestAudio;
    this.spinnerAudioOutput = spinnerAudioOutput;
    this.spinnerBufferSize = spinnerBufferSize;
    this.spinnerSampleRate = spinnerSampleRate;
    this.switchPlugAndPlay = switchPlugAndPlay;
    this.tableMidiInputs = tableMidiInputs;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root view gets no layout parameters from a container, and it is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed unconditionally, so the parent, if any, only supplies layout parameters.
    // Attaching happens after inflation and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.btnSaveSettings;
      Button btnSaveSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveSettings == null) {
        break missingId;
      }

      id = R.id.btnTestAudio;
      Button btnTestAudio = ViewBindings.findChildViewById(rootView, id);
      if (btnTestAudio == null) {
        break missingId;
      }

      id = R.id.spinnerAudioOutput;
      Spinner spinnerAudioOutput = ViewBindings.findChildViewById(rootView, id);
      if (spinnerAudioOutput == null) {
        break missingId;
      }

      id = R.id.spinnerBufferSize;
      Spinner spinnerBufferSize = ViewBindings.findChildViewById(rootView, id);
      if (spinnerBufferSize == null) {
        break missingId;
      }

      id = R.id.spinnerSampleRate;
      Spinner spinnerSampleRate = ViewBindings.findChildViewById(rootView, id);
      if (spinnerSampleRate == null) {
        break missingId;
      }

      id = R.id.switchPlugAndPlay;
      // Looked up as the AppCompat SwitchCompat type. The view under this id must be that class or
      // a subclass, or the implicit cast in this assignment throws ClassCastException.
      SwitchCompat switchPlugAndPlay = ViewBindings.findChildViewById(rootView, id);
      if (switchPlugAndPlay == null) {
        break missingId;
      }

      id = R.id.tableMidiInputs;
      TableLayout tableMidiInputs = ViewBindings.findChildViewById(rootView, id);
      if (tableMidiInputs == null) {
        break missingId;
      }

      return new ActivitySettingsBinding((ScrollView) rootView, btnSaveSettings, btnTestAudio,
          spinnerAudioOutput, spinnerBufferSize, spinnerSampleRate, switchPlugAndPlay,
          tableMidiInputs);
    }
    // Example: a layout missing only tableMidiInputs passes six checks and breaks on the seventh
    // with id set to R.id.tableMidiInputs, so the thrown NullPointerException names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

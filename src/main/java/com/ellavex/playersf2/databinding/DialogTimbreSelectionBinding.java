/*
 * Holds the views of the dialog_timbre_selection layout: a LinearLayout root with two buttons, an
 * EditText, two RecyclerViews and a TextView. inflate builds the layout and hands its root to
 * bind. bind looks up the six children by id in a fixed order, fails on the first absent one, and
 * fixes them into public final fields.
 */
package com.ellavex.playersf2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ellavex.playersf2.R;

public final class DialogTimbreSelectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCarregar;

  @NonNull
  public final Button btnLimpar;

  @NonNull
  public final EditText editAlias;

  @NonNull
  public final RecyclerView rvBancos;

  @NonNull
  public final RecyclerView rvInstruments;

  @NonNull
  public final TextView textBancoTitle;

  /**
   * Private; bind is the only caller, so every field is non-null by construction.
   */
  private DialogTimbreSelectionBinding(@NonNull LinearLayout rootView, @NonNull Button btnCarregar,
      @NonNull Button btnLimpar, @NonNull EditText editAlias, @NonNull RecyclerView rvBancos,
      @NonNull RecyclerView rvInstruments, @NonNull TextView textBancoTitle) {
    this.rootView = rootView;
    this.btnCarregar = btnCarregar;
    this.btnLimpar = btnLimpar;
    this.editAlias = editAlias;
    this.rvBancos = rvBancos;
    this.rvInstruments = rvInstruments;
    this.textBancoTitle = textBancoTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTimbreSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the root has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTimbreSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here; the addView below is how attaching happens, so the returned
    // binding wraps the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.dialog_timbre_selection, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTimbreSelectionBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.btnCarregar;
      Button btnCarregar = ViewBindings.findChildViewById(rootView, id);
      if (btnCarregar == null) {
        break missingId;
      }

      id = R.id.btnLimpar;
      Button btnLimpar = ViewBindings.findChildViewById(rootView, id);
      if (btnLimpar == null) {
        break missingId;
      }

      id = R.id.editAlias;
      // Declared as EditText, so the view with this id must be an EditText or a subclass. A view
      // of another type fails with ClassCastException rather than the missing-view error.
      EditText editAlias = ViewBindings.findChildViewById(rootView, id);
      if (editAlias == null) {
        break missingId;
      }

      id = R.id.rvBancos;
      RecyclerView rvBancos = ViewBindings.findChildViewById(rootView, id);
      if (rvBancos == null) {
        break missingId;
      }

      id = R.id.rvInstruments;
      RecyclerView rvInstruments = ViewBindings.findChildViewById(rootView, id);
      if (rvInstruments == null) {
        break missingId;
      }

      id = R.id.textBancoTitle;
      TextView textBancoTitle = ViewBindings.findChildViewById(rootView, id);
      if (textBancoTitle == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed; the root cast is the last check.
      return new DialogTimbreSelectionBinding((LinearLayout) rootView, btnCarregar, btnLimpar,
          editAlias, rvBancos, rvInstruments, textBancoTitle);
    }
    // id still holds the constant set just before the failed lookup. For example, it is
    // R.id.rvBancos when both buttons and editAlias were found but rvBancos was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds the views of the dialog_config_management layout: a LinearLayout root with six buttons and
 * a RecyclerView. Callers either use one of the two inflate methods, which both end in bind, or
 * call bind directly on a root that is already inflated. bind looks up each child by id once, so
 * later code reads the public final fields instead of searching the tree again. The object holds
 * no other state and nothing changes after construction.
 */
package com.ellavex.playersf2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ellavex.playersf2.R;

public final class DialogConfigManagementBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnClose;

  @NonNull
  public final Button btnDelete;

  @NonNull
  public final Button btnExport;

  @NonNull
  public final Button btnImportDisk;

  @NonNull
  public final Button btnLoad;

  @NonNull
  public final Button btnSaveNew;

  @NonNull
  public final RecyclerView rvConfigs;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found.
   */
  private DialogConfigManagementBinding(@NonNull LinearLayout rootView, @NonNull Button btnClose,
      @NonNull Button btnDelete, @NonNull Button btnExport, @NonNull Button btnImportDisk,
      @NonNull Button btnLoad, @NonNull Button btnSaveNew, @NonNull RecyclerView rvConfigs) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnDelete = btnDelete;
    this.btnExport = btnExport;
    this.btnImportDisk = btnImportDisk;
    this.btnLoad = btnLoad;
    this.btnSaveNew = btnSaveNew;
    this.rvConfigs = rvConfigs;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogConfigManagementBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogConfigManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false even when the caller asks to attach. The parent is used only to
    // work out layout params, and the attach is done by hand below, so root is always the layout's
    // own root view, which bind expects.
    View root = inflater.inflate(R.layout.dialog_config_management, parent, false);
    if (attachToParent) {
      // Precondition: parent must be non-null when attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogConfigManagementBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.btnClose;
      Button btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnDelete;
      Button btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btnExport;
      Button btnExport = ViewBindings.findChildViewById(rootView, id);
      if (btnExport == null) {
        break missingId;
      }

      id = R.id.btnImportDisk;
      Button btnImportDisk = ViewBindings.findChildViewById(rootView, id);
      if (btnImportDisk == null) {
        break missingId;
      }

      id = R.id.btnLoad;
      Button btnLoad = ViewBindings.findChildViewById(rootView, id);
      if (btnLoad == null) {
        break missingId;
      }

      id = R.id.btnSaveNew;
      Button btnSaveNew = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveNew == null) {
        break missingId;
      }

      id = R.id.rvConfigs;
      RecyclerView rvConfigs = ViewBindings.findChildViewById(rootView, id);
      if (rvConfigs == null) {
        break missingId;
      }

      // The root is cast only after all seven children are found, so a missing child is reported
      // before a root of the wrong type would raise ClassCastException.
      return new DialogConfigManagementBinding((LinearLayout) rootView, btnClose, btnDelete,
          btnExport, btnImportDisk, btnLoad, btnSaveNew, rvConfigs);
    }
    // If btnClose is found but btnDelete is not, id still holds R.id.btnDelete, and
    // getResourceName turns that int into the full resource name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

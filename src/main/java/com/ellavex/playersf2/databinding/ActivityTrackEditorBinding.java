/*
 * Binds the activity_track_editor layout, rooted in a ConstraintLayout, to typed fields for a
 * close button, a header container, a tab strip, a track name text and a ViewPager2. Both inflate
 * methods lead into bind, which resolves the five ids one after another. It builds the binding
 * only when all five are present and otherwise throws, naming the first absent id. Nothing here
 * links the TabLayout to the pager, so callers must pair them.
 */
package com.ellavex.playersf2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.ellavex.playersf2.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;

public final class ActivityTrackEditorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnClose;

  @NonNull
  public final LinearLayout headerContainer;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView textTrackName;

  @NonNull
  public final ViewPager2 viewPager;

  private ActivityTrackEditorBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnClose, @NonNull LinearLayout headerContainer,
      @NonNull TabLayout tabLayout, @NonNull TextView textTrackName,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.headerContainer = headerContainer;
    this.tabLayout = tabLayout;
    this.textTrackName = textTrackName;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTrackEditorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTrackEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never handed to the inflater; when attachToParent is true, parent must be
    // non-null for addView.
    View root = inflater.inflate(R.layout.activity_track_editor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTrackEditorBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.btnClose;
      MaterialButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.headerContainer;
      LinearLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.textTrackName;
      TextView textTrackName = ViewBindings.findChildViewById(rootView, id);
      if (textTrackName == null) {
        break missingId;
      }

      id = R.id.viewPager;
      // ViewPager2 comes from AndroidX. The found view must be that class or a subclass, or the
      // implicit cast in this assignment throws ClassCastException.
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after every lookup has succeeded.
      return new ActivityTrackEditorBinding((ConstraintLayout) rootView, btnClose, headerContainer,
          tabLayout, textTrackName, viewPager);
    }
    // Example: with headerContainer missing, btnClose passes, id becomes R.id.headerContainer and
    // the block is left, so the message ends in that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

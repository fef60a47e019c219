/*
 * Holds typed references to the views of the activity_event_christmas layout, so callers need no
 * findViewById lookups or casts. A caller either uses one of the two inflate methods, which both
 * end in bind, or calls bind on a view tree it already has. bind looks up each of the ten required
 * children by id and builds the object only when every one is present; otherwise it throws. The
 * top view is exposed through getRoot.
 */
package com.dalrozo.treeofhabit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrozo.treeofhabit.R;
import com.dalrozo.treeofhabit.components.DailyAttendanceLayout;

/**
 * The constructor is private, so instances come only from bind, and every final field keeps
 * pointing at a view of that one tree.
 */
public final class ActivityEventChristmasBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivLastDay;

  @NonNull
  public final LinearLayout llItemsA;

  @NonNull
  public final LinearLayout llItemsB;

  @NonNull
  public final LinearLayout llItemsC;

  @NonNull
  public final RelativeLayout rlContainer;

  /**
   * Typed with the app's DailyAttendanceLayout, so the view carrying this id must be of that class
   * for bind to succeed.
   */
  @NonNull
  public final DailyAttendanceLayout rlReward;

  @NonNull
  public final TextView tvDailyDay;

  @NonNull
  public final TextView tvDailyEvent;

  @NonNull
  public final TextView tvTitle;

  /**
   * Parameters are positional and several share a type, so swapping two of them in bind's call
   * would still compile but would attach fields to the wrong views.
   */
  private ActivityEventChristmasBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivClose,
      @NonNull ImageView ivLastDay, @NonNull LinearLayout llItemsA, @NonNull LinearLayout llItemsB,
      @NonNull LinearLayout llItemsC, @NonNull RelativeLayout rlContainer,
      @NonNull DailyAttendanceLayout rlReward, @NonNull TextView tvDailyDay,
      @NonNull TextView tvDailyEvent, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivLastDay = ivLastDay;
    this.llItemsA = llItemsA;
    this.llItemsB = llItemsB;
    this.llItemsC = llItemsC;
    this.rlContainer = rlContainer;
    this.rlReward = rlReward;
    this.tvDailyDay = tvDailyDay;
    this.tvDailyEvent = tvDailyEvent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEventChristmasBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEventChristmasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; a given parent only supplies layout params for the root,
    // and attaching happens separately below.
    View root = inflater.inflate(R.layout.activity_event_christmas, parent, false);
    // When attachToParent is true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so the returned binding covers the same tree the caller added.
    return bind(root);
  }

  @NonNull
  public static ActivityEventChristmasBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id before searching, so breaking out leaves id naming the view that was
    // not found; the lookups run in a fixed order, so if several are missing only the first in
    // that order is reported.
    missingId: {
      id = R.id.ivClose;
      // The result is assigned to a typed local, so a view with this id but another class fails
      // here with ClassCastException rather than with the missing-view error.
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivLastDay;
      ImageView ivLastDay = ViewBindings.findChildViewById(rootView, id);
      if (ivLastDay == null) {
        break missingId;
      }

      id = R.id.llItemsA;
      LinearLayout llItemsA = ViewBindings.findChildViewById(rootView, id);
      if (llItemsA == null) {
        break missingId;
      }

      id = R.id.llItemsB;
      LinearLayout llItemsB = ViewBindings.findChildViewById(rootView, id);
      if (llItemsB == null) {
        break missingId;
      }

      id = R.id.llItemsC;
      LinearLayout llItemsC = ViewBindings.findChildViewById(rootView, id);
      if (llItemsC == null) {
        break missingId;
      }

      id = R.id.rlContainer;
      RelativeLayout rlContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlContainer == null) {
        break missingId;
      }

      id = R.id.rlReward;
      DailyAttendanceLayout rlReward = ViewBindings.findChildViewById(rootView, id);
      if (rlReward == null) {
        break missingId;
      }

      id = R.id.tvDailyDay;
      TextView tvDailyDay = ViewBindings.findChildViewById(rootView, id);
      if (tvDailyDay == null) {
        break missingId;
      }

      id = R.id.tvDailyEvent;
      TextView tvDailyEvent = ViewBindings.findChildViewById(rootView, id);
      if (tvDailyEvent == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the cast requires the view passed to bind to
      // be a RelativeLayout.
      return new ActivityEventChristmasBinding((RelativeLayout) rootView, ivClose, ivLastDay,
          llItemsA, llItemsB, llItemsC, rlContainer, rlReward, tvDailyDay, tvDailyEvent, tvTitle);
    }
    // Example: if ivClose and ivLastDay are found but llItemsA is not, id still holds
    // R.id.llItemsA and the message ends with its full resource name, in the form
    // package:id/llItemsA.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

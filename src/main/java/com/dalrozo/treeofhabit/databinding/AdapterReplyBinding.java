/*
 * Binds the adapter_reply layout: a LinearLayout root with a FrameLayout, three images, a nested
 * LinearLayout and three text views, eight required children in all. Either inflate overload
 * inflates the layout and hands the root to bind. bind resolves the ids in the order flEtc, ivEtc,
 * ivGood, ivReport, llGood, tvDate, tvGood, tvTitle. It stops with a NullPointerException naming
 * the first id that is missing. Because every lookup must succeed before the private constructor
 * runs, a returned binding exposes all eight views as non-null final fields, so callers can read
 * them repeatedly without searching the tree again.
 */
package com.dalrozo.treeofhabit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrozo.treeofhabit.R;

public final class AdapterReplyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flEtc;

  @NonNull
  public final ImageView ivEtc;

  @NonNull
  public final ImageView ivGood;

  @NonNull
  public final ImageView ivReport;

  @NonNull
  public final LinearLayout llGood;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvGood;

  @NonNull
  public final TextView tvTitle;

  private AdapterReplyBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flEtc,
      @NonNull ImageView ivEtc, @NonNull ImageView ivGood, @NonNull ImageView ivReport,
      @NonNull LinearLayout llGood, @NonNull TextView tvDate, @NonNull TextView tvGood,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.flEtc = flEtc;
    this.ivEtc = ivEtc;
    this.ivGood = ivGood;
    this.ivReport = ivReport;
    this.llGood = llGood;
    this.tvDate = tvDate;
    this.tvGood = tvGood;
    this.tvTitle = tvTitle;
  }

  /**
   * Gives back the LinearLayout root that bind received.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterReplyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterReplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when a parent exists. The parent only sets the root's layout
    // parameters, and attaching is left to the branch below.
    View root = inflater.inflate(R.layout.adapter_reply, parent, false);
    // Requesting attachment with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterReplyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The eight checks run in a fixed order and share one id variable, which is set before each
    // lookup. If tvDate is absent, for example, the five earlier views are found, the block is
    // left with id equal to R.id.tvDate, and tvGood and tvTitle are never looked up.
    missingId: {
      id = R.id.flEtc;
      FrameLayout flEtc = ViewBindings.findChildViewById(rootView, id);
      if (flEtc == null) {
        break missingId;
      }

      id = R.id.ivEtc;
      ImageView ivEtc = ViewBindings.findChildViewById(rootView, id);
      if (ivEtc == null) {
        break missingId;
      }

      id = R.id.ivGood;
      ImageView ivGood = ViewBindings.findChildViewById(rootView, id);
      if (ivGood == null) {
        break missingId;
      }

      id = R.id.ivReport;
      ImageView ivReport = ViewBindings.findChildViewById(rootView, id);
      if (ivReport == null) {
        break missingId;
      }

      id = R.id.llGood;
      LinearLayout llGood = ViewBindings.findChildViewById(rootView, id);
      if (llGood == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvGood;
      TextView tvGood = ViewBindings.findChildViewById(rootView, id);
      if (tvGood == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // A non-LinearLayout root makes this cast throw ClassCastException, even though every child
      // lookup succeeded.
      return new AdapterReplyBinding((LinearLayout) rootView, flEtc, ivEtc, ivGood, ivReport,
          llGood, tvDate, tvGood, tvTitle);
    }
    // Maps the failing id to its resource name so the exception text identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

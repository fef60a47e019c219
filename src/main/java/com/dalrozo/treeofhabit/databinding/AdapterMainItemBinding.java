/*
 * Gives typed access to the adapter_main_item layout. Its FrameLayout root holds a check image,
 * two containers (llCountContainer and rlContainer) and four text views for count, cycle, date and
 * title. The inflate overloads inflate the layout and pass its root to bind, and bind can also
 * wrap a root inflated elsewhere. bind resolves all seven views in a fixed order and either builds
 * the instance or throws a NullPointerException naming the first one missing, so every field of a
 * built instance holds a found view.
 */
package com.dalrozo.treeofhabit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrozo.treeofhabit.R;

public final class AdapterMainItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivCheck;

  @NonNull
  public final LinearLayout llCountContainer;

  @NonNull
  public final RelativeLayout rlContainer;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvCycle;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvTitle;

  private AdapterMainItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivCheck,
      @NonNull LinearLayout llCountContainer, @NonNull RelativeLayout rlContainer,
      @NonNull TextView tvCount, @NonNull TextView tvCycle, @NonNull TextView tvDate,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivCheck = ivCheck;
    this.llCountContainer = llCountContainer;
    this.rlContainer = rlContainer;
    this.tvCount = tvCount;
    this.tvCycle = tvCycle;
    this.tvDate = tvDate;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterMainItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, leaving placement of the returned root to the
    // caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterMainItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the return value as the layout's own root for bind, while a non-null parent
    // still supplies layout params. addView then attaches the root only when asked.
    View root = inflater.inflate(R.layout.adapter_main_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterMainItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Seven lookups run from ivCheck to tvTitle, and the first null leaves id at that view. For
    // example, a layout lacking tvCycle is reported as tvCycle, and tvDate and tvTitle are never
    // searched.
    missingId: {
      id = R.id.ivCheck;
      ImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivCheck == null) {
        break missingId;
      }

      id = R.id.llCountContainer;
      LinearLayout llCountContainer = ViewBindings.findChildViewById(rootView, id);
      if (llCountContainer == null) {
        break missingId;
      }

      id = R.id.rlContainer;
      RelativeLayout rlContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlContainer == null) {
        break missingId;
      }

      id = R.id.tvCount;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tvCycle;
      TextView tvCycle = ViewBindings.findChildViewById(rootView, id);
      if (tvCycle == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new AdapterMainItemBinding((FrameLayout) rootView, ivCheck, llCountContainer,
          rlContainer, tvCount, tvCycle, tvDate, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

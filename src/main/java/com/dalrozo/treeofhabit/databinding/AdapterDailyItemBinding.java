/*
 * Gives typed access to the adapter_daily_item layout. Under a LinearLayout root it holds three
 * image views, a RelativeLayout named rlItem and a day text view. inflate inflates the layout and
 * hands the root to bind, which can also be used on a root inflated elsewhere. bind resolves all
 * five views in a fixed order and either builds the instance from them or throws, naming the first
 * one missing.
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

public final class AdapterDailyItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final ImageView ivOk;

  @NonNull
  public final ImageView ivWhy;

  @NonNull
  public final RelativeLayout rlItem;

  @NonNull
  public final TextView tvDay;

  private AdapterDailyItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivImage,
      @NonNull ImageView ivOk, @NonNull ImageView ivWhy, @NonNull RelativeLayout rlItem,
      @NonNull TextView tvDay) {
    this.rootView = rootView;
    this.ivImage = ivImage;
    this.ivOk = ivOk;
    this.ivWhy = ivWhy;
    this.rlItem = rlItem;
    this.tvDay = tvDay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterDailyItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterDailyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's root for bind while still using
    // parent for layout params. The manual addView then attaches the root when asked.
    View root = inflater.inflate(R.layout.adapter_daily_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterDailyItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Five lookups run in the order ivImage, ivOk, ivWhy, rlItem, tvDay. If, say, the third fails,
    // id holds R.id.ivWhy, and rlItem and tvDay are never searched.
    missingId: {
      id = R.id.ivImage;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.ivOk;
      ImageView ivOk = ViewBindings.findChildViewById(rootView, id);
      if (ivOk == null) {
        break missingId;
      }

      id = R.id.ivWhy;
      ImageView ivWhy = ViewBindings.findChildViewById(rootView, id);
      if (ivWhy == null) {
        break missingId;
      }

      id = R.id.rlItem;
      RelativeLayout rlItem = ViewBindings.findChildViewById(rootView, id);
      if (rlItem == null) {
        break missingId;
      }

      id = R.id.tvDay;
      TextView tvDay = ViewBindings.findChildViewById(rootView, id);
      if (tvDay == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new AdapterDailyItemBinding((LinearLayout) rootView, ivImage, ivOk, ivWhy, rlItem,
          tvDay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

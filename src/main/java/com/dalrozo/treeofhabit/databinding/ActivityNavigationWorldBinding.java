/*
 * Holds typed references to the views of the activity_navigation_world layout, so callers need not
 * look them up by ID. The inflate overloads build the layout from resources and hand the new root
 * to bind. bind can also be called directly on a view inflated elsewhere. It resolves each of the
 * eleven required child views and passes them to the private constructor. A binding is created
 * only when every child is found, so each public field is set for the life of the object.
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

import com.dalrozo.treeofhabit.MapPager;
import com.dalrozo.treeofhabit.R;

public final class ActivityNavigationWorldBinding implements ViewBinding {
  /**
   * This is the same view passed to bind, cast to RelativeLayout; getRoot returns it so the caller
   * can attach the whole layout at once.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivChk;

  @NonNull
  public final ImageView ivChkShadow;

  @NonNull
  public final ImageView ivLeft;

  @NonNull
  public final ImageView ivMapSelectShadow;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final LinearLayout llPrice;

  /**
   * The view found under this ID must be a MapPager, or bind throws ClassCastException when
   * assigning it.
   */
  @NonNull
  public final MapPager mpForest;

  @NonNull
  public final RelativeLayout rlMapSelect;

  @NonNull
  public final RelativeLayout rlPrice;

  @NonNull
  public final TextView tvPrice;

  private ActivityNavigationWorldBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivBack,
      @NonNull ImageView ivChk, @NonNull ImageView ivChkShadow, @NonNull ImageView ivLeft,
      @NonNull ImageView ivMapSelectShadow, @NonNull ImageView ivRight,
      @NonNull LinearLayout llPrice, @NonNull MapPager mpForest,
      @NonNull RelativeLayout rlMapSelect, @NonNull RelativeLayout rlPrice,
      @NonNull TextView tvPrice) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivChk = ivChk;
    this.ivChkShadow = ivChkShadow;
    this.ivLeft = ivLeft;
    this.ivMapSelectShadow = ivMapSelectShadow;
    this.ivRight = ivRight;
    this.llPrice = llPrice;
    this.mpForest = mpForest;
    this.rlMapSelect = rlMapSelect;
    this.rlPrice = rlPrice;
    this.tvPrice = tvPrice;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNavigationWorldBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root gets no layout params from a parent and is never
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNavigationWorldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when a parent is given. The parent still supplies
    // layout params for the root, and the returned view is the layout root rather than the parent,
    // which is what bind needs.
    View root = inflater.inflate(R.layout.activity_navigation_world, parent, false);
    // A true attachToParent requires a non-null parent, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNavigationWorldBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the resource ID in id before its lookup, so a break out of this block
    // leaves id holding the first child that was not found. The order of lookups decides which one
    // is reported when several are absent, for example ivBack before tvPrice.
    missingId: {
      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivChk;
      ImageView ivChk = ViewBindings.findChildViewById(rootView, id);
      if (ivChk == null) {
        break missingId;
      }

      id = R.id.ivChkShadow;
      ImageView ivChkShadow = ViewBindings.findChildViewById(rootView, id);
      if (ivChkShadow == null) {
        break missingId;
      }

      id = R.id.ivLeft;
      ImageView ivLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivLeft == null) {
        break missingId;
      }

      id = R.id.ivMapSelectShadow;
      ImageView ivMapSelectShadow = ViewBindings.findChildViewById(rootView, id);
      if (ivMapSelectShadow == null) {
        break missingId;
      }

      id = R.id.ivRight;
      ImageView ivRight = ViewBindings.findChildViewById(rootView, id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.llPrice;
      LinearLayout llPrice = ViewBindings.findChildViewById(rootView, id);
      if (llPrice == null) {
        break missingId;
      }

      id = R.id.mpForest;
      MapPager mpForest = ViewBindings.findChildViewById(rootView, id);
      if (mpForest == null) {
        break missingId;
      }

      id = R.id.rlMapSelect;
      RelativeLayout rlMapSelect = ViewBindings.findChildViewById(rootView, id);
      if (rlMapSelect == null) {
        break missingId;
      }

      id = R.id.rlPrice;
      RelativeLayout rlPrice = ViewBindings.findChildViewById(rootView, id);
      if (rlPrice == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded; the cast throws ClassCastException if the
      // root passed in is not a RelativeLayout.
      return new ActivityNavigationWorldBinding((RelativeLayout) rootView, ivBack, ivChk,
          ivChkShadow, ivLeft, ivMapSelectShadow, ivRight, llPrice, mpForest, rlMapSelect, rlPrice,
          tvPrice);
    }
    // getResourceName turns the numeric ID into its full resource name, so the message names the
    // view, for example one ending in id/tvPrice when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

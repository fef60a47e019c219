/*
 * Holds typed references to the eighteen required child views of the activity_heart_point layout,
 * with a RelativeLayout as the top view. Both inflate methods create the layout and hand it to
 * bind; bind can also be called directly on a tree that was inflated elsewhere. bind looks up the
 * children in a fixed order, keeping the id of the current lookup in one variable, and either
 * builds the binding with all of them or throws an exception that names the first id it could not
 * find. getRoot returns the top view for use with setContentView or a container.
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
import com.dalrozo.treeofhabit.components.ParticleView;

/**
 * Instances come only from bind because the constructor is private; each field is final and tied
 * to the single view tree bind was given.
 */
public final class ActivityHeartPointBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout because bind casts the root to that class; a layout with any other
   * root type makes bind fail.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivDoubleHeartDisable;

  @NonNull
  public final ImageView ivGift;

  @NonNull
  public final ImageView ivGiftDouble;

  @NonNull
  public final ImageView ivHeartDisable;

  @NonNull
  public final LinearLayout llContent;

  /**
   * Typed with the app's ParticleView, so the view carrying this id must be that class for bind to
   * succeed.
   */
  @NonNull
  public final ParticleView particleView;

  /**
   * The rl fields are RelativeLayout containers and the tv fields TextViews; each must match its
   * declared class for bind to succeed.
   */
  @NonNull
  public final RelativeLayout rlDoubleHeartDisable;

  @NonNull
  public final RelativeLayout rlGetHeart;

  @NonNull
  public final RelativeLayout rlGetHeartDisable;

  @NonNull
  public final RelativeLayout rlGetHeartDouble;

  @NonNull
  public final TextView tvDoubleHeartDesc;

  @NonNull
  public final TextView tvDoubleHeartTime;

  @NonNull
  public final TextView tvDoubleHeartTitle;

  @NonNull
  public final TextView tvGetHeartCount;

  @NonNull
  public final TextView tvHeartDesc;

  @NonNull
  public final TextView tvHeartTime;

  @NonNull
  public final TextView tvHeartTitle;

  /**
   * Takes nineteen references by position, many of the same type, such as four RelativeLayouts and
   * seven TextViews; bind passes them in exactly this order, and a swap of two same-typed
   * arguments would compile yet attach fields to the wrong views.
   */
  private ActivityHeartPointBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivBack,
      @NonNull ImageView ivDoubleHeartDisable, @NonNull ImageView ivGift,
      @NonNull ImageView ivGiftDouble, @NonNull ImageView ivHeartDisable,
      @NonNull LinearLayout llContent, @NonNull ParticleView particleView,
      @NonNull RelativeLayout rlDoubleHeartDisable, @NonNull RelativeLayout rlGetHeart,
      @NonNull RelativeLayout rlGetHeartDisable, @NonNull RelativeLayout rlGetHeartDouble,
      @NonNull TextView tvDoubleHeartDesc, @NonNull TextView tvDoubleHeartTime,
      @NonNull TextView tvDoubleHeartTitle, @NonNull TextView tvGetHeartCount,
      @NonNull TextView tvHeartDesc, @NonNull TextView tvHeartTime, @NonNull TextView tvHeartTitle) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivDoubleHeartDisable = ivDoubleHeartDisable;
    this.ivGift = ivGift;
    this.ivGiftDouble = ivGiftDouble;
    this.ivHeartDisable = ivHeartDisable;
    this.llContent = llContent;
    this.particleView = particleView;
    this.rlDoubleHeartDisable = rlDoubleHeartDisable;
    this.rlGetHeart = rlGetHeart;
    this.rlGetHeartDisable = rlGetHeartDisable;
    this.rlGetHeartDouble = rlGetHeartDouble;
    this.tvDoubleHeartDesc = tvDoubleHeartDesc;
    this.tvDoubleHeartTime = tvDoubleHeartTime;
    this.tvDoubleHeartTitle = tvDoubleHeartTitle;
    this.tvGetHeartCount = tvGetHeartCount;
    this.tvHeartDesc = tvHeartDesc;
    this.tvHeartTime = tvHeartTime;
    this.tvHeartTitle = tvHeartTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHeartPointBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing no parent and false, so the root is neither attached nor given layout
    // params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHeartPointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false; a non-null parent only supplies layout params for the root,
    // and attaching is done by hand below so that bind always receives the inflated root itself.
    View root = inflater.inflate(R.layout.activity_heart_point, parent, false);
    // A true flag with a null parent fails at addView, so callers who attach must pass a
    // container.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so the binding wraps the same tree that now sits in the parent.
    return bind(root);
  }

  @NonNull
  public static ActivityHeartPointBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every lookup sets id first and breaks on null, so leaving this block means id names the
    // missing view; when several are absent only the first in this order is reported.
    missingId: {
      id = R.id.ivBack;
      // The generic result is assigned to a typed local, so a view with this id but another class
      // fails here with ClassCastException instead of the missing-view error.
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivDoubleHeartDisable;
      ImageView ivDoubleHeartDisable = ViewBindings.findChildViewById(rootView, id);
      if (ivDoubleHeartDisable == null) {
        break missingId;
      }

      id = R.id.ivGift;
      ImageView ivGift = ViewBindings.findChildViewById(rootView, id);
      if (ivGift == null) {
        break missingId;
      }

      id = R.id.ivGiftDouble;
      ImageView ivGiftDouble = ViewBindings.findChildViewById(rootView, id);
      if (ivGiftDouble == null) {
        break missingId;
      }

      id = R.id.ivHeartDisable;
      ImageView ivHeartDisable = ViewBindings.findChildViewById(rootView, id);
      if (ivHeartDisable == null) {
        break missingId;
      }

      id = R.id.llContent;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.particleView;
      // If particleView is absent, the views checked after it are never looked up, and the error
      // names particleView alone.
      ParticleView particleView = ViewBindings.findChildViewById(rootView, id);
      if (particleView == null) {
        break missingId;
      }

      id = R.id.rlDoubleHeartDisable;
      RelativeLayout rlDoubleHeartDisable = ViewBindings.findChildViewById(rootView, id);
      if (rlDoubleHeartDisable == null) {
        break missingId;
      }

      id = R.id.rlGetHeart;
      RelativeLayout rlGetHeart = ViewBindings.findChildViewById(rootView, id);
      if (rlGetHeart == null) {
        break missingId;
      }

      id = R.id.rlGetHeartDisable;
      RelativeLayout rlGetHeartDisable = ViewBindings.findChildViewById(rootView, id);
      if (rlGetHeartDisable == null) {
        break missingId;
      }

      id = R.id.rlGetHeartDouble;
      RelativeLayout rlGetHeartDouble = ViewBindings.findChildViewById(rootView, id);
      if (rlGetHeartDouble == null) {
        break missingId;
      }

      id = R.id.tvDoubleHeartDesc;
      TextView tvDoubleHeartDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDoubleHeartDesc == null) {
        break missingId;
      }

      id = R.id.tvDoubleHeartTime;
      TextView tvDoubleHeartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvDoubleHeartTime == null) {
        break missingId;
      }

      id = R.id.tvDoubleHeartTitle;
      TextView tvDoubleHeartTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDoubleHeartTitle == null) {
        break missingId;
      }

      id = R.id.tvGetHeartCount;
      TextView tvGetHeartCount = ViewBindings.findChildViewById(rootView, id);
      if (tvGetHeartCount == null) {
        break missingId;
      }

      id = R.id.tvHeartDesc;
      TextView tvHeartDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvHeartDesc == null) {
        break missingId;
      }

      id = R.id.tvHeartTime;
      TextView tvHeartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvHeartTime == null) {
        break missingId;
      }

      id = R.id.tvHeartTitle;
      TextView tvHeartTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHeartTitle == null) {
        break missingId;
      }

      // Reached only after all eighteen lookups succeed, so no field of the new binding can be
      // null; the cast requires the root to be a RelativeLayout.
      return new ActivityHeartPointBinding((RelativeLayout) rootView, ivBack, ivDoubleHeartDisable,
          ivGift, ivGiftDouble, ivHeartDisable, llContent, particleView, rlDoubleHeartDisable,
          rlGetHeart, rlGetHeartDisable, rlGetHeartDouble, tvDoubleHeartDesc, tvDoubleHeartTime,
          tvDoubleHeartTitle, tvGetHeartCount, tvHeartDesc, tvHeartTime, tvHeartTitle);
    }
    // Example: if every view through rlGetHeartDouble is found but tvDoubleHeartDesc is not, id
    // holds R.id.tvDoubleHeartDesc and getResourceName gives its full name in the form
    // package:id/tvDoubleHeartDesc.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so a caller either gets a complete binding or an exception
    // naming the view the layout lacks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

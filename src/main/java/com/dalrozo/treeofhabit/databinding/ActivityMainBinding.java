/*
 * Binds R.layout.activity_main to typed fields, including the custom ForestWorld, ParticleView and
 * EditStickerView children alongside plain image views and containers. Callers either inflate the
 * layout through one of the inflate overloads or pass an existing tree to bind; both end in the
 * same lookup sequence. bind resolves every child by id in a fixed order and constructs the
 * binding only after all are found, so each public field is non-null on a returned instance. No
 * field aliases the root: llContent is a separate child found by id.
 */
package com.dalrozo.treeofhabit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrozo.treeofhabit.R;
import com.dalrozo.treeofhabit.components.ParticleView;
import com.dalrozo.treeofhabit.views.EditStickerView;
import com.dalrozo.treeofhabit.views.ForestWorld;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as ForestWorld; a view of another class under R.id.itvContent makes the assignment in
   * bind throw ClassCastException.
   */
  @NonNull
  public final ForestWorld itvContent;

  @NonNull
  public final ImageView ivAd;

  @NonNull
  public final ImageView ivAdd;

  @NonNull
  public final ImageView ivBoard;

  @NonNull
  public final ImageView ivEvent;

  @NonNull
  public final ImageView ivSettings;

  @NonNull
  public final ImageView ivWorld;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final ParticleView particleView;

  @NonNull
  public final RelativeLayout rlHabitContainer;

  @NonNull
  public final EditStickerView svSticker;

  private ActivityMainBinding(@NonNull RelativeLayout rootView, @NonNull ForestWorld itvContent,
      @NonNull ImageView ivAd, @NonNull ImageView ivAdd, @NonNull ImageView ivBoard,
      @NonNull ImageView ivEvent, @NonNull ImageView ivSettings, @NonNull ImageView ivWorld,
      @NonNull LinearLayout llContent, @NonNull ParticleView particleView,
      @NonNull RelativeLayout rlHabitContainer, @NonNull EditStickerView svSticker) {
    this.rootView = rootView;
    this.itvContent = itvContent;
    this.ivAd = ivAd;
    this.ivAdd = ivAdd;
    this.ivBoard = ivBoard;
    this.ivEvent = ivEvent;
    this.ivSettings = ivSettings;
    this.ivWorld = ivWorld;
    this.llContent = llContent;
    this.particleView = particleView;
    this.rlHabitContainer = rlHabitContainer;
    this.svSticker = svSticker;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is used for layout parameters only; attachToParent true requires a non-null parent,
   * because addView is called on it after inflation.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Setting id before each lookup keeps the failing id available after the break, for example
      // R.id.ivBoard if that view is missing while itvContent, ivAd and ivAdd were found.
      id = R.id.itvContent;
      ForestWorld itvContent = ViewBindings.findChildViewById(rootView, id);
      if (itvContent == null) {
        break missingId;
      }

      id = R.id.ivAd;
      ImageView ivAd = ViewBindings.findChildViewById(rootView, id);
      if (ivAd == null) {
        break missingId;
      }

      id = R.id.ivAdd;
      ImageView ivAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.ivBoard;
      ImageView ivBoard = ViewBindings.findChildViewById(rootView, id);
      if (ivBoard == null) {
        break missingId;
      }

      id = R.id.ivEvent;
      ImageView ivEvent = ViewBindings.findChildViewById(rootView, id);
      if (ivEvent == null) {
        break missingId;
      }

      id = R.id.ivSettings;
      ImageView ivSettings = ViewBindings.findChildViewById(rootView, id);
      if (ivSettings == null) {
        break missingId;
      }

      id = R.id.ivWorld;
      ImageView ivWorld = ViewBindings.findChildViewById(rootView, id);
      if (ivWorld == null) {
        break missingId;
      }

      id = R.id.llContent;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.particleView;
      ParticleView particleView = ViewBindings.findChildViewById(rootView, id);
      if (particleView == null) {
        break missingId;
      }

      id = R.id.rlHabitContainer;
      RelativeLayout rlHabitContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlHabitContainer == null) {
        break missingId;
      }

      id = R.id.svSticker;
      EditStickerView svSticker = ViewBindings.findChildViewById(rootView, id);
      if (svSticker == null) {
        break missingId;
      }

      // The root is cast only here, after all lookups, so a root that is not a RelativeLayout
      // surfaces as ClassCastException once every child has been found.
      return new ActivityMainBinding((RelativeLayout) rootView, itvContent, ivAd, ivAdd, ivBoard,
          ivEvent, ivSettings, ivWorld, llContent, particleView, rlHabitContainer, svSticker);
    }
    // Turns the numeric id into its resource name, so the exception message identifies the view by
    // name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the eleven required child views of the activity_open_world layout, whose
 * root is a LinearLayout. inflate loads the layout, optionally adds it to a parent, and passes the
 * root to bind. bind finds each child by ID in a fixed order and constructs the binding only once
 * all are present, so no public field is null. Three fields use app classes, HGridView,
 * ForestWorld and EditStickerView, and the views under those IDs must be of those classes for bind
 * to succeed.
 */
package com.dalrozo.treeofhabit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrozo.treeofhabit.R;
import com.dalrozo.treeofhabit.components.HGridView;
import com.dalrozo.treeofhabit.views.EditStickerView;
import com.dalrozo.treeofhabit.views.ForestWorld;

public final class ActivityOpenWorldBinding implements ViewBinding {
  /**
   * This is the root view as handed to bind; getRoot returns it so the caller can attach the whole
   * layout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HGridView gvItems;

  @NonNull
  public final HorizontalScrollView hScrollView;

  @NonNull
  public final ForestWorld itvContent;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivClean;

  @NonNull
  public final ImageView ivGotoCollection;

  @NonNull
  public final ImageView ivMarket;

  @NonNull
  public final ImageView ivNavigationWorld;

  @NonNull
  public final LinearLayout llCategoryNav;

  @NonNull
  public final LinearLayout llItemList;

  @NonNull
  public final EditStickerView svSticker;

  private ActivityOpenWorldBinding(@NonNull LinearLayout rootView, @NonNull HGridView gvItems,
      @NonNull HorizontalScrollView hScrollView, @NonNull ForestWorld itvContent,
      @NonNull ImageView ivBack, @NonNull ImageView ivClean, @NonNull ImageView ivGotoCollection,
      @NonNull ImageView ivMarket, @NonNull ImageView ivNavigationWorld,
      @NonNull LinearLayout llCategoryNav, @NonNull LinearLayout llItemList,
      @NonNull EditStickerView svSticker) {
    this.rootView = rootView;
    this.gvItems = gvItems;
    this.hScrollView = hScrollView;
    this.itvContent = itvContent;
    this.ivBack = ivBack;
    this.ivClean = ivClean;
    this.ivGotoCollection = ivGotoCollection;
    this.ivMarket = ivMarket;
    this.ivNavigationWorld = ivNavigationWorld;
    this.llCategoryNav = llCategoryNav;
    this.llItemList = llItemList;
    this.svSticker = svSticker;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOpenWorldBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent; the root is left detached and gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOpenWorldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout root even when a parent is given.
    // The parent is used only for layout params here and for addView below.
    View root = inflater.inflate(R.layout.activity_open_world, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOpenWorldBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is overwritten before every lookup, so on a break it holds the ID of the first missing
    // child in this order. For example, gvItems is checked before svSticker and would be the one
    // reported if both were absent.
    missingId: {
      id = R.id.gvItems;
      HGridView gvItems = ViewBindings.findChildViewById(rootView, id);
      if (gvItems == null) {
        break missingId;
      }

      id = R.id.hScrollView;
      HorizontalScrollView hScrollView = ViewBindings.findChildViewById(rootView, id);
      if (hScrollView == null) {
        break missingId;
      }

      id = R.id.itvContent;
      ForestWorld itvContent = ViewBindings.findChildViewById(rootView, id);
      if (itvContent == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivClean;
      ImageView ivClean = ViewBindings.findChildViewById(rootView, id);
      if (ivClean == null) {
        break missingId;
      }

      id = R.id.ivGotoCollection;
      ImageView ivGotoCollection = ViewBindings.findChildViewById(rootView, id);
      if (ivGotoCollection == null) {
        break missingId;
      }

      id = R.id.ivMarket;
      ImageView ivMarket = ViewBindings.findChildViewById(rootView, id);
      if (ivMarket == null) {
        break missingId;
      }

      id = R.id.ivNavigationWorld;
      ImageView ivNavigationWorld = ViewBindings.findChildViewById(rootView, id);
      if (ivNavigationWorld == null) {
        break missingId;
      }

      id = R.id.llCategoryNav;
      LinearLayout llCategoryNav = ViewBindings.findChildViewById(rootView, id);
      if (llCategoryNav == null) {
        break missingId;
      }

      id = R.id.llItemList;
      LinearLayout llItemList = ViewBindings.findChildViewById(rootView, id);
      if (llItemList == null) {
        break missingId;
      }

      id = R.id.svSticker;
      // Assigning the result to EditStickerView throws ClassCastException if the view with this ID
      // is some other class, as with the other typed lookups.
      EditStickerView svSticker = ViewBindings.findChildViewById(rootView, id);
      if (svSticker == null) {
        break missingId;
      }

      // Reached only once every lookup returned non-null; the root must be a LinearLayout or the
      // cast throws.
      return new ActivityOpenWorldBinding((LinearLayout) rootView, gvItems, hScrollView, itvContent,
          ivBack, ivClean, ivGotoCollection, ivMarket, ivNavigationWorld, llCategoryNav, llItemList,
          svSticker);
    }
    // Converts the numeric ID into its resource name, so the exception message shows which view
    // the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

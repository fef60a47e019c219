/*
 * Holds direct references to the views of the adapter_market_sticker_item layout: a RelativeLayout
 * root, an image, two nested RelativeLayout containers and a price text. Callers get an instance
 * from either inflate overload, which inflates the layout and passes the root to bind, or by
 * calling bind on a view they inflated themselves. bind looks up each child id in a fixed order
 * and stops at the first one that is absent. A returned binding therefore has every field
 * non-null, and its fields never change after the private constructor sets them.
 */
package com.dalrozo.treeofhabit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrozo.treeofhabit.R;

public final class AdapterMarketStickerItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final RelativeLayout rlItemContainer;

  @NonNull
  public final RelativeLayout rlItemInfoContainer;

  @NonNull
  public final TextView tvPrice;

  private AdapterMarketStickerItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivImage, @NonNull RelativeLayout rlItemContainer,
      @NonNull RelativeLayout rlItemInfoContainer, @NonNull TextView tvPrice) {
    this.rootView = rootView;
    this.ivImage = ivImage;
    this.rlItemContainer = rlItemContainer;
    this.rlItemInfoContainer = rlItemInfoContainer;
    this.tvPrice = tvPrice;
  }

  /**
   * Returns the same view object that bind received, already typed as RelativeLayout.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterMarketStickerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterMarketStickerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when a parent is given, so the parent only supplies
    // layout parameters for the root. Attaching is done separately below.
    View root = inflater.inflate(R.layout.adapter_market_sticker_item, parent, false);
    // If attachToParent is true, parent must be non-null, or addView is called on null and throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterMarketStickerItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the id before its lookup, so a null result that breaks out leaves id naming
    // the missing view, and later views are not looked up. For example, if tvPrice is absent, the
    // three earlier lookups succeed and the message names R.id.tvPrice.
    missingId: {
      id = R.id.ivImage;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.rlItemContainer;
      RelativeLayout rlItemContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlItemContainer == null) {
        break missingId;
      }

      id = R.id.rlItemInfoContainer;
      RelativeLayout rlItemInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlItemInfoContainer == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new AdapterMarketStickerItemBinding((RelativeLayout) rootView, ivImage, rlItemContainer,
          rlItemInfoContainer, tvPrice);
    }
    // Reached only through a break. It turns the numeric id into its resource name so the
    // exception says which view was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

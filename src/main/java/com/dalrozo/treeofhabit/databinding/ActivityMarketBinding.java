/*
 * Binds R.layout.activity_market, whose LinearLayout root contains a grid of items, image views, a
 * MarketBackground and two RelativeLayout containers, to typed final fields. inflate creates the
 * tree and passes its root to bind, which looks up the seven children by id in a fixed order. The
 * binding is constructed only when all of them are present; otherwise bind throws
 * NullPointerException naming the first id not found.
 */
package com.dalrozo.treeofhabit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrozo.treeofhabit.MarketBackground;
import com.dalrozo.treeofhabit.R;

public final class ActivityMarketBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GridView glItems;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivSticker;

  @NonNull
  public final ImageView ivTheme;

  /**
   * Typed as MarketBackground; bind throws ClassCastException if the layout has another view class
   * under R.id.mbMarket.
   */
  @NonNull
  public final MarketBackground mbMarket;

  @NonNull
  public final RelativeLayout rlLand;

  @NonNull
  public final RelativeLayout rlSky;

  private ActivityMarketBinding(@NonNull LinearLayout rootView, @NonNull GridView glItems,
      @NonNull ImageView ivBack, @NonNull ImageView ivSticker, @NonNull ImageView ivTheme,
      @NonNull MarketBackground mbMarket, @NonNull RelativeLayout rlLand,
      @NonNull RelativeLayout rlSky) {
    this.rootView = rootView;
    this.glItems = glItems;
    this.ivBack = ivBack;
    this.ivSticker = ivSticker;
    this.ivTheme = ivTheme;
    this.mbMarket = mbMarket;
    this.rlLand = rlLand;
    this.rlSky = rlSky;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMarketBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMarketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is handed to the inflater only for layout parameters; when attachToParent is true
    // it must be non-null, because addView is called on it after inflation.
    View root = inflater.inflate(R.layout.activity_market, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMarketBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup first records its id, so a break leaves id naming the view that was not found,
      // for example R.id.rlLand if the land and sky containers are both absent.
      id = R.id.glItems;
      GridView glItems = ViewBindings.findChildViewById(rootView, id);
      if (glItems == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivSticker;
      ImageView ivSticker = ViewBindings.findChildViewById(rootView, id);
      if (ivSticker == null) {
        break missingId;
      }

      id = R.id.ivTheme;
      ImageView ivTheme = ViewBindings.findChildViewById(rootView, id);
      if (ivTheme == null) {
        break missingId;
      }

      id = R.id.mbMarket;
      MarketBackground mbMarket = ViewBindings.findChildViewById(rootView, id);
      if (mbMarket == null) {
        break missingId;
      }

      id = R.id.rlLand;
      RelativeLayout rlLand = ViewBindings.findChildViewById(rootView, id);
      if (rlLand == null) {
        break missingId;
      }

      id = R.id.rlSky;
      RelativeLayout rlSky = ViewBindings.findChildViewById(rootView, id);
      if (rlSky == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all lookups; no field other than the private
      // root refers to it.
      return new ActivityMarketBinding((LinearLayout) rootView, glItems, ivBack, ivSticker, ivTheme,
          mbMarket, rlLand, rlSky);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

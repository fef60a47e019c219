/*
 * Binds the adapter_market_theme_item layout: a RelativeLayout root holding separate land and sky
 * images, two RelativeLayout containers and a price text. Both inflate overloads funnel into bind,
 * which walks the five required ids in declaration order. It stops with a NullPointerException at
 * the first id it cannot find. A binding that is returned has all five views resolved, and they
 * are held in final fields, so holding one binding per inflated item is enough to reach every view
 * without further lookups.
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

public final class AdapterMarketThemeItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivThemeLand;

  @NonNull
  public final ImageView ivThemeSky;

  @NonNull
  public final RelativeLayout rlItemContainer;

  @NonNull
  public final RelativeLayout rlItemInfoContainer;

  @NonNull
  public final TextView tvPrice;

  private AdapterMarketThemeItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivThemeLand, @NonNull ImageView ivThemeSky,
      @NonNull RelativeLayout rlItemContainer, @NonNull RelativeLayout rlItemInfoContainer,
      @NonNull TextView tvPrice) {
    this.rootView = rootView;
    this.ivThemeLand = ivThemeLand;
    this.ivThemeSky = ivThemeSky;
    this.rlItemContainer = rlItemContainer;
    this.rlItemInfoContainer = rlItemInfoContainer;
    this.tvPrice = tvPrice;
  }

  /**
   * Returns the root that was passed to bind, with no new lookup.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterMarketThemeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterMarketThemeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the root's layout parameters here, because attachToRoot
    // is false. Adding to the parent happens only through the branch below.
    View root = inflater.inflate(R.layout.adapter_market_theme_item, parent, false);
    // With attachToParent true, a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterMarketThemeItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookups run land, sky, item container, info container, then price. The first null exits
    // the labeled block with id still set to that view's id. If ivThemeSky is missing, for
    // instance, ivThemeLand is found, the exception names R.id.ivThemeSky, and the two containers
    // and the price are never searched.
    missingId: {
      id = R.id.ivThemeLand;
      ImageView ivThemeLand = ViewBindings.findChildViewById(rootView, id);
      if (ivThemeLand == null) {
        break missingId;
      }

      id = R.id.ivThemeSky;
      ImageView ivThemeSky = ViewBindings.findChildViewById(rootView, id);
      if (ivThemeSky == null) {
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

      // The layout root must be a RelativeLayout for this cast to succeed; otherwise
      // ClassCastException is thrown after all lookups have passed.
      return new AdapterMarketThemeItemBinding((RelativeLayout) rootView, ivThemeLand, ivThemeSky,
          rlItemContainer, rlItemInfoContainer, tvPrice);
    }
    // Converts the id of the failed lookup to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

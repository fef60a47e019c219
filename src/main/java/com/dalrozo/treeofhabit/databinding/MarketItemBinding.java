/*
 * Binds the market_item layout: two relative layouts and a price text view inside a RelativeLayout
 * root. The inflate overloads create the tree and call bind. bind resolves all three children by
 * id before building the binding, and otherwise throws naming the first one missing.
 */
package com.dalrozo.treeofhabit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrozo.treeofhabit.R;

public final class MarketItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout rlItemContainer;

  @NonNull
  public final RelativeLayout rlItemInfoContainer;

  @NonNull
  public final TextView tvPrice;

  private MarketItemBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rlItemContainer,
      @NonNull RelativeLayout rlItemInfoContainer, @NonNull TextView tvPrice) {
    this.rootView = rootView;
    this.rlItemContainer = rlItemContainer;
    this.rlItemInfoContainer = rlItemInfoContainer;
    this.tvPrice = tvPrice;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MarketItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent; the result is detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MarketItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching here keeps root equal to the layout's own top view, which bind needs. A
    // supplied parent still supplies layout params.
    View root = inflater.inflate(R.layout.market_item, parent, false);
    // Callers passing true must supply a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MarketItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // rlItemContainer is searched first. If it is absent, the error names it even when the other
      // two views are also missing.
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

      // The cast throws ClassCastException unless the layout root is a RelativeLayout.
      return new MarketItemBinding((RelativeLayout) rootView, rlItemContainer, rlItemInfoContainer,
          tvPrice);
    }
    // Resolves the numeric id of the failed lookup to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

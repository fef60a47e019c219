/*
 * Binds the buy_item_bought_theme layout: a RelativeLayout root holding three required images,
 * ivTheme, ivThemeLand and ivThemeSky. Construction goes through inflate, which inflates and
 * optionally attaches the root, then through bind, which resolves each image in that order. The
 * first missing image stops bind with a NullPointerException carrying its resource name. A
 * returned instance therefore references all three images in final fields.
 */
package com.dalrozo.treeofhabit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrozo.treeofhabit.R;

public final class BuyItemBoughtThemeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivTheme;

  @NonNull
  public final ImageView ivThemeLand;

  @NonNull
  public final ImageView ivThemeSky;

  private BuyItemBoughtThemeBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivTheme,
      @NonNull ImageView ivThemeLand, @NonNull ImageView ivThemeSky) {
    this.rootView = rootView;
    this.ivTheme = ivTheme;
    this.ivThemeLand = ivThemeLand;
    this.ivThemeSky = ivThemeSky;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BuyItemBoughtThemeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BuyItemBoughtThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is not attached during inflation; it only supplies layout parameters. Attaching
    // happens below and requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.buy_item_bought_theme, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BuyItemBoughtThemeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup updates id first, so a null result breaks out with id naming that view. If
    // ivThemeSky alone is missing, both earlier lookups succeed and the message names
    // R.id.ivThemeSky.
    missingId: {
      id = R.id.ivTheme;
      ImageView ivTheme = ViewBindings.findChildViewById(rootView, id);
      if (ivTheme == null) {
        break missingId;
      }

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

      // Casting requires a RelativeLayout root; a different root type throws ClassCastException.
      return new BuyItemBoughtThemeBinding((RelativeLayout) rootView, ivTheme, ivThemeLand,
          ivThemeSky);
    }
    // Turns the failed id into its resource name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the adapter_open_world_theme_item layout, a RelativeLayout root with three required
 * images: ivTheme, ivThemeLand and ivThemeSky. inflate creates the view tree and delegates to
 * bind. bind resolves the three ids in that order and throws on the first missing one. A returned
 * binding has all three images resolved and never changes them.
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

public final class AdapterOpenWorldThemeItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivTheme;

  @NonNull
  public final ImageView ivThemeLand;

  @NonNull
  public final ImageView ivThemeSky;

  private AdapterOpenWorldThemeItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivTheme, @NonNull ImageView ivThemeLand, @NonNull ImageView ivThemeSky) {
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
  public static AdapterOpenWorldThemeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterOpenWorldThemeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching lets a given parent supply layout parameters. The separate
    // addView call below performs the attach and needs a non-null parent.
    View root = inflater.inflate(R.layout.adapter_open_world_theme_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterOpenWorldThemeItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is rewritten before every lookup so it always holds the id that just failed. Example: a
    // layout lacking ivThemeLand passes the ivTheme check, breaks at the second step, and the
    // message names R.id.ivThemeLand while ivThemeSky is never searched.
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

      // The cast assumes a RelativeLayout root; any other root type throws ClassCastException.
      return new AdapterOpenWorldThemeItemBinding((RelativeLayout) rootView, ivTheme, ivThemeLand,
          ivThemeSky);
    }
    // Runs only after a break, producing the resource name of the missing view for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

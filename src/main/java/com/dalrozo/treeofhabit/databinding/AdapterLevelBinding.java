/*
 * Gives typed access to the adapter_level layout, a RelativeLayout root holding one star image
 * view. inflate inflates the layout and hands the root to bind, which finds ivStar or throws a
 * NullPointerException naming it.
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

public final class AdapterLevelBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivStar;

  private AdapterLevelBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivStar) {
    this.rootView = rootView;
    this.ivStar = ivStar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterLevelBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the caller receives a detached root with no container
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_level, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterLevelBinding bind(@NonNull View rootView) {
    // There is a single lookup: if ivStar is absent, the error is raised at once with its resource
    // name.
    int id = R.id.ivStar;
    ImageView ivStar = ViewBindings.findChildViewById(rootView, id);
    if (ivStar == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // A root of any type other than RelativeLayout makes this cast throw ClassCastException.
    return new AdapterLevelBinding((RelativeLayout) rootView, ivStar);
  }
}

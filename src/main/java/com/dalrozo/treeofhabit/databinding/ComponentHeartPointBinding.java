/*
 * Binds the component_heart_point layout, a RelativeLayout root with a heart image and a heart
 * text. Its root also serves as the rlHeart field. inflate inflates and optionally attaches the
 * layout, then calls bind. bind looks up ivHeart and tvHeart in order and throws a
 * NullPointerException naming the first one missing. rlHeart never fails, because it is the root
 * itself.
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

public final class ComponentHeartPointBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivHeart;

  @NonNull
  public final RelativeLayout rlHeart;

  @NonNull
  public final TextView tvHeart;

  private ComponentHeartPointBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivHeart,
      @NonNull RelativeLayout rlHeart, @NonNull TextView tvHeart) {
    this.rootView = rootView;
    this.ivHeart = ivHeart;
    this.rlHeart = rlHeart;
    this.tvHeart = tvHeart;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentHeartPointBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentHeartPointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A parent, if given, only sets layout parameters because attachToRoot is false. addView below
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.component_heart_point, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentHeartPointBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A missing ivHeart breaks out with id equal to R.id.ivHeart, before the root cast and the
    // tvHeart lookup are reached.
    missingId: {
      id = R.id.ivHeart;
      ImageView ivHeart = ViewBindings.findChildViewById(rootView, id);
      if (ivHeart == null) {
        break missingId;
      }

      // rlHeart is the root view, not a child found by id. id is not updated here, so this step
      // can never be the one named in the error. The cast throws ClassCastException for a
      // non-RelativeLayout root.
      RelativeLayout rlHeart = (RelativeLayout) rootView;

      id = R.id.tvHeart;
      TextView tvHeart = ViewBindings.findChildViewById(rootView, id);
      if (tvHeart == null) {
        break missingId;
      }

      // rootView and rlHeart refer to the same object, so getRoot and rlHeart return the same
      // view.
      return new ComponentHeartPointBinding((RelativeLayout) rootView, ivHeart, rlHeart, tvHeart);
    }
    // Only reached when ivHeart or tvHeart was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

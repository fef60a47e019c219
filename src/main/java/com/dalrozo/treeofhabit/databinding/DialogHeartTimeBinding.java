/*
 * Binds the dialog_heart_time layout to typed fields: three image views, a relative layout and two
 * text views under a RelativeLayout root. The inflate overloads create the view tree and delegate
 * to bind. bind resolves all six children by id before constructing the binding, so a returned
 * instance always has every field set.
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

public final class DialogHeartTimeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivHeart;

  @NonNull
  public final ImageView ivTree;

  @NonNull
  public final RelativeLayout rlDialogTime;

  @NonNull
  public final TextView tvHeart;

  @NonNull
  public final TextView tvTime;

  /**
   * Private so that instances only come from bind, after all six lookups have succeeded.
   */
  private DialogHeartTimeBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivClose,
      @NonNull ImageView ivHeart, @NonNull ImageView ivTree,
      @NonNull RelativeLayout rlDialogTime, @NonNull TextView tvHeart, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivHeart = ivHeart;
    this.ivTree = ivTree;
    this.rlDialogTime = rlDialogTime;
    this.tvHeart = tvHeart;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogHeartTimeBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogHeartTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps root as the inflated layout itself; with true the inflater would return
    // the parent and bind would search the wrong tree.
    View root = inflater.inflate(R.layout.dialog_heart_time, parent, false);
    // This path requires a non-null parent; a null one fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogHeartTimeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in field order. For example, if ivClose is found but ivHeart is not, id is
      // left at R.id.ivHeart and ivTree through tvTime are never searched.
      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivHeart;
      ImageView ivHeart = ViewBindings.findChildViewById(rootView, id);
      if (ivHeart == null) {
        break missingId;
      }

      id = R.id.ivTree;
      ImageView ivTree = ViewBindings.findChildViewById(rootView, id);
      if (ivTree == null) {
        break missingId;
      }

      id = R.id.rlDialogTime;
      RelativeLayout rlDialogTime = ViewBindings.findChildViewById(rootView, id);
      if (rlDialogTime == null) {
        break missingId;
      }

      id = R.id.tvHeart;
      TextView tvHeart = ViewBindings.findChildViewById(rootView, id);
      if (tvHeart == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout makes this cast throw ClassCastException.
      return new DialogHeartTimeBinding((RelativeLayout) rootView, ivClose, ivHeart, ivTree,
          rlDialogTime, tvHeart, tvTime);
    }
    // getResources on the root view resolves the numeric id into its resource name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

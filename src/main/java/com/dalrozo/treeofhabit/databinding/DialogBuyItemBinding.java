/*
 * Wraps the dialog_buy_item layout so callers reach its image, two relative layouts and text view
 * through typed final fields. Both inflate overloads inflate the layout and pass its root to bind.
 * bind looks up each child by id and throws if any is absent. bind can also be called on a view
 * that was inflated elsewhere.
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

public final class DialogBuyItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivOk;

  @NonNull
  public final RelativeLayout rlContent;

  @NonNull
  public final RelativeLayout rlDialogTime;

  @NonNull
  public final TextView tvBoughtItem;

  private DialogBuyItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivOk,
      @NonNull RelativeLayout rlContent, @NonNull RelativeLayout rlDialogTime,
      @NonNull TextView tvBoughtItem) {
    this.rootView = rootView;
    this.ivOk = ivOk;
    this.rlContent = rlContent;
    this.rlDialogTime = rlDialogTime;
    this.tvBoughtItem = tvBoughtItem;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBuyItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and no attachment means the new root gets no layout params from any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBuyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout's own root, which bind needs, instead of
    // the parent. A given parent then only supplies layout params, and attaching is done by hand
    // below.
    View root = inflater.inflate(R.layout.dialog_buy_item, parent, false);
    // If attachToParent is true, parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBuyItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.ivOk;
      ImageView ivOk = ViewBindings.findChildViewById(rootView, id);
      if (ivOk == null) {
        break missingId;
      }

      id = R.id.rlContent;
      RelativeLayout rlContent = ViewBindings.findChildViewById(rootView, id);
      if (rlContent == null) {
        break missingId;
      }

      id = R.id.rlDialogTime;
      RelativeLayout rlDialogTime = ViewBindings.findChildViewById(rootView, id);
      if (rlDialogTime == null) {
        break missingId;
      }

      id = R.id.tvBoughtItem;
      TextView tvBoughtItem = ViewBindings.findChildViewById(rootView, id);
      if (tvBoughtItem == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new DialogBuyItemBinding((RelativeLayout) rootView, ivOk, rlContent, rlDialogTime,
          tvBoughtItem);
    }
    // getResourceName turns the id that failed into a readable "package:type/entry" string for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

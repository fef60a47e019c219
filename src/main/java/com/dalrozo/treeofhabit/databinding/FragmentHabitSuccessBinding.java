/*
 * Binds the fragment_habit_success layout: an edit text, three image views and a text view, all
 * found under a LinearLayout root. That root is also exposed as llContainer. The inflate overloads
 * build the tree and call bind. bind resolves the children in field order and throws on the first
 * one missing.
 */
package com.dalrozo.treeofhabit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrozo.treeofhabit.R;

public final class FragmentHabitSuccessBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etMemo;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivCheck;

  @NonNull
  public final ImageView ivDelete;

  /**
   * This field refers to the same object as getRoot, not a separate child view.
   */
  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final TextView tvTime;

  private FragmentHabitSuccessBinding(@NonNull LinearLayout rootView, @NonNull EditText etMemo,
      @NonNull ImageView ivBack, @NonNull ImageView ivCheck, @NonNull ImageView ivDelete,
      @NonNull LinearLayout llContainer, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.etMemo = etMemo;
    this.ivBack = ivBack;
    this.ivCheck = ivCheck;
    this.ivDelete = ivDelete;
    this.llContainer = llContainer;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHabitSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): no parent is used and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHabitSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false guarantees root is this layout's top view, which bind casts and
    // searches.
    View root = inflater.inflate(R.layout.fragment_habit_success, parent, false);
    // A true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHabitSuccessBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // If etMemo is missing, the exception names etMemo and none of the image or text views are
      // searched.
      id = R.id.etMemo;
      EditText etMemo = ViewBindings.findChildViewById(rootView, id);
      if (etMemo == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivCheck;
      ImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivCheck == null) {
        break missingId;
      }

      id = R.id.ivDelete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      // llContainer needs no lookup and cannot be missing, because it is the root itself. The cast
      // fails with ClassCastException if the root is not a LinearLayout.
      LinearLayout llContainer = (LinearLayout) rootView;

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      return new FragmentHabitSuccessBinding((LinearLayout) rootView, etMemo, ivBack, ivCheck,
          ivDelete, llContainer, tvTime);
    }
    // id holds the last id tried, so this converts the first failed lookup into its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

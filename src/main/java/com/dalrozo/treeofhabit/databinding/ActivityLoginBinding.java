/*
 * Binds R.layout.activity_login, whose RelativeLayout root holds several image views and a text
 * view, to typed final fields. inflate builds the tree and delegates to bind, which finds each
 * child by id in a fixed order and either builds the binding or throws NullPointerException naming
 * the first id that was not found. rlContainer is the root itself, taken by cast, so it and
 * getRoot() are the same object.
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

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivLauncher;

  @NonNull
  public final ImageView ivLoginGoogle;

  @NonNull
  public final ImageView ivOutline;

  @NonNull
  public final RelativeLayout rlContainer;

  @NonNull
  public final TextView tvTerms;

  private ActivityLoginBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivBack,
      @NonNull ImageView ivLauncher, @NonNull ImageView ivLoginGoogle, @NonNull ImageView ivOutline,
      @NonNull RelativeLayout rlContainer, @NonNull TextView tvTerms) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivLauncher = ivLauncher;
    this.ivLoginGoogle = ivLoginGoogle;
    this.ivOutline = ivOutline;
    this.rlContainer = rlContainer;
    this.tvTerms = tvTerms;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; attaching is done after inflation, and
    // attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivLauncher;
      ImageView ivLauncher = ViewBindings.findChildViewById(rootView, id);
      if (ivLauncher == null) {
        break missingId;
      }

      id = R.id.ivLoginGoogle;
      ImageView ivLoginGoogle = ViewBindings.findChildViewById(rootView, id);
      if (ivLoginGoogle == null) {
        break missingId;
      }

      id = R.id.ivOutline;
      ImageView ivOutline = ViewBindings.findChildViewById(rootView, id);
      if (ivOutline == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails this cast with ClassCastException, after the
      // four image lookups but before tvTerms is checked.
      RelativeLayout rlContainer = (RelativeLayout) rootView;

      id = R.id.tvTerms;
      TextView tvTerms = ViewBindings.findChildViewById(rootView, id);
      if (tvTerms == null) {
        break missingId;
      }

      return new ActivityLoginBinding((RelativeLayout) rootView, ivBack, ivLauncher, ivLoginGoogle,
          ivOutline, rlContainer, tvTerms);
    }
    // id holds the last id assigned before the break, for example R.id.ivOutline if that view is
    // absent, so the message names the first missing view in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

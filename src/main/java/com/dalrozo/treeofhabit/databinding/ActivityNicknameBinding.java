/*
 * Wraps the activity_nickname layout, whose root is a ConstraintLayout, and exposes no child
 * views: inflate creates the layout and passes the root to bind, which only checks and casts it.
 */
package com.dalrozo.treeofhabit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dalrozo.treeofhabit.R;

public final class ActivityNicknameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ActivityNicknameBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNicknameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNicknameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_nickname, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNicknameBinding bind(@NonNull View rootView) {
    // An explicit check is needed because no child lookup runs here that would otherwise fail on a
    // null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view is not a ConstraintLayout.
    return new ActivityNicknameBinding((ConstraintLayout) rootView);
  }
}

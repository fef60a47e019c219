/*
 * Binding for a layout that exposes no child views, only its ConstraintLayout root. inflate
 * creates the root, optionally attaches it to a parent, and bind wraps it.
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

public final class ActivityBoardHabitForumEditBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ActivityBoardHabitForumEditBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBoardHabitForumEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBoardHabitForumEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached; when attachToParent is true, the addView below needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_board_habit_forum_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBoardHabitForumEditBinding bind(@NonNull View rootView) {
    // With no child lookups, this null check is the only validation; a non-null root of another
    // type fails at the cast below with ClassCastException instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ActivityBoardHabitForumEditBinding((ConstraintLayout) rootView);
  }
}

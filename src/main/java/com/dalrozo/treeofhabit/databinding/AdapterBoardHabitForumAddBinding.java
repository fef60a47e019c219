/*
 * Binds the adapter_board_habit_forum_add layout, whose root is a FrameLayout, to its two required
 * children, ivPen and rlHeaderContainer. inflate creates the tree and passes the root to bind.
 * bind checks both ids in that order and fails with a NullPointerException naming the first one it
 * cannot find, so a returned binding always holds both views.
 */
package com.dalrozo.treeofhabit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrozo.treeofhabit.R;

public final class AdapterBoardHabitForumAddBinding implements ViewBinding {
  /**
   * Private root, reached through getRoot. It is typed as FrameLayout to match the cast in bind.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivPen;

  @NonNull
  public final RelativeLayout rlHeaderContainer;

  private AdapterBoardHabitForumAddBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivPen,
      @NonNull RelativeLayout rlHeaderContainer) {
    this.rootView = rootView;
    this.ivPen = ivPen;
    this.rlHeaderContainer = rlHeaderContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterBoardHabitForumAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the root is added to it after
   * inflation.
   */
  @NonNull
  public static AdapterBoardHabitForumAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; with parent given and false passed, it returns the layout's own
    // root and not parent.
    View root = inflater.inflate(R.layout.adapter_board_habit_forum_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterBoardHabitForumAddBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // If ivPen is absent, the block exits at once with id equal to R.id.ivPen, and
    // rlHeaderContainer is not checked.
    missingId: {
      id = R.id.ivPen;
      ImageView ivPen = ViewBindings.findChildViewById(rootView, id);
      if (ivPen == null) {
        break missingId;
      }

      id = R.id.rlHeaderContainer;
      RelativeLayout rlHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlHeaderContainer == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast to succeed.
      return new AdapterBoardHabitForumAddBinding((FrameLayout) rootView, ivPen, rlHeaderContainer);
    }
    // The resource name replaces the bare int id, so the message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

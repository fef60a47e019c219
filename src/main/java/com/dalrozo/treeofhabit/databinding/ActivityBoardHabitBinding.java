/*
 * Holds typed references to the views of the board screen layout, whose root is a LinearLayout.
 * inflate builds the layout and passes the root to bind. bind looks up each required child by ID
 * and returns a binding holding all of them, or throws with the name of the first ID it could not
 * find.
 */
package com.dalrozo.treeofhabit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrozo.treeofhabit.R;
import com.dalrozo.treeofhabit.components.ProgressViewGroup;

public final class ActivityBoardHabitBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivUser;

  @NonNull
  public final ImageView ivWrite;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final ListView lvBoard;

  @NonNull
  public final ProgressViewGroup pvBoard;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  private ActivityBoardHabitBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
      @NonNull ImageView ivUser, @NonNull ImageView ivWrite, @NonNull LinearLayout llContainer,
      @NonNull ListView lvBoard, @NonNull ProgressViewGroup pvBoard,
      @NonNull SwipeRefreshLayout swipeContainer) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivUser = ivUser;
    this.ivWrite = ivWrite;
    this.llContainer = llContainer;
    this.lvBoard = lvBoard;
    this.pvBoard = pvBoard;
    this.swipeContainer = swipeContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBoardHabitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBoardHabitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and adds the root by hand below, so attachToParent true needs a
    // non-null parent. A non-null parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.activity_board_habit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBoardHabitBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block while id still holds the ID just tried, so the code
    // after the block names exactly that view. The lookups run in field order, so the first
    // missing view is the one reported.
    missingId: {
      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivUser;
      ImageView ivUser = ViewBindings.findChildViewById(rootView, id);
      if (ivUser == null) {
        break missingId;
      }

      id = R.id.ivWrite;
      ImageView ivWrite = ViewBindings.findChildViewById(rootView, id);
      if (ivWrite == null) {
        break missingId;
      }

      // No lookup is done for this field: it is the root itself, so this cast throws
      // ClassCastException if the layout's root is not a LinearLayout.
      LinearLayout llContainer = (LinearLayout) rootView;

      id = R.id.lvBoard;
      ListView lvBoard = ViewBindings.findChildViewById(rootView, id);
      if (lvBoard == null) {
        break missingId;
      }

      id = R.id.pvBoard;
      ProgressViewGroup pvBoard = ViewBindings.findChildViewById(rootView, id);
      if (pvBoard == null) {
        break missingId;
      }

      id = R.id.swipeContainer;
      SwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }

      return new ActivityBoardHabitBinding((LinearLayout) rootView, ivBack, ivUser, ivWrite,
          llContainer, lvBoard, pvBoard, swipeContainer);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

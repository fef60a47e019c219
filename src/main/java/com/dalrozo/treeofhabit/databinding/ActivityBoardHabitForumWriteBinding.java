/*
 * Binds the activity_board_habit_forum_write layout to typed view references. Both inflate
 * overloads build the view tree and pass its root to bind, which finds each required child by id
 * and creates an instance only when all of them are present. The root must be a LinearLayout and
 * is returned both by getRoot() and as llContainer. The first absent view stops binding with a
 * NullPointerException that names that resource.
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
import com.dalrozo.treeofhabit.components.ProgressViewGroup;

public final class ActivityBoardHabitForumWriteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etText;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivWrite;

  /**
   * Not looked up by id: bind assigns the cast root view here, so this is the same object that
   * getRoot() returns.
   */
  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final ProgressViewGroup pbWrite;

  @NonNull
  public final TextView tvTitle;

  private ActivityBoardHabitForumWriteBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etText, @NonNull ImageView ivBack, @NonNull ImageView ivWrite,
      @NonNull LinearLayout llContainer, @NonNull ProgressViewGroup pbWrite,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.etText = etText;
    this.ivBack = ivBack;
    this.ivWrite = ivWrite;
    this.llContainer = llContainer;
    this.pbWrite = pbWrite;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBoardHabitForumWriteBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attachment, so the returned tree is detached and the caller has to
    // place getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBoardHabitForumWriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout's own root rather than
    // the parent. Attaching is done by hand below, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_board_habit_forum_write, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBoardHabitForumWriteBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.etText;
      EditText etText = ViewBindings.findChildViewById(rootView, id);
      if (etText == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivWrite;
      ImageView ivWrite = ViewBindings.findChildViewById(rootView, id);
      if (ivWrite == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails here with ClassCastException, not with the
      // missing-view message.
      LinearLayout llContainer = (LinearLayout) rootView;

      id = R.id.pbWrite;
      ProgressViewGroup pbWrite = ViewBindings.findChildViewById(rootView, id);
      if (pbWrite == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ActivityBoardHabitForumWriteBinding((LinearLayout) rootView, etText, ivBack,
          ivWrite, llContainer, pbWrite, tvTitle);
    }
    // Example: if etText is found but ivBack is not, id still holds R.id.ivBack, so the message
    // ends with a resource name of the form package:id/ivBack.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the views of the activity_board_habit_write layout. Either inflate
 * overload creates the view tree from that layout and passes it to bind. bind resolves seven
 * children by id in field order and constructs the binding only if every one is found; otherwise
 * it throws a NullPointerException naming the first id that failed. The root view itself must be a
 * LinearLayout and backs both getRoot() and llContainer.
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

public final class ActivityBoardHabitWriteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etText;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivLine;

  @NonNull
  public final ImageView ivWrite;

  /**
   * Alias of the root view; bind fills it with a cast, not with a search.
   */
  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final ProgressViewGroup pbWrite;

  @NonNull
  public final TextView tvError;

  @NonNull
  public final TextView tvTextCount;

  private ActivityBoardHabitWriteBinding(@NonNull LinearLayout rootView, @NonNull EditText etText,
      @NonNull ImageView ivBack, @NonNull ImageView ivLine, @NonNull ImageView ivWrite,
      @NonNull LinearLayout llContainer, @NonNull ProgressViewGroup pbWrite,
      @NonNull TextView tvError, @NonNull TextView tvTextCount) {
    this.rootView = rootView;
    this.etText = etText;
    this.ivBack = ivBack;
    this.ivLine = ivLine;
    this.ivWrite = ivWrite;
    this.llContainer = llContainer;
    this.pbWrite = pbWrite;
    this.tvError = tvError;
    this.tvTextCount = tvTextCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBoardHabitWriteBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and attachToParent false, which leaves the tree
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBoardHabitWriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater's return value the inflated root instead of parent, which
    // is the view bind needs. parent.addView then attaches it, so attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_board_habit_write, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBoardHabitWriteBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is reassigned before each search, so when a check breaks out it still identifies the view
    // that was not found.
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

      id = R.id.ivLine;
      ImageView ivLine = ViewBindings.findChildViewById(rootView, id);
      if (ivLine == null) {
        break missingId;
      }

      id = R.id.ivWrite;
      ImageView ivWrite = ViewBindings.findChildViewById(rootView, id);
      if (ivWrite == null) {
        break missingId;
      }

      // Cast, not looked up, so this step needs no id check and cannot trigger the missing-view
      // exception.
      LinearLayout llContainer = (LinearLayout) rootView;

      id = R.id.pbWrite;
      ProgressViewGroup pbWrite = ViewBindings.findChildViewById(rootView, id);
      if (pbWrite == null) {
        break missingId;
      }

      id = R.id.tvError;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      id = R.id.tvTextCount;
      TextView tvTextCount = ViewBindings.findChildViewById(rootView, id);
      if (tvTextCount == null) {
        break missingId;
      }

      return new ActivityBoardHabitWriteBinding((LinearLayout) rootView, etText, ivBack, ivLine,
          ivWrite, llContainer, pbWrite, tvError, tvTextCount);
    }
    // For instance, a layout lacking only tvError passes the etText through pbWrite steps and
    // breaks with id equal to R.id.tvError. getResourceName then turns it into a name like
    // package:id/tvError for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

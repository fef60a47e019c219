/*
 * Binds the adapter_board_habit layout, whose root is a RelativeLayout, to six typed child
 * references. The inflate overloads create the view tree and then call bind. bind checks the ids
 * in the order ivBook, ivUser, rlBook, rlContainer, tvMembers, tvTitle. It builds the binding only
 * when all six are present, so the public fields are never null afterwards.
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

public final class AdapterBoardHabitBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is typed as RelativeLayout because bind casts the root to that class.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivBook;

  @NonNull
  public final ImageView ivUser;

  @NonNull
  public final RelativeLayout rlBook;

  @NonNull
  public final RelativeLayout rlContainer;

  @NonNull
  public final TextView tvMembers;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private; bind supplies views it has already checked, so no null checks are repeated here.
   */
  private AdapterBoardHabitBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivBook,
      @NonNull ImageView ivUser, @NonNull RelativeLayout rlBook,
      @NonNull RelativeLayout rlContainer, @NonNull TextView tvMembers, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivBook = ivBook;
    this.ivUser = ivUser;
    this.rlBook = rlBook;
    this.rlContainer = rlContainer;
    this.tvMembers = tvMembers;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the returned root is detached and the caller must add it to a view
   * group.
   */
  @NonNull
  public static AdapterBoardHabitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterBoardHabitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed to the inflater, and attaching is done separately below, so bind sees
    // the root view itself and not the parent.
    View root = inflater.inflate(R.layout.adapter_board_habit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a RelativeLayout containing all six ids below it. Otherwise this throws
   * NullPointerException for a missing id, or ClassCastException from the cast.
   */
  @NonNull
  public static AdapterBoardHabitBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // The first null lookup breaks out with id holding that view's id. For example, a missing
    // rlBook skips the checks for rlContainer, tvMembers and tvTitle.
    missingId: {
      id = R.id.ivBook;
      ImageView ivBook = ViewBindings.findChildViewById(rootView, id);
      if (ivBook == null) {
        break missingId;
      }

      id = R.id.ivUser;
      ImageView ivUser = ViewBindings.findChildViewById(rootView, id);
      if (ivUser == null) {
        break missingId;
      }

      id = R.id.rlBook;
      RelativeLayout rlBook = ViewBindings.findChildViewById(rootView, id);
      if (rlBook == null) {
        break missingId;
      }

      id = R.id.rlContainer;
      RelativeLayout rlContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlContainer == null) {
        break missingId;
      }

      id = R.id.tvMembers;
      TextView tvMembers = ViewBindings.findChildViewById(rootView, id);
      if (tvMembers == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after the sixth lookup, for tvTitle, has succeeded.
      return new AdapterBoardHabitBinding((RelativeLayout) rootView, ivBook, ivUser, rlBook,
          rlContainer, tvMembers, tvTitle);
    }
    // Converts the failed int id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

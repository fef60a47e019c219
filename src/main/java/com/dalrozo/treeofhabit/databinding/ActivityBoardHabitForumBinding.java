/*
 * Binds the forum board layout: a LinearLayout root with eleven required child views, among them a
 * list, a ProgressViewGroup, a swipe-to-refresh container and three text views. inflate creates
 * the views unattached and passes the root to bind. bind searches the tree once for each ID, in
 * declaration order, and builds the binding only when every view is found. The first absent view
 * stops the search and is named in a NullPointerException, so the layout file and this list of IDs
 * must be kept in step.
 */
package com.dalrozo.treeofhabit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrozo.treeofhabit.R;
import com.dalrozo.treeofhabit.components.ProgressViewGroup;

public final class ActivityBoardHabitForumBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flBook;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBook;

  @NonNull
  public final ImageView ivUser;

  @NonNull
  public final ListView lvContent;

  @NonNull
  public final ProgressViewGroup pvContent;

  @NonNull
  public final RelativeLayout rlContainer;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvMembers;

  @NonNull
  public final TextView tvTitle;

  private ActivityBoardHabitForumBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flBook, @NonNull ImageView ivBack, @NonNull ImageView ivBook,
      @NonNull ImageView ivUser, @NonNull ListView lvContent,
      @NonNull ProgressViewGroup pvContent, @NonNull RelativeLayout rlContainer,
      @NonNull SwipeRefreshLayout swipeContainer, @NonNull TextView tvDate,
      @NonNull TextView tvMembers, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.flBook = flBook;
    this.ivBack = ivBack;
    this.ivBook = ivBook;
    this.ivUser = ivUser;
    this.lvContent = lvContent;
    this.pvContent = pvContent;
    this.rlContainer = rlContainer;
    this.swipeContainer = swipeContainer;
    this.tvDate = tvDate;
    this.tvMembers = tvMembers;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBoardHabitForumBinding inflate(@NonNull LayoutInflater inflater) {
    // Form with no parent, so the root gets no layout params from a parent and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBoardHabitForumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; attaching, if asked for, happens below, and a
    // null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.activity_board_habit_forum, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBoardHabitForumBinding bind(@NonNull View rootView) {
    int id;
    // A lookup that returns null breaks to the statement after this block. Because id was set just
    // before that lookup, the exception names that view. For example, with tvDate missing, flBook
    // through swipeContainer are found, then the break fires with id equal to R.id.tvDate.
    missingId: {
      id = R.id.flBook;
      FrameLayout flBook = ViewBindings.findChildViewById(rootView, id);
      if (flBook == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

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

      id = R.id.lvContent;
      ListView lvContent = ViewBindings.findChildViewById(rootView, id);
      if (lvContent == null) {
        break missingId;
      }

      id = R.id.pvContent;
      ProgressViewGroup pvContent = ViewBindings.findChildViewById(rootView, id);
      if (pvContent == null) {
        break missingId;
      }

      id = R.id.rlContainer;
      RelativeLayout rlContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlContainer == null) {
        break missingId;
      }

      id = R.id.swipeContainer;
      SwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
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

      // The root is cast only here, so a layout whose root is not a LinearLayout throws
      // ClassCastException even after every child was found.
      return new ActivityBoardHabitForumBinding((LinearLayout) rootView, flBook, ivBack, ivBook,
          ivUser, lvContent, pvContent, rlContainer, swipeContainer, tvDate, tvMembers, tvTitle);
    }
    // Reached only through a break in the block above; no binding object exists at this point.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the views of the forum detail layout: a reply list, a message EditText, a
 * title, a swipe-to-refresh container and two separate ProgressViewGroup fields, pbWrite and
 * pvReply. inflate creates the view tree without attaching it and hands the root to bind. bind
 * resolves all eleven children by ID in a fixed order. It returns a binding only if every lookup
 * succeeds; otherwise it throws at the first gap.
 */
package com.dalrozo.treeofhabit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrozo.treeofhabit.R;
import com.dalrozo.treeofhabit.components.ProgressViewGroup;

public final class ActivityBoardHabitForumDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etMessage;

  @NonNull
  public final FrameLayout flWrite;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivWrite;

  @NonNull
  public final LinearLayout llReplyWriteBg;

  @NonNull
  public final LinearLayout llTitleContainer;

  @NonNull
  public final ListView lvReply;

  /**
   * A second ProgressViewGroup, separate from pvReply; each is found by its own ID, so the layout
   * must contain both.
   */
  @NonNull
  public final ProgressViewGroup pbWrite;

  @NonNull
  public final ProgressViewGroup pvReply;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  @NonNull
  public final TextView tvTitle;

  private ActivityBoardHabitForumDetailBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etMessage, @NonNull FrameLayout flWrite, @NonNull ImageView ivBack,
      @NonNull ImageView ivWrite, @NonNull LinearLayout llReplyWriteBg,
      @NonNull LinearLayout llTitleContainer, @NonNull ListView lvReply,
      @NonNull ProgressViewGroup pbWrite, @NonNull ProgressViewGroup pvReply,
      @NonNull SwipeRefreshLayout swipeContainer, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.etMessage = etMessage;
    this.flWrite = flWrite;
    this.ivBack = ivBack;
    this.ivWrite = ivWrite;
    this.llReplyWriteBg = llReplyWriteBg;
    this.llTitleContainer = llTitleContainer;
    this.lvReply = lvReply;
    this.pbWrite = pbWrite;
    this.pvReply = pvReply;
    this.swipeContainer = swipeContainer;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBoardHabitForumDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the inflated root has no parent-derived layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBoardHabitForumDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater; the manual addView below does the attaching
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_board_habit_forum_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBoardHabitForumDetailBinding bind(@NonNull View rootView) {
    int id;
    // Each null result jumps past the return with id left at the ID that failed. For example, if
    // etMessage is present but flWrite is not, the break fires on the second lookup and the
    // message names flWrite.
    missingId: {
      id = R.id.etMessage;
      EditText etMessage = ViewBindings.findChildViewById(rootView, id);
      if (etMessage == null) {
        break missingId;
      }

      id = R.id.flWrite;
      FrameLayout flWrite = ViewBindings.findChildViewById(rootView, id);
      if (flWrite == null) {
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

      id = R.id.llReplyWriteBg;
      LinearLayout llReplyWriteBg = ViewBindings.findChildViewById(rootView, id);
      if (llReplyWriteBg == null) {
        break missingId;
      }

      id = R.id.llTitleContainer;
      LinearLayout llTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (llTitleContainer == null) {
        break missingId;
      }

      id = R.id.lvReply;
      ListView lvReply = ViewBindings.findChildViewById(rootView, id);
      if (lvReply == null) {
        break missingId;
      }

      id = R.id.pbWrite;
      ProgressViewGroup pbWrite = ViewBindings.findChildViewById(rootView, id);
      if (pbWrite == null) {
        break missingId;
      }

      id = R.id.pvReply;
      ProgressViewGroup pvReply = ViewBindings.findChildViewById(rootView, id);
      if (pvReply == null) {
        break missingId;
      }

      id = R.id.swipeContainer;
      SwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast here, so a root of another type throws ClassCastException rather than the
      // missing-view error.
      return new ActivityBoardHabitForumDetailBinding((LinearLayout) rootView, etMessage, flWrite,
          ivBack, ivWrite, llReplyWriteBg, llTitleContainer, lvReply, pbWrite, pvReply,
          swipeContainer, tvTitle);
    }
    // Only a break from the block above reaches this point; the resource name of the failed ID is
    // appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

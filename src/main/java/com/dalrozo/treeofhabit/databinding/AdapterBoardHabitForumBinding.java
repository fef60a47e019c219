/*
 * Binds the adapter_board_habit_forum layout, whose root is a FrameLayout, to thirteen typed child
 * views for its header, content and bottom rows. inflate builds the tree and hands the root to
 * bind. bind resolves each id in field order and stops at the first one that is missing. The
 * constructor is reached only with all thirteen found, so a binding never holds a null view.
 * Lookups are scoped under rootView, so ids that also appear in other layouts, such as tvDate in
 * activity_write, resolve to this tree's own views.
 */
package com.dalrozo.treeofhabit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrozo.treeofhabit.R;

public final class AdapterBoardHabitForumBinding implements ViewBinding {
  /**
   * Root of the item. It is a FrameLayout, as is the separate child flEtc.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * A child FrameLayout, distinct from the root even though the two share a class.
   */
  @NonNull
  public final FrameLayout flEtc;

  @NonNull
  public final ImageView ivCommentCount;

  @NonNull
  public final ImageView ivEtc;

  @NonNull
  public final ImageView ivGood;

  @NonNull
  public final ImageView ivSplit;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final RelativeLayout rlGood;

  @NonNull
  public final TextView tvCommentCount;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvGood;

  @NonNull
  public final TextView tvNickname;

  /**
   * Takes the root plus thirteen children in the same order that bind looks them up.
   */
  private AdapterBoardHabitForumBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flEtc,
      @NonNull ImageView ivCommentCount, @NonNull ImageView ivEtc, @NonNull ImageView ivGood,
      @NonNull ImageView ivSplit, @NonNull LinearLayout llBottom, @NonNull LinearLayout llContainer,
      @NonNull RelativeLayout rlGood, @NonNull TextView tvCommentCount,
      @NonNull TextView tvContent, @NonNull TextView tvDate, @NonNull TextView tvGood,
      @NonNull TextView tvNickname) {
    this.rootView = rootView;
    this.flEtc = flEtc;
    this.ivCommentCount = ivCommentCount;
    this.ivEtc = ivEtc;
    this.ivGood = ivGood;
    this.ivSplit = ivSplit;
    this.llBottom = llBottom;
    this.llContainer = llContainer;
    this.rlGood = rlGood;
    this.tvCommentCount = tvCommentCount;
    this.tvContent = tvContent;
    this.tvDate = tvDate;
    this.tvGood = tvGood;
    this.tvNickname = tvNickname;
  }

  /**
   * Returns the root stored at construction, never a fresh lookup.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so nothing is attached and no parent is used for layout
   * params.
   */
  @NonNull
  public static AdapterBoardHabitForumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterBoardHabitForumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when present, only informs layout params here; it is attached in the next step only
    // if requested, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.adapter_board_habit_forum, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a FrameLayout that holds all thirteen ids below it. A missing id throws
   * NullPointerException, and a root of another class throws ClassCastException at the final cast.
   */
  @NonNull
  public static AdapterBoardHabitForumBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Each failed lookup breaks out with id still set to that view's id. For example, if the first
    // six children are found but llContainer is missing, id is R.id.llContainer, and rlGood
    // through tvNickname are never looked up.
    missingId: {
      id = R.id.flEtc;
      FrameLayout flEtc = ViewBindings.findChildViewById(rootView, id);
      if (flEtc == null) {
        break missingId;
      }

      id = R.id.ivCommentCount;
      ImageView ivCommentCount = ViewBindings.findChildViewById(rootView, id);
      if (ivCommentCount == null) {
        break missingId;
      }

      id = R.id.ivEtc;
      ImageView ivEtc = ViewBindings.findChildViewById(rootView, id);
      if (ivEtc == null) {
        break missingId;
      }

      id = R.id.ivGood;
      ImageView ivGood = ViewBindings.findChildViewById(rootView, id);
      if (ivGood == null) {
        break missingId;
      }

      id = R.id.ivSplit;
      ImageView ivSplit = ViewBindings.findChildViewById(rootView, id);
      if (ivSplit == null) {
        break missingId;
      }

      id = R.id.llBottom;
      LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      // From here on, a failure also means that flEtc through llBottom were found.
      id = R.id.llContainer;
      LinearLayout llContainer = ViewBindings.findChildViewById(rootView, id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.rlGood;
      RelativeLayout rlGood = ViewBindings.findChildViewById(rootView, id);
      if (rlGood == null) {
        break missingId;
      }

      id = R.id.tvCommentCount;
      TextView tvCommentCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentCount == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvGood;
      TextView tvGood = ViewBindings.findChildViewById(rootView, id);
      if (tvGood == null) {
        break missingId;
      }

      // This is the last lookup; passing it is the only way to reach the constructor call.
      id = R.id.tvNickname;
      TextView tvNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvNickname == null) {
        break missingId;
      }

      // Casting the root to FrameLayout is safe only when the layout's top element is a
      // FrameLayout.
      return new AdapterBoardHabitForumBinding((FrameLayout) rootView, flEtc, ivCommentCount, ivEtc,
          ivGood, ivSplit, llBottom, llContainer, rlGood, tvCommentCount, tvContent, tvDate, tvGood,
          tvNickname);
    }
    // Maps the failed int id to a name of the form package:type/entry.
    String missingId = rootView.getResources().getResourceName(id);
    // The resulting message is the fixed prefix followed by that resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

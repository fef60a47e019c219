/*
 * Holds typed references to the views of the activity_habit_success layout, whose top view is a
 * LinearLayout. The inflate methods create that layout and pass it to bind, while bind alone can
 * wrap a tree inflated elsewhere. bind resolves the ten required children one by one and throws on
 * the first one that is absent, so a returned binding never has an unset field.
 */
package com.dalrozo.treeofhabit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrozo.treeofhabit.R;
import com.dalrozo.treeofhabit.views.TileView;

/**
 * Built only through bind, since the constructor is private; the public final fields give direct
 * access to each child view.
 */
public final class ActivityHabitSuccessBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etMemo;

  /**
   * Typed with the app's TileView, so the view carrying this id must be that class or a subclass
   * of it.
   */
  @NonNull
  public final TileView itvContent;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivCheck;

  @NonNull
  public final LinearLayout llDate;

  @NonNull
  public final LinearLayout llTime;

  @NonNull
  public final ProgressBar pbSave;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  private ActivityHabitSuccessBinding(@NonNull LinearLayout rootView, @NonNull EditText etMemo,
      @NonNull TileView itvContent, @NonNull ImageView ivBack, @NonNull ImageView ivCheck,
      @NonNull LinearLayout llDate, @NonNull LinearLayout llTime, @NonNull ProgressBar pbSave,
      @NonNull TextView tvDate, @NonNull TextView tvTime, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.etMemo = etMemo;
    this.itvContent = itvContent;
    this.ivBack = ivBack;
    this.ivCheck = ivCheck;
    this.llDate = llDate;
    this.llTime = llTime;
    this.pbSave = pbSave;
    this.tvDate = tvDate;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHabitSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached root: no parent supplies layout params and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHabitSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when a parent is given; the parent is used only for the root's
    // layout params, and the optional attach follows.
    View root = inflater.inflate(R.layout.activity_habit_success, parent, false);
    // Passing true with a null parent fails at addView, so attaching needs a real container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHabitSuccessBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the most recent lookup, so breaking out of this block leaves it naming the
    // child that was not found.
    missingId: {
      id = R.id.etMemo;
      EditText etMemo = ViewBindings.findChildViewById(rootView, id);
      if (etMemo == null) {
        break missingId;
      }

      id = R.id.itvContent;
      // A view with this id that is not a TileView fails here with ClassCastException, not with
      // the missing-view message.
      TileView itvContent = ViewBindings.findChildViewById(rootView, id);
      if (itvContent == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivCheck;
      ImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivCheck == null) {
        break missingId;
      }

      id = R.id.llDate;
      LinearLayout llDate = ViewBindings.findChildViewById(rootView, id);
      if (llDate == null) {
        break missingId;
      }

      id = R.id.llTime;
      LinearLayout llTime = ViewBindings.findChildViewById(rootView, id);
      if (llTime == null) {
        break missingId;
      }

      id = R.id.pbSave;
      ProgressBar pbSave = ViewBindings.findChildViewById(rootView, id);
      if (pbSave == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order; several share a type, so a swap would
      // compile but would misassign views.
      return new ActivityHabitSuccessBinding((LinearLayout) rootView, etMemo, itvContent, ivBack,
          ivCheck, llDate, llTime, pbSave, tvDate, tvTime, tvTitle);
    }
    // Example: with etMemo through llTime found and pbSave absent, id holds R.id.pbSave, and the
    // message ends with its resource name in the form package:id/pbSave.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

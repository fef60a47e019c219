/*
 * Binds the activity_calendar layout, whose root must be a LinearLayout, to typed fields. The
 * inflate overloads create the view tree and delegate to bind, which searches nineteen descendants
 * by id one after another and treats the root itself as llContent. Only when every search succeeds
 * does it call the private constructor, which just stores the references. The first failed search
 * instead ends binding with a NullPointerException carrying that id's resource name, so callers
 * never hold a partly filled binding.
 */
package com.dalrozo.treeofhabit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrozo.treeofhabit.R;
import com.dalrozo.treeofhabit.components.HabitCalendarView;

public final class ActivityCalendarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared with the app's HabitCalendarView type. Because findChildViewById is generic, the
   * assignment in bind casts the found view, so a view of another class under this id throws
   * ClassCastException rather than the missing-view exception.
   */
  @NonNull
  public final HabitCalendarView habitCalendarView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivCalendarList;

  @NonNull
  public final ImageView ivFail;

  @NonNull
  public final ImageView ivSeed;

  @NonNull
  public final ImageView ivSuccess;

  @NonNull
  public final LinearLayout llBottom;

  /**
   * Refers to the root view, not to a child: bind assigns the cast root here, so it equals
   * getRoot().
   */
  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final ListView lvHistory;

  @NonNull
  public final ImageView nextDate;

  @NonNull
  public final ImageView prevDate;

  @NonNull
  public final RelativeLayout rlCheck;

  @NonNull
  public final TextView tvCheck;

  @NonNull
  public final TextView tvCycle;

  @NonNull
  public final TextView tvCycleCount;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvDayWeek;

  @NonNull
  public final TextView tvFail;

  @NonNull
  public final TextView tvMainDate;

  @NonNull
  public final TextView tvSuccess;

  /**
   * Private, so instances come only from bind after all required views were found; the constructor
   * stores its arguments without checking them.
   */
  private ActivityCalendarBinding(@NonNull LinearLayout rootView,
      @NonNull HabitCalendarView habitCalendarView, @NonNull ImageView ivBack,
      @NonNull ImageView ivCalendarList, @NonNull ImageView ivFail, @NonNull ImageView ivSeed,
      @NonNull ImageView ivSuccess, @NonNull LinearLayout llBottom, @NonNull LinearLayout llContent,
      @NonNull ListView lvHistory, @NonNull ImageView nextDate, @NonNull ImageView prevDate,
      @NonNull RelativeLayout rlCheck, @NonNull TextView tvCheck, @NonNull TextView tvCycle,
      @NonNull TextView tvCycleCount, @NonNull TextView tvDate, @NonNull TextView tvDayWeek,
      @NonNull TextView tvFail, @NonNull TextView tvMainDate, @NonNull TextView tvSuccess) {
    this.rootView = rootView;
    this.habitCalendarView = habitCalendarView;
    this.ivBack = ivBack;
    this.ivCalendarList = ivCalendarList;
    this.ivFail = ivFail;
    this.ivSeed = ivSeed;
    this.ivSuccess = ivSuccess;
    this.llBottom = llBottom;
    this.llContent = llContent;
    this.lvHistory = lvHistory;
    this.nextDate = nextDate;
    this.prevDate = prevDate;
    this.rlCheck = rlCheck;
    this.tvCheck = tvCheck;
    this.tvCycle = tvCycle;
    this.tvCycleCount = tvCycleCount;
    this.tvDate = tvDate;
    this.tvDayWeek = tvDayWeek;
    this.tvFail = tvFail;
    this.tvMainDate = tvMainDate;
    this.tvSuccess = tvSuccess;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflate with no parent and no attachment; the root comes back unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the inflater returns the layout's root, not parent.
    // Attachment, when asked for, happens through addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_calendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCalendarBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each step sets id first and then searches, so a break leaves id pointing at the failed view.
    // The checks run in field order, from habitCalendarView to tvSuccess.
    missingId: {
      id = R.id.habitCalendarView;
      HabitCalendarView habitCalendarView = ViewBindings.findChildViewById(rootView, id);
      if (habitCalendarView == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivCalendarList;
      ImageView ivCalendarList = ViewBindings.findChildViewById(rootView, id);
      if (ivCalendarList == null) {
        break missingId;
      }

      id = R.id.ivFail;
      ImageView ivFail = ViewBindings.findChildViewById(rootView, id);
      if (ivFail == null) {
        break missingId;
      }

      id = R.id.ivSeed;
      ImageView ivSeed = ViewBindings.findChildViewById(rootView, id);
      if (ivSeed == null) {
        break missingId;
      }

      id = R.id.ivSuccess;
      ImageView ivSuccess = ViewBindings.findChildViewById(rootView, id);
      if (ivSuccess == null) {
        break missingId;
      }

      id = R.id.llBottom;
      // Unlike llContent, llBottom is searched for among the root's descendants, so it is a
      // LinearLayout other than the root.
      LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      // No search for this one: the root is cast directly, which throws ClassCastException if the
      // layout's root is not a LinearLayout.
      LinearLayout llContent = (LinearLayout) rootView;

      id = R.id.lvHistory;
      ListView lvHistory = ViewBindings.findChildViewById(rootView, id);
      if (lvHistory == null) {
        break missingId;
      }

      id = R.id.nextDate;
      ImageView nextDate = ViewBindings.findChildViewById(rootView, id);
      if (nextDate == null) {
        break missingId;
      }

      id = R.id.prevDate;
      ImageView prevDate = ViewBindings.findChildViewById(rootView, id);
      if (prevDate == null) {
        break missingId;
      }

      id = R.id.rlCheck;
      RelativeLayout rlCheck = ViewBindings.findChildViewById(rootView, id);
      if (rlCheck == null) {
        break missingId;
      }

      id = R.id.tvCheck;
      TextView tvCheck = ViewBindings.findChildViewById(rootView, id);
      if (tvCheck == null) {
        break missingId;
      }

      id = R.id.tvCycle;
      TextView tvCycle = ViewBindings.findChildViewById(rootView, id);
      if (tvCycle == null) {
        break missingId;
      }

      id = R.id.tvCycleCount;
      TextView tvCycleCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCycleCount == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvDayWeek;
      TextView tvDayWeek = ViewBindings.findChildViewById(rootView, id);
      if (tvDayWeek == null) {
        break missingId;
      }

      id = R.id.tvFail;
      TextView tvFail = ViewBindings.findChildViewById(rootView, id);
      if (tvFail == null) {
        break missingId;
      }

      id = R.id.tvMainDate;
      TextView tvMainDate = ViewBindings.findChildViewById(rootView, id);
      if (tvMainDate == null) {
        break missingId;
      }

      id = R.id.tvSuccess;
      TextView tvSuccess = ViewBindings.findChildViewById(rootView, id);
      if (tvSuccess == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView parameter, so rootView and llContent end
      // up as the same object.
      return new ActivityCalendarBinding((LinearLayout) rootView, habitCalendarView, ivBack,
          ivCalendarList, ivFail, ivSeed, ivSuccess, llBottom, llContent, lvHistory, nextDate,
          prevDate, rlCheck, tvCheck, tvCycle, tvCycleCount, tvDate, tvDayWeek, tvFail, tvMainDate,
          tvSuccess);
    }
    // Example: a layout missing only tvDayWeek passes the first fifteen searches and breaks with
    // id equal to R.id.tvDayWeek. The exception message then ends with a name such as
    // package:id/tvDayWeek.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

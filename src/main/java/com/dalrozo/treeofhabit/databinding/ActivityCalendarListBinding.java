/*
 * Wraps the activity_calendar_list layout in typed view references. Inflating goes through bind,
 * which checks seven ids among the root's descendants in turn and builds the binding only if each
 * is present. Otherwise it throws a NullPointerException with the first missing id's resource
 * name. The LinearLayout root is stored twice, as rootView and as llContent.
 */
package com.dalrozo.treeofhabit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrozo.treeofhabit.R;

public final class ActivityCalendarListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivCalendar;

  @NonNull
  public final LinearLayout llContent;

  /**
   * Found by id under the root, so unlike llContent it is a descendant LinearLayout and not the
   * root itself.
   */
  @NonNull
  public final LinearLayout llMonthContainer;

  @NonNull
  public final ImageView nextDate;

  @NonNull
  public final ImageView prevDate;

  @NonNull
  public final TextView tvMainDate;

  @NonNull
  public final TextView tvTitle;

  private ActivityCalendarListBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
      @NonNull ImageView ivCalendar, @NonNull LinearLayout llContent,
      @NonNull LinearLayout llMonthContainer, @NonNull ImageView nextDate,
      @NonNull ImageView prevDate, @NonNull TextView tvMainDate, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivCalendar = ivCalendar;
    this.llContent = llContent;
    this.llMonthContainer = llMonthContainer;
    this.nextDate = nextDate;
    this.prevDate = prevDate;
    this.tvMainDate = tvMainDate;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCalendarListBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCalendarListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches on its own, so the call returns the layout's root, which bind
    // expects. A true attachToParent adds that root to parent afterwards and needs parent to be
    // non-null.
    View root = inflater.inflate(R.layout.activity_calendar_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCalendarListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is updated before every lookup, which lets the code after this block report the right
    // view.
    missingId: {
      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivCalendar;
      ImageView ivCalendar = ViewBindings.findChildViewById(rootView, id);
      if (ivCalendar == null) {
        break missingId;
      }

      // The root is cast here instead of searched, so a root that is not a LinearLayout throws
      // ClassCastException at this line.
      LinearLayout llContent = (LinearLayout) rootView;

      id = R.id.llMonthContainer;
      LinearLayout llMonthContainer = ViewBindings.findChildViewById(rootView, id);
      if (llMonthContainer == null) {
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

      id = R.id.tvMainDate;
      TextView tvMainDate = ViewBindings.findChildViewById(rootView, id);
      if (tvMainDate == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ActivityCalendarListBinding((LinearLayout) rootView, ivBack, ivCalendar, llContent,
          llMonthContainer, nextDate, prevDate, tvMainDate, tvTitle);
    }
    // Example: with ivBack and ivCalendar present but llMonthContainer absent, id holds
    // R.id.llMonthContainer and the message ends with a package:id/llMonthContainer style name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

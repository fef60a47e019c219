/*
 * Binds the adapter_calendar_map_day layout, whose root is a LinearLayout, to four children:
 * ivDrop, llDayHeader, llTimeContainer and tvDay. The inflate overloads create the tree and then
 * call bind, which checks the ids in that order. bind returns a binding only when all four are
 * found, and otherwise throws naming the first missing one.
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

public final class AdapterCalendarMapDayBinding implements ViewBinding {
  /**
   * Typed as LinearLayout, matching the cast bind applies to the root.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivDrop;

  @NonNull
  public final LinearLayout llDayHeader;

  @NonNull
  public final LinearLayout llTimeContainer;

  @NonNull
  public final TextView tvDay;

  /**
   * Used only by bind, after every argument has been checked for null.
   */
  private AdapterCalendarMapDayBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivDrop,
      @NonNull LinearLayout llDayHeader, @NonNull LinearLayout llTimeContainer,
      @NonNull TextView tvDay) {
    this.rootView = rootView;
    this.ivDrop = ivDrop;
    this.llDayHeader = llDayHeader;
    this.llTimeContainer = llTimeContainer;
    this.tvDay = tvDay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterCalendarMapDayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent, because the inflated root is added to it with
   * addView.
   */
  @NonNull
  public static AdapterCalendarMapDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the returned root is the layout's own top
    // view, which is what bind expects.
    View root = inflater.inflate(R.layout.adapter_calendar_map_day, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterCalendarMapDayBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // A null lookup breaks out with id on that view. For example, a missing llTimeContainer leaves
    // id equal to R.id.llTimeContainer, and tvDay is never looked up.
    missingId: {
      id = R.id.ivDrop;
      ImageView ivDrop = ViewBindings.findChildViewById(rootView, id);
      if (ivDrop == null) {
        break missingId;
      }

      id = R.id.llDayHeader;
      LinearLayout llDayHeader = ViewBindings.findChildViewById(rootView, id);
      if (llDayHeader == null) {
        break missingId;
      }

      id = R.id.llTimeContainer;
      LinearLayout llTimeContainer = ViewBindings.findChildViewById(rootView, id);
      if (llTimeContainer == null) {
        break missingId;
      }

      id = R.id.tvDay;
      TextView tvDay = ViewBindings.findChildViewById(rootView, id);
      if (tvDay == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed. The root must be a LinearLayout for the cast
      // to succeed.
      return new AdapterCalendarMapDayBinding((LinearLayout) rootView, ivDrop, llDayHeader,
          llTimeContainer, tvDay);
    }
    // Turns the int id into its resource name for the message that follows.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

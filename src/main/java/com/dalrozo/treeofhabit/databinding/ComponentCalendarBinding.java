/*
 * Binds the component_calendar layout: a LinearLayout root with a header LinearLayout and a
 * TableLayout of days. Both inflate overloads end in bind, which requires llHeader and then
 * tlDays. bind throws a NullPointerException naming whichever is found missing first. A successful
 * bind yields a binding whose three view fields are all non-null and fixed.
 */
package com.dalrozo.treeofhabit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrozo.treeofhabit.R;

public final class ComponentCalendarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llHeader;

  @NonNull
  public final TableLayout tlDays;

  private ComponentCalendarBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llHeader, @NonNull TableLayout tlDays) {
    this.rootView = rootView;
    this.llHeader = llHeader;
    this.tlDays = tlDays;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so a supplied parent only determines layout parameters. Attaching is
    // done below and fails with NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.component_calendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentCalendarBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Two lookups run in order: if llHeader is missing, the message names R.id.llHeader and tlDays
    // is not looked up. If only tlDays is missing, the message names R.id.tlDays.
    missingId: {
      id = R.id.llHeader;
      LinearLayout llHeader = ViewBindings.findChildViewById(rootView, id);
      if (llHeader == null) {
        break missingId;
      }

      id = R.id.tlDays;
      TableLayout tlDays = ViewBindings.findChildViewById(rootView, id);
      if (tlDays == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; another root type throws ClassCastException.
      return new ComponentCalendarBinding((LinearLayout) rootView, llHeader, tlDays);
    }
    // Reached only through a break; the resource name identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

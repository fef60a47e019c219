/*
 * Binds the component_write_week layout: a RelativeLayout root containing a RelativeLayout week
 * item and a week text. The inflate overloads inflate the layout, optionally attach it, and pass
 * it to bind. bind resolves rlWeekItem and then tvWeek, and throws a NullPointerException naming
 * the first one it cannot find. A returned binding has both children resolved and held in final
 * fields.
 */
package com.dalrozo.treeofhabit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrozo.treeofhabit.R;

public final class ComponentWriteWeekBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout rlWeekItem;

  @NonNull
  public final TextView tvWeek;

  private ComponentWriteWeekBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rlWeekItem, @NonNull TextView tvWeek) {
    this.rootView = rootView;
    this.rlWeekItem = rlWeekItem;
    this.tvWeek = tvWeek;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentWriteWeekBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentWriteWeekBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only supplies layout parameters. With attachToParent
    // true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.component_write_week, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentWriteWeekBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If rlWeekItem is missing, the break leaves id set to R.id.rlWeekItem and tvWeek is never
    // looked up. If only tvWeek is missing, the message names R.id.tvWeek.
    missingId: {
      id = R.id.rlWeekItem;
      RelativeLayout rlWeekItem = ViewBindings.findChildViewById(rootView, id);
      if (rlWeekItem == null) {
        break missingId;
      }

      id = R.id.tvWeek;
      TextView tvWeek = ViewBindings.findChildViewById(rootView, id);
      if (tvWeek == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; otherwise this cast throws ClassCastException.
      return new ComponentWriteWeekBinding((RelativeLayout) rootView, rlWeekItem, tvWeek);
    }
    // Converts the id that failed to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

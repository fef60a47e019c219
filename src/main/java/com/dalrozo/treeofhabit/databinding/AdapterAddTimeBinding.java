/*
 * Binds the two child views of the adapter_add_time layout, ivDelete and tvClock, under a
 * LinearLayout root. inflate builds the layout and passes its root to bind. bind looks up ivDelete
 * first and then tvClock, and throws naming the first one it cannot find.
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

public final class AdapterAddTimeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final TextView tvClock;

  /**
   * Reached only from bind, after both lookups have succeeded.
   */
  private AdapterAddTimeBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivDelete,
      @NonNull TextView tvClock) {
    this.rootView = rootView;
    this.ivDelete = ivDelete;
    this.tvClock = tvClock;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterAddTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterAddTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to size layout params here; the view is attached below only when
    // attachToParent is true, and that path needs parent to be non-null.
    View root = inflater.inflate(R.layout.adapter_add_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterAddTimeBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // If ivDelete is missing, the block ends with id equal to R.id.ivDelete and tvClock is never
    // looked up.
    missingId: {
      id = R.id.ivDelete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.tvClock;
      TextView tvClock = ViewBindings.findChildViewById(rootView, id);
      if (tvClock == null) {
        break missingId;
      }

      // The cast needs the inflated root to be a LinearLayout; any other class raises
      // ClassCastException.
      return new AdapterAddTimeBinding((LinearLayout) rootView, ivDelete, tvClock);
    }
    // The int id is resolved to its resource name so that the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the views of the adapter_category_empty layout: a tree image plus count
 * and date text views. Both inflate overloads inflate the layout and pass its root to bind. bind
 * resolves the three views and builds the instance, or throws naming the first view it cannot
 * find.
 */
package com.dalrozo.treeofhabit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrozo.treeofhabit.R;

public final class AdapterCategoryEmptyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivTree;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvDate;

  private AdapterCategoryEmptyBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivTree,
      @NonNull TextView tvCount, @NonNull TextView tvDate) {
    this.rootView = rootView;
    this.ivTree = ivTree;
    this.tvCount = tvCount;
    this.tvDate = tvDate;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterCategoryEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without layout params from any container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterCategoryEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_category_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterCategoryEmptyBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run ivTree, then tvCount, then tvDate, and whichever fails first leaves its id in
    // id. For example, a missing tvCount is reported even if tvDate is absent too.
    missingId: {
      id = R.id.ivTree;
      ImageView ivTree = ViewBindings.findChildViewById(rootView, id);
      if (ivTree == null) {
        break missingId;
      }

      id = R.id.tvCount;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      return new AdapterCategoryEmptyBinding((RelativeLayout) rootView, ivTree, tvCount, tvDate);
    }
    // getResourceName yields the full resource name (package, type and entry), so the error names
    // the view instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

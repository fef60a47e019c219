/*
 * Binds the activity_collection layout. inflate creates its view tree, and bind finds three
 * children by id and treats the LinearLayout root itself as llContainer. It then builds the
 * binding, or throws a NullPointerException naming the first id not found.
 */
package com.dalrozo.treeofhabit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrozo.treeofhabit.R;

public final class ActivityCollectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as GridView, so bind casts the view found under this id to it; a view of another class
   * fails with ClassCastException.
   */
  @NonNull
  public final GridView gvTree;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final LinearLayout llLevel;

  private ActivityCollectionBinding(@NonNull LinearLayout rootView, @NonNull GridView gvTree,
      @NonNull ImageView ivBack, @NonNull LinearLayout llContainer, @NonNull LinearLayout llLevel) {
    this.rootView = rootView;
    this.gvTree = gvTree;
    this.ivBack = ivBack;
    this.llContainer = llContainer;
    this.llLevel = llLevel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCollectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): no parent, nothing attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCollectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value equal to the inflated root. The manual addView that follows
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_collection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCollectionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.gvTree;
      GridView gvTree = ViewBindings.findChildViewById(rootView, id);
      if (gvTree == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      // Taken from the root by a cast, not by id, so getRoot() and llContainer are one object.
      LinearLayout llContainer = (LinearLayout) rootView;

      id = R.id.llLevel;
      LinearLayout llLevel = ViewBindings.findChildViewById(rootView, id);
      if (llLevel == null) {
        break missingId;
      }

      return new ActivityCollectionBinding((LinearLayout) rootView, gvTree, ivBack, llContainer,
          llLevel);
    }
    // Example: if gvTree is present and ivBack is not, id is R.id.ivBack and the message ends in a
    // name like package:id/ivBack; llLevel is then never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

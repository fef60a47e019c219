/*
 * Gives the activity_edit_user layout typed view fields. The inflate overloads produce the view
 * tree and pass its root to bind. bind looks up nine descendants by id in field order, reuses the
 * LinearLayout root as llContainer, and calls the private constructor only once all are found. The
 * first failed lookup aborts with a NullPointerException holding that id's resource name, so a
 * binding is either complete or not created.
 */
package com.dalrozo.treeofhabit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrozo.treeofhabit.R;
import com.dalrozo.treeofhabit.components.ProgressViewGroup;

public final class ActivityEditUserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etText;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivUser;

  @NonNull
  public final ImageView ivWrite;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final LinearLayout llContainer;

  /**
   * A plain ProgressBar, whereas pbWrite is the app's ProgressViewGroup. Each id must resolve to a
   * view of its declared class, or bind fails with ClassCastException.
   */
  @NonNull
  public final ProgressBar pbLoad;

  @NonNull
  public final ProgressViewGroup pbWrite;

  @NonNull
  public final RelativeLayout rlNickname;

  @NonNull
  public final TextView tvError;

  private ActivityEditUserBinding(@NonNull LinearLayout rootView, @NonNull EditText etText,
      @NonNull ImageView ivBack, @NonNull ImageView ivUser, @NonNull ImageView ivWrite,
      @NonNull LinearLayout llBottom, @NonNull LinearLayout llContainer,
      @NonNull ProgressBar pbLoad, @NonNull ProgressViewGroup pbWrite,
      @NonNull RelativeLayout rlNickname, @NonNull TextView tvError) {
    this.rootView = rootView;
    this.etText = etText;
    this.ivBack = ivBack;
    this.ivUser = ivUser;
    this.ivWrite = ivWrite;
    this.llBottom = llBottom;
    this.llContainer = llContainer;
    this.pbLoad = pbLoad;
    this.pbWrite = pbWrite;
    this.rlNickname = rlNickname;
    this.tvError = tvError;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditUserBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment; the caller receives the detached root through getRoot().
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false so the inflater hands back the layout's own root. If
    // attachToParent is true, the root is added to parent afterwards, which needs parent to be
    // non-null.
    View root = inflater.inflate(R.layout.activity_edit_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditUserBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Before every search, id is set to the id being searched, so breaking out carries the failed
    // id to the code after the block.
    missingId: {
      id = R.id.etText;
      EditText etText = ViewBindings.findChildViewById(rootView, id);
      if (etText == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivUser;
      ImageView ivUser = ViewBindings.findChildViewById(rootView, id);
      if (ivUser == null) {
        break missingId;
      }

      id = R.id.ivWrite;
      ImageView ivWrite = ViewBindings.findChildViewById(rootView, id);
      if (ivWrite == null) {
        break missingId;
      }

      id = R.id.llBottom;
      LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      // Cast rather than searched: this line needs no id and throws ClassCastException if the root
      // is not a LinearLayout.
      LinearLayout llContainer = (LinearLayout) rootView;

      id = R.id.pbLoad;
      ProgressBar pbLoad = ViewBindings.findChildViewById(rootView, id);
      if (pbLoad == null) {
        break missingId;
      }

      id = R.id.pbWrite;
      ProgressViewGroup pbWrite = ViewBindings.findChildViewById(rootView, id);
      if (pbWrite == null) {
        break missingId;
      }

      id = R.id.rlNickname;
      RelativeLayout rlNickname = ViewBindings.findChildViewById(rootView, id);
      if (rlNickname == null) {
        break missingId;
      }

      id = R.id.tvError;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      // rootView is cast again here, so the rootView and llContainer fields hold the same view.
      return new ActivityEditUserBinding((LinearLayout) rootView, etText, ivBack, ivUser, ivWrite,
          llBottom, llContainer, pbLoad, pbWrite, rlNickname, tvError);
    }
    // Example: if every view up to ivWrite is found but llBottom is missing, id equals
    // R.id.llBottom and pbLoad and later ids are never looked up. The message ends with a name of
    // the form package:id/llBottom.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

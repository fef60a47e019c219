/*
 * Exposes the header_reply layout through typed fields: a frame layout, three image views, a
 * linear layout, a relative layout and five text views, all under a FrameLayout root. Both inflate
 * overloads inflate the layout and pass its root to bind. bind looks up each of the eleven
 * children by id. The private constructor runs only after every lookup has succeeded, so all
 * fields of a returned binding are non-null. If a child is missing, bind throws an exception whose
 * message carries that child's resource name.
 */
package com.dalrozo.treeofhabit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrozo.treeofhabit.R;

public final class HeaderReplyBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flEtc;

  @NonNull
  public final ImageView ivCommentCount;

  @NonNull
  public final ImageView ivEtc;

  @NonNull
  public final ImageView ivGood;

  @NonNull
  public final LinearLayout llHeaderContainer;

  @NonNull
  public final RelativeLayout rlGood;

  @NonNull
  public final TextView tvCommentCount;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvGood;

  @NonNull
  public final TextView tvNickname;

  /**
   * Only reachable from bind; the argument order must match the order in which bind passes the
   * found views.
   */
  private HeaderReplyBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flEtc,
      @NonNull ImageView ivCommentCount, @NonNull ImageView ivEtc, @NonNull ImageView ivGood,
      @NonNull LinearLayout llHeaderContainer, @NonNull RelativeLayout rlGood,
      @NonNull TextView tvCommentCount, @NonNull TextView tvContent, @NonNull TextView tvDate,
      @NonNull TextView tvGood, @NonNull TextView tvNickname) {
    this.rootView = rootView;
    this.flEtc = flEtc;
    this.ivCommentCount = ivCommentCount;
    this.ivEtc = ivEtc;
    this.ivGood = ivGood;
    this.llHeaderContainer = llHeaderContainer;
    this.rlGood = rlGood;
    this.tvCommentCount = tvCommentCount;
    this.tvContent = tvContent;
    this.tvDate = tvDate;
    this.tvGood = tvGood;
    this.tvNickname = tvNickname;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderReplyBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is neither attached nor given parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderReplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false the inflater returns the FrameLayout root of this layout rather than the
    // parent; that root is what bind casts and searches.
    View root = inflater.inflate(R.layout.header_reply, parent, false);
    // When this is true, parent must be non-null, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderReplyBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Children are found by searching rootView's descendants. flEtc is checked first and
      // tvNickname last, so each lookup runs only after every earlier one has succeeded.
      id = R.id.flEtc;
      FrameLayout flEtc = ViewBindings.findChildViewById(rootView, id);
      if (flEtc == null) {
        break missingId;
      }

      id = R.id.ivCommentCount;
      ImageView ivCommentCount = ViewBindings.findChildViewById(rootView, id);
      if (ivCommentCount == null) {
        break missingId;
      }

      id = R.id.ivEtc;
      ImageView ivEtc = ViewBindings.findChildViewById(rootView, id);
      if (ivEtc == null) {
        break missingId;
      }

      id = R.id.ivGood;
      ImageView ivGood = ViewBindings.findChildViewById(rootView, id);
      if (ivGood == null) {
        break missingId;
      }

      // For example, if the first four views exist but llHeaderContainer does not, the break
      // leaves id at R.id.llHeaderContainer and the five text views are never searched.
      id = R.id.llHeaderContainer;
      LinearLayout llHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (llHeaderContainer == null) {
        break missingId;
      }

      id = R.id.rlGood;
      RelativeLayout rlGood = ViewBindings.findChildViewById(rootView, id);
      if (rlGood == null) {
        break missingId;
      }

      id = R.id.tvCommentCount;
      TextView tvCommentCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentCount == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvGood;
      TextView tvGood = ViewBindings.findChildViewById(rootView, id);
      if (tvGood == null) {
        break missingId;
      }

      id = R.id.tvNickname;
      TextView tvNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvNickname == null) {
        break missingId;
      }

      // The root must be a FrameLayout; another root type throws ClassCastException on this cast.
      return new HeaderReplyBinding((FrameLayout) rootView, flEtc, ivCommentCount, ivEtc, ivGood,
          llHeaderContainer, rlGood, tvCommentCount, tvContent, tvDate, tvGood, tvNickname);
    }
    // getResourceName maps the stored id to a "package:type/entry" name for the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

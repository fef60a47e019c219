/*
 * Gives typed access to the adapter_history_balloon layout: an inner LinearLayout llBalloon plus
 * message and time text views, all under a LinearLayout root. Both inflate overloads inflate the
 * layout and call bind, which can also be given an already inflated root. bind resolves the three
 * views and builds the instance, or throws naming the first view that is absent.
 */
package com.dalrozo.treeofhabit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrozo.treeofhabit.R;

public final class AdapterHistoryBalloonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llBalloon;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTime;

  private AdapterHistoryBalloonBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llBalloon, @NonNull TextView tvMessage, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.llBalloon = llBalloon;
    this.tvMessage = tvMessage;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterHistoryBalloonBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no container layout params apply and the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterHistoryBalloonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_history_balloon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterHistoryBalloonBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The order llBalloon, tvMessage, tvTime decides which view is named when several are missing,
    // because the first null ends the search.
    missingId: {
      id = R.id.llBalloon;
      LinearLayout llBalloon = ViewBindings.findChildViewById(rootView, id);
      if (llBalloon == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      return new AdapterHistoryBalloonBinding((LinearLayout) rootView, llBalloon, tvMessage, tvTime);
    }
    // getResourceName turns the stored integer id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the activity_tutorial layout, a RelativeLayout root holding a CircleIndicator from the
 * circleindicator library, a TextView and a ViewPager. inflate creates the layout and passes the
 * root to bind. bind finds the three children by ID and builds the binding only when all exist;
 * otherwise it throws with the missing view's resource name.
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
import androidx.viewpager.widget.ViewPager;

import com.dalrozo.treeofhabit.R;

import me.relex.circleindicator.CircleIndicator;

public final class ActivityTutorialBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CircleIndicator indicator;

  @NonNull
  public final TextView tvSkip;

  @NonNull
  public final ViewPager vpTutorial;

  private ActivityTutorialBinding(@NonNull RelativeLayout rootView,
      @NonNull CircleIndicator indicator, @NonNull TextView tvSkip, @NonNull ViewPager vpTutorial) {
    this.rootView = rootView;
    this.indicator = indicator;
    this.tvSkip = tvSkip;
    this.vpTutorial = vpTutorial;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the layout with no parent and leaves it unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind receives the layout root, not the parent; a true
    // attachToParent then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTutorialBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookup order is indicator, tvSkip, vpTutorial. id is set before each lookup, so if both
    // tvSkip and vpTutorial are absent, tvSkip is the one reported.
    missingId: {
      id = R.id.indicator;
      CircleIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.tvSkip;
      TextView tvSkip = ViewBindings.findChildViewById(rootView, id);
      if (tvSkip == null) {
        break missingId;
      }

      id = R.id.vpTutorial;
      ViewPager vpTutorial = ViewBindings.findChildViewById(rootView, id);
      if (vpTutorial == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, otherwise the cast throws ClassCastException.
      return new ActivityTutorialBinding((RelativeLayout) rootView, indicator, tvSkip, vpTutorial);
    }
    // getResourceName converts the stored ID into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

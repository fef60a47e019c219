/*
 * Binds the activity_settings layout: a LinearLayout root with ten required children, namely one
 * ImageView, five LinearLayouts, three ProgressBars and one TextView. inflate creates the view
 * tree and calls bind. bind looks up each child by ID and either builds the immutable binding or
 * throws naming the first missing ID. Callers read the public fields directly after inflate or
 * bind returns.
 */
package com.dalrozo.treeofhabit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrozo.treeofhabit.R;

public final class ActivitySettingsBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns exactly the view bind received.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llExport;

  @NonNull
  public final LinearLayout llImport;

  @NonNull
  public final LinearLayout llLogin;

  @NonNull
  public final LinearLayout llTranslation;

  @NonNull
  public final LinearLayout llTutorial;

  @NonNull
  public final ProgressBar pbExport;

  @NonNull
  public final ProgressBar pbImport;

  @NonNull
  public final ProgressBar pbLogin;

  @NonNull
  public final TextView tvLogin;

  private ActivitySettingsBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
      @NonNull LinearLayout llExport, @NonNull LinearLayout llImport, @NonNull LinearLayout llLogin,
      @NonNull LinearLayout llTranslation, @NonNull LinearLayout llTutorial,
      @NonNull ProgressBar pbExport, @NonNull ProgressBar pbImport, @NonNull ProgressBar pbLogin,
      @NonNull TextView tvLogin) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.llExport = llExport;
    this.llImport = llImport;
    this.llLogin = llLogin;
    this.llTranslation = llTranslation;
    this.llTutorial = llTutorial;
    this.pbExport = pbExport;
    this.pbImport = pbImport;
    this.pbLogin = pbLogin;
    this.tvLogin = tvLogin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, the combination that never calls addView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout root itself, which bind must
    // receive; attaching, if requested, is done separately below.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Before each lookup, id is set to the ID being searched, so a break leaves it naming the
    // first child missing in the order ivBack through tvLogin.
    missingId: {
      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.llExport;
      LinearLayout llExport = ViewBindings.findChildViewById(rootView, id);
      if (llExport == null) {
        break missingId;
      }

      id = R.id.llImport;
      LinearLayout llImport = ViewBindings.findChildViewById(rootView, id);
      if (llImport == null) {
        break missingId;
      }

      id = R.id.llLogin;
      LinearLayout llLogin = ViewBindings.findChildViewById(rootView, id);
      if (llLogin == null) {
        break missingId;
      }

      id = R.id.llTranslation;
      LinearLayout llTranslation = ViewBindings.findChildViewById(rootView, id);
      if (llTranslation == null) {
        break missingId;
      }

      id = R.id.llTutorial;
      LinearLayout llTutorial = ViewBindings.findChildViewById(rootView, id);
      if (llTutorial == null) {
        break missingId;
      }

      id = R.id.pbExport;
      ProgressBar pbExport = ViewBindings.findChildViewById(rootView, id);
      if (pbExport == null) {
        break missingId;
      }

      id = R.id.pbImport;
      ProgressBar pbImport = ViewBindings.findChildViewById(rootView, id);
      if (pbImport == null) {
        break missingId;
      }

      id = R.id.pbLogin;
      ProgressBar pbLogin = ViewBindings.findChildViewById(rootView, id);
      if (pbLogin == null) {
        break missingId;
      }

      id = R.id.tvLogin;
      TextView tvLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvLogin == null) {
        break missingId;
      }

      // Only reached when all ten children were found; a root that is not a LinearLayout makes the
      // cast throw ClassCastException.
      return new ActivitySettingsBinding((LinearLayout) rootView, ivBack, llExport, llImport,
          llLogin, llTranslation, llTutorial, pbExport, pbImport, pbLogin, tvLogin);
    }
    // The numeric ID becomes its resource name here, so the thrown message identifies the absent
    // view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

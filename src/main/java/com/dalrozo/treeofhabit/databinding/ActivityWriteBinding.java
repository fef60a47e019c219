/*
 * Binds the views of the activity_write layout to typed fields, so callers can reach them without
 * doing their own id lookups. Either inflate overload builds the layout and hands its root to
 * bind. bind looks up all seventeen child views by id, in field order, and passes them with the
 * root to the private constructor. If any id is absent, bind throws instead of returning a partly
 * filled object, so every public field is non-null once a binding exists. The fields are final, so
 * a binding stays tied to the one view tree it was built from.
 */
package com.dalrozo.treeofhabit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrozo.treeofhabit.R;

/**
 * The constructor is private, so instances come only from the static inflate and bind factories.
 */
public final class ActivityWriteBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. Its type is LinearLayout because bind casts the
   * root to that class.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etHabitTitle;

  @NonNull
  public final EditText etMemo;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivCheck;

  @NonNull
  public final LinearLayout llTimes;

  @NonNull
  public final RelativeLayout rlAdd;

  @NonNull
  public final RelativeLayout rlAlarmOff;

  @NonNull
  public final RelativeLayout rlAlarmOn;

  @NonNull
  public final RelativeLayout rlWeekA;

  @NonNull
  public final RelativeLayout rlWeekB;

  @NonNull
  public final RelativeLayout rlWeekC;

  @NonNull
  public final RelativeLayout rlWeekD;

  @NonNull
  public final RelativeLayout rlWeekE;

  @NonNull
  public final RelativeLayout rlWeekF;

  @NonNull
  public final RelativeLayout rlWeekG;

  @NonNull
  public final TextView tvCycle;

  @NonNull
  public final TextView tvDate;

  /**
   * Stores the references as given, with no checks of its own. bind is the only caller, and it has
   * already rejected any null view.
   */
  private ActivityWriteBinding(@NonNull LinearLayout rootView, @NonNull EditText etHabitTitle,
      @NonNull EditText etMemo, @NonNull ImageView ivBack, @NonNull ImageView ivCheck,
      @NonNull LinearLayout llTimes, @NonNull RelativeLayout rlAdd,
      @NonNull RelativeLayout rlAlarmOff, @NonNull RelativeLayout rlAlarmOn,
      @NonNull RelativeLayout rlWeekA, @NonNull RelativeLayout rlWeekB,
      @NonNull RelativeLayout rlWeekC, @NonNull RelativeLayout rlWeekD,
      @NonNull RelativeLayout rlWeekE, @NonNull RelativeLayout rlWeekF,
      @NonNull RelativeLayout rlWeekG, @NonNull TextView tvCycle, @NonNull TextView tvDate) {
    this.rootView = rootView;
    this.etHabitTitle = etHabitTitle;
    this.etMemo = etMemo;
    this.ivBack = ivBack;
    this.ivCheck = ivCheck;
    this.llTimes = llTimes;
    this.rlAdd = rlAdd;
    this.rlAlarmOff = rlAlarmOff;
    this.rlAlarmOn = rlAlarmOn;
    this.rlWeekA = rlWeekA;
    this.rlWeekB = rlWeekB;
    this.rlWeekC = rlWeekC;
    this.rlWeekD = rlWeekD;
    this.rlWeekE = rlWeekE;
    this.rlWeekF = rlWeekF;
    this.rlWeekG = rlWeekG;
    this.tvCycle = tvCycle;
    this.tvDate = tvDate;
  }

  /**
   * Returns the stored root without any lookup, so every call yields the same view object.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as calling the three-argument inflate with no parent and no attach, which leaves the
   * caller to place the returned root.
   */
  @NonNull
  public static ActivityWriteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing true for attachToParent needs a non-null parent, because the root is then added with
   * parent.addView.
   */
  @NonNull
  public static ActivityWriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets LayoutInflater build layout params that suit parent without
    // adding the view. Adding is left to the next step, so it happens only when attachToParent
    // asks for it.
    View root = inflater.inflate(R.layout.activity_write, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the root of an activity_write tree. Each id is looked up below it, and it is
   * cast to LinearLayout when the binding is built, so a root of another class raises
   * ClassCastException.
   */
  @NonNull
  public static ActivityWriteBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // break leaves the labeled block at the first null lookup, with id still holding the failed
    // view's id, so the code after the block runs only on failure. For example, if etHabitTitle is
    // found but etMemo is not, id equals R.id.etMemo when the block ends.
    missingId: {
      id = R.id.etHabitTitle;
      EditText etHabitTitle = ViewBindings.findChildViewById(rootView, id);
      if (etHabitTitle == null) {
        break missingId;
      }

      id = R.id.etMemo;
      EditText etMemo = ViewBindings.findChildViewById(rootView, id);
      if (etMemo == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivCheck;
      ImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivCheck == null) {
        break missingId;
      }

      id = R.id.llTimes;
      LinearLayout llTimes = ViewBindings.findChildViewById(rootView, id);
      if (llTimes == null) {
        break missingId;
      }

      id = R.id.rlAdd;
      RelativeLayout rlAdd = ViewBindings.findChildViewById(rootView, id);
      if (rlAdd == null) {
        break missingId;
      }

      id = R.id.rlAlarmOff;
      RelativeLayout rlAlarmOff = ViewBindings.findChildViewById(rootView, id);
      if (rlAlarmOff == null) {
        break missingId;
      }

      id = R.id.rlAlarmOn;
      RelativeLayout rlAlarmOn = ViewBindings.findChildViewById(rootView, id);
      if (rlAlarmOn == null) {
        break missingId;
      }

      id = R.id.rlWeekA;
      RelativeLayout rlWeekA = ViewBindings.findChildViewById(rootView, id);
      if (rlWeekA == null) {
        break missingId;
      }

      id = R.id.rlWeekB;
      RelativeLayout rlWeekB = ViewBindings.findChildViewById(rootView, id);
      if (rlWeekB == null) {
        break missingId;
      }

      id = R.id.rlWeekC;
      RelativeLayout rlWeekC = ViewBindings.findChildViewById(rootView, id);
      if (rlWeekC == null) {
        break missingId;
      }

      id = R.id.rlWeekD;
      RelativeLayout rlWeekD = ViewBindings.findChildViewById(rootView, id);
      if (rlWeekD == null) {
        break missingId;
      }

      id = R.id.rlWeekE;
      RelativeLayout rlWeekE = ViewBindings.findChildViewById(rootView, id);
      if (rlWeekE == null) {
        break missingId;
      }

      id = R.id.rlWeekF;
      RelativeLayout rlWeekF = ViewBindings.findChildViewById(rootView, id);
      if (rlWeekF == null) {
        break missingId;
      }

      id = R.id.rlWeekG;
      RelativeLayout rlWeekG = ViewBindings.findChildViewById(rootView, id);
      if (rlWeekG == null) {
        break missingId;
      }

      id = R.id.tvCycle;
      TextView tvCycle = ViewBindings.findChildViewById(rootView, id);
      if (tvCycle == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups have returned non-null views.
      return new ActivityWriteBinding((LinearLayout) rootView, etHabitTitle, etMemo, ivBack,
          ivCheck, llTimes, rlAdd, rlAlarmOff, rlAlarmOn, rlWeekA, rlWeekB, rlWeekC, rlWeekD,
          rlWeekE, rlWeekF, rlWeekG, tvCycle, tvDate);
    }
    // getResourceName turns the int id into a name of the form package:type/entry, so the error
    // names the view instead of giving a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // For the etMemo case above, the text is "Missing required view with ID: " followed by the
    // resource name resolved for R.id.etMemo.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

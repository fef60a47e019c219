/*
 * Wraps the view tree of R.layout.activity_history and exposes each required child as a typed,
 * final field, so callers reach views without repeated lookups. Either inflate variant builds the
 * tree from the layout and hands its root to bind, which looks up every child by id and passes
 * them all to the private constructor. bind can also be called directly on a tree built elsewhere.
 * A binding exists only once every lookup has succeeded; a single absent view stops construction
 * with a NullPointerException naming that id.
 */
package com.dalrozo.treeofhabit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrozo.treeofhabit.R;
import com.dalrozo.treeofhabit.views.TileView;

public final class ActivityHistoryBinding implements ViewBinding {
  /**
   * The root LinearLayout returned by getRoot; bind obtains it by casting the view it was given,
   * so the same object also backs llContent.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivCalendar;

  @NonNull
  public final ImageView ivCheck;

  @NonNull
  public final ImageView ivCheckItem;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivEdit;

  @NonNull
  public final ImageView ivSeed;

  /**
   * Typed as the custom TileView; if the layout declares a different view class under
   * R.id.ivTileContent, the generic lookup in bind throws ClassCastException when assigning it.
   */
  @NonNull
  public final TileView ivTileContent;

  @NonNull
  public final LinearLayout llBottom;

  /**
   * Not looked up by id: bind assigns the root view itself here, so this field and getRoot()
   * return the same LinearLayout.
   */
  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final ListView lvHistory;

  @NonNull
  public final RelativeLayout rlCheck;

  @NonNull
  public final RelativeLayout rlTodayContainer;

  @NonNull
  public final TextView tvCheck;

  @NonNull
  public final TextView tvCycle;

  @NonNull
  public final TextView tvCycleCount;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvDateYearMonth;

  @NonNull
  public final TextView tvDay;

  @NonNull
  public final TextView tvDayA;

  @NonNull
  public final TextView tvDayB;

  @NonNull
  public final TextView tvDayC;

  @NonNull
  public final TextView tvDayD;

  @NonNull
  public final TextView tvDayE;

  @NonNull
  public final TextView tvDayF;

  @NonNull
  public final TextView tvDayMain;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvToday;

  /**
   * Private so instances come only from bind, which has already checked that each argument is
   * non-null; the references are stored as given.
   */
  private ActivityHistoryBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flContainer,
      @NonNull ImageView ivBack, @NonNull ImageView ivCalendar, @NonNull ImageView ivCheck,
      @NonNull ImageView ivCheckItem, @NonNull ImageView ivDelete, @NonNull ImageView ivEdit,
      @NonNull ImageView ivSeed, @NonNull TileView ivTileContent, @NonNull LinearLayout llBottom,
      @NonNull LinearLayout llContent, @NonNull ListView lvHistory, @NonNull RelativeLayout rlCheck,
      @NonNull RelativeLayout rlTodayContainer, @NonNull TextView tvCheck, @NonNull TextView tvCycle,
      @NonNull TextView tvCycleCount, @NonNull TextView tvDate, @NonNull TextView tvDateYearMonth,
      @NonNull TextView tvDay, @NonNull TextView tvDayA, @NonNull TextView tvDayB,
      @NonNull TextView tvDayC, @NonNull TextView tvDayD, @NonNull TextView tvDayE,
      @NonNull TextView tvDayF, @NonNull TextView tvDayMain, @NonNull TextView tvTitle,
      @NonNull TextView tvToday) {
    this.rootView = rootView;
    this.flContainer = flContainer;
    this.ivBack = ivBack;
    this.ivCalendar = ivCalendar;
    this.ivCheck = ivCheck;
    this.ivCheckItem = ivCheckItem;
    this.ivDelete = ivDelete;
    this.ivEdit = ivEdit;
    this.ivSeed = ivSeed;
    this.ivTileContent = ivTileContent;
    this.llBottom = llBottom;
    this.llContent = llContent;
    this.lvHistory = lvHistory;
    this.rlCheck = rlCheck;
    this.rlTodayContainer = rlTodayContainer;
    this.tvCheck = tvCheck;
    this.tvCycle = tvCycle;
    this.tvCycleCount = tvCycleCount;
    this.tvDate = tvDate;
    this.tvDateYearMonth = tvDateYearMonth;
    this.tvDay = tvDay;
    this.tvDayA = tvDayA;
    this.tvDayB = tvDayB;
    this.tvDayC = tvDayC;
    this.tvDayD = tvDayD;
    this.tvDayE = tvDayE;
    this.tvDayF = tvDayF;
    this.tvDayMain = tvDayMain;
    this.tvTitle = tvTitle;
    this.tvToday = tvToday;
  }

  /**
   * Satisfies ViewBinding; the result is the same object as llContent.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout parameters from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static ActivityHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to the inflater, but the inflater's own attach flag stays false;
   * attaching is done separately, so the view handed to bind is the layout's root rather than the
   * parent.
   */
  @NonNull
  public static ActivityHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_history, parent, false);
    // With attachToParent true the parent must be non-null, since addView is called on it
    // directly; a null parent here throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required child in a fixed order; the first one not found ends the search, and no
   * partly filled binding is returned.
   */
  @NonNull
  public static ActivityHistoryBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is the single exit for failures: each break skips the constructor call and
    // falls through to the error reporting after the block.
    missingId: {
      // id is assigned before every lookup so that, on a break, it still holds the id that failed.
      id = R.id.flContainer;
      FrameLayout flContainer = ViewBindings.findChildViewById(rootView, id);
      if (flContainer == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivCalendar;
      ImageView ivCalendar = ViewBindings.findChildViewById(rootView, id);
      if (ivCalendar == null) {
        break missingId;
      }

      id = R.id.ivCheck;
      ImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivCheck == null) {
        break missingId;
      }

      id = R.id.ivCheckItem;
      ImageView ivCheckItem = ViewBindings.findChildViewById(rootView, id);
      if (ivCheckItem == null) {
        break missingId;
      }

      id = R.id.ivDelete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.ivEdit;
      ImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.ivSeed;
      ImageView ivSeed = ViewBindings.findChildViewById(rootView, id);
      if (ivSeed == null) {
        break missingId;
      }

      id = R.id.ivTileContent;
      TileView ivTileContent = ViewBindings.findChildViewById(rootView, id);
      if (ivTileContent == null) {
        break missingId;
      }

      id = R.id.llBottom;
      LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      // The content layout is the root itself, so it is taken by cast rather than looked up by id.
      // A root that is not a LinearLayout makes this cast throw ClassCastException before the
      // remaining lookups run.
      LinearLayout llContent = (LinearLayout) rootView;

      id = R.id.lvHistory;
      ListView lvHistory = ViewBindings.findChildViewById(rootView, id);
      if (lvHistory == null) {
        break missingId;
      }

      id = R.id.rlCheck;
      RelativeLayout rlCheck = ViewBindings.findChildViewById(rootView, id);
      if (rlCheck == null) {
        break missingId;
      }

      id = R.id.rlTodayContainer;
      RelativeLayout rlTodayContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlTodayContainer == null) {
        break missingId;
      }

      id = R.id.tvCheck;
      TextView tvCheck = ViewBindings.findChildViewById(rootView, id);
      if (tvCheck == null) {
        break missingId;
      }

      id = R.id.tvCycle;
      TextView tvCycle = ViewBindings.findChildViewById(rootView, id);
      if (tvCycle == null) {
        break missingId;
      }

      id = R.id.tvCycleCount;
      TextView tvCycleCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCycleCount == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvDateYearMonth;
      TextView tvDateYearMonth = ViewBindings.findChildViewById(rootView, id);
      if (tvDateYearMonth == null) {
        break missingId;
      }

      id = R.id.tvDay;
      TextView tvDay = ViewBindings.findChildViewById(rootView, id);
      if (tvDay == null) {
        break missingId;
      }

      id = R.id.tvDayA;
      TextView tvDayA = ViewBindings.findChildViewById(rootView, id);
      if (tvDayA == null) {
        break missingId;
      }

      id = R.id.tvDayB;
      TextView tvDayB = ViewBindings.findChildViewById(rootView, id);
      if (tvDayB == null) {
        break missingId;
      }

      id = R.id.tvDayC;
      TextView tvDayC = ViewBindings.findChildViewById(rootView, id);
      if (tvDayC == null) {
        break missingId;
      }

      id = R.id.tvDayD;
      TextView tvDayD = ViewBindings.findChildViewById(rootView, id);
      if (tvDayD == null) {
        break missingId;
      }

      id = R.id.tvDayE;
      TextView tvDayE = ViewBindings.findChildViewById(rootView, id);
      if (tvDayE == null) {
        break missingId;
      }

      id = R.id.tvDayF;
      TextView tvDayF = ViewBindings.findChildViewById(rootView, id);
      if (tvDayF == null) {
        break missingId;
      }

      id = R.id.tvDayMain;
      TextView tvDayMain = ViewBindings.findChildViewById(rootView, id);
      if (tvDayMain == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvToday;
      TextView tvToday = ViewBindings.findChildViewById(rootView, id);
      if (tvToday == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root cast repeats the one made for
      // llContent, so both fields refer to the same view.
      return new ActivityHistoryBinding((LinearLayout) rootView, flContainer, ivBack, ivCalendar,
          ivCheck, ivCheckItem, ivDelete, ivEdit, ivSeed, ivTileContent, llBottom, llContent,
          lvHistory, rlCheck, rlTodayContainer, tvCheck, tvCycle, tvCycleCount, tvDate,
          tvDateYearMonth, tvDay, tvDayA, tvDayB, tvDayC, tvDayD, tvDayE, tvDayF, tvDayMain, tvTitle,
          tvToday);
    }
    // Example: if ivCalendar is absent, id still holds R.id.ivCalendar, and getResourceName turns
    // it into a package:id/ivCalendar style name for the message. Views after the first missing
    // one are not checked, so only one name is reported even when several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception type is NullPointerException whichever view was missing; only the message text
    // tells callers which id failed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

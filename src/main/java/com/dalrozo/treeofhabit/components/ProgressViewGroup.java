/*
 * A RelativeLayout that lays a centred spinner over its own children and can hide those children
 * while the spinner is shown. The spinner is created lazily on the first draw and resized on every
 * draw after that. showProgress, hideProgress and setShownProgress all change one shared flag and
 * then walk the children to set their visibility. The tint colour is read only when the spinner is
 * created, and the show-content option only inside setShownProgress, so each must be set before
 * the call it should affect.
 */
package com.dalrozo.treeofhabit.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.dalrozo.treeofhabit.R;

public class ProgressViewGroup extends RelativeLayout {
    private boolean isShownProgress = false;
    private ProgressBar progressBar = null;
    /**
     * Cap in pixels on each side of the spinner; the smaller value wins, so a 100-wide canvas
     * gives width 100 and a 400-wide canvas gives 150.
     */
    private int progressBarMaxSize = 150;
    private int progressBarColor = 0;
    private boolean isShowContentInProgress = false;

    public ProgressViewGroup(Context context) {
        super(context);
    }

    public ProgressViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Read only when the spinner is first built in dispatchDraw, so a colour set after the first
     * draw is never applied; 0 keeps the theme's own colour.
     */
    public void setProgressBarColor(int color) {
        progressBarColor = color;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        // Adding the bar here, not in a constructor, puts it after any children inflated from XML
        // in child order, so it is drawn above them.
        if (progressBar == null) {
            progressBar = new ProgressBar(new ContextThemeWrapper(getContext(), R.style.AppTheme));
            if (!isShownProgress) {
                progressBar.setVisibility(GONE);
            }

            if (progressBarColor != 0 &&
                    progressBar.getIndeterminateDrawable() != null) {
                progressBar.getIndeterminateDrawable()
                        .setColorFilter(progressBarColor, PorterDuff.Mode.SRC_IN);
            }

            addView(progressBar);
        }

        // Sizes come from the canvas each pass, so the spinner follows changes in the group's
        // size.
        int width = Math.min(progressBarMaxSize, canvas.getWidth());
        int height = Math.min(progressBarMaxSize, canvas.getHeight());

        LayoutParams layoutParams = new LayoutParams(width,  height);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, TRUE);

        progressBar.setLayoutParams(layoutParams);
    }

    public void showProgress() {
        isShownProgress = true;
        setShownProgress(true);
        invalidate();
    }

    public void hideProgress() {
        isShownProgress = false;
        setShownProgress(false);
        invalidate();
    }

    /**
     * Takes effect only on the next setShownProgress, showProgress or hideProgress call.
     */
    public void setShowContentInProgress(boolean showContentInProgress) {
        isShowContentInProgress = showContentInProgress;
    }

    public Boolean isShownProgress() {
        return isShownProgress;
    }

    public void setShownProgress(boolean shownProgress) {
        isShownProgress = shownProgress;

        // The spinner is itself a child once it has been added, so this loop sets its visibility
        // too; the check below then overrides that.
        for (int i = getChildCount() - 1; i > -1; --i) {
            View child = getChildAt(i);
            child.setVisibility(!isShownProgress || isShowContentInProgress ? VISIBLE : INVISIBLE);
        }
        if (progressBar != null) {
            progressBar.setVisibility(isShownProgress ? VISIBLE : INVISIBLE);
        }
    }
}

/*
 * Infers the soft keyboard's state on every layout pass from how tall the visible window area is.
 * When resizing is on, it fits the content's height to the visible area while the keyboard is up,
 * then restores it. The listener hears only when the shown state flips.
 */
package com.belvebex.modelclass.view;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

/**
 * Watches the activity's content for the soft keyboard: the visible height dropping by more than a
 * quarter of the window means it is shown, its return means hidden. With resizeContent the content
 * is fitted to the visible area.
 */
public class AndroidBugInputBoxAndSoftKeyboard {
    private final View mChildOfContent;
    private final boolean mResizeContent;
    private final OnChangeListener mListener;
    private int mUsableHeightPrevious;
    private boolean mShown;

    /**
     * Returns nothing. The instance lives on through the layout listener it registers.
     */
    public static void assistActivity(Activity activity, boolean resizeContent, OnChangeListener listener) {
        new AndroidBugInputBoxAndSoftKeyboard(activity, resizeContent, listener);
    }

    private AndroidBugInputBoxAndSoftKeyboard(Activity activity, boolean resizeContent, OnChangeListener listener) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Only the first child of the content frame is watched and resized; with no child, nothing
        // is registered.
        mChildOfContent = content.getChildAt(0);
        mResizeContent = resizeContent;
        mListener = listener;
        if (mChildOfContent != null) {
            mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(this::possiblyResizeChildOfContent);
        }
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        int usableHeightNow = r.bottom - r.top;
        // A layout pass that leaves the visible height unchanged does nothing. This also stops the
        // requestLayout below from repeating.
        if (usableHeightNow == mUsableHeightPrevious) {
            return;
        }
        mUsableHeightPrevious = usableHeightNow;
        int fullHeight = mChildOfContent.getRootView().getHeight();
        // Example: root 2000 px, visible 1200 px: 800 > 500, so shown. With 1900 px visible, 100
        // is not, so hidden.
        boolean shown = fullHeight - usableHeightNow > fullHeight / 4;
        // Resizes while shown, and once more on the pass that hides it, putting MATCH_PARENT back.
        if (mResizeContent && (shown || mShown)) {
            ViewGroup.LayoutParams lp = mChildOfContent.getLayoutParams();
            lp.height = shown ? usableHeightNow : ViewGroup.LayoutParams.MATCH_PARENT;
            mChildOfContent.requestLayout();
        }
        // Fires only on a change, so repeated passes with the keyboard up give one call.
        if (shown != mShown) {
            mShown = shown;
            if (mListener != null) {
                mListener.showChange(shown);
            }
        }
    }

    public interface OnChangeListener {
        void showChange(boolean state);
    }
}

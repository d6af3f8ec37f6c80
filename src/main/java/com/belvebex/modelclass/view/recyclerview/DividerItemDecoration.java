/*
 * Draws a thin line under list rows. One hasDivider check decides both the 1 px gap reserved under
 * a row and whether a line is painted there, so space and drawing stay in step.
 */
package com.belvebex.modelclass.view.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A 1 px line under each row of a vertical list, inset by the given paddings. The last row gets
 * one only when drawLast is true.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint mPaint = new Paint();
    private final int mPadLeft;
    private final int mPadRight;
    private final boolean mDrawLast;

    public DividerItemDecoration(Context context, int color, int orientation, int padLeftPx, int padRightPx) {
        // Draws a divider under the last row too.
        this(context, color, orientation, padLeftPx, padRightPx, true);
    }

    public DividerItemDecoration(Context context, int color, int orientation, int padLeftPx, int padRightPx, boolean drawLast) {
        mPaint.setColor(color);
        mPadLeft = padLeftPx;
        mPadRight = padRightPx;
        mDrawLast = drawLast;
    }

    private boolean hasDivider(View child, RecyclerView parent) {
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        int position = parent.getChildAdapterPosition(child);
        // Example: 5 items with drawLast false, so position 4 gets nothing and 0 to 3 get a line.
        // Without an adapter, every row gets one.
        return mDrawLast || adapter == null || position != adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Reserves one pixel below the row so the line drawn in onDraw does not cover the next
        // row.
        outRect.set(0, 0, 0, hasDivider(view, parent) ? 1 : 0);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent)) {
                continue;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Starts below the row's bottom margin, on the pixel reserved by getItemOffsets.
            int top = child.getBottom() + lp.bottomMargin;
            // Spans the list's inner width minus the extra paddings. On a 1080 px list with no
            // padding and 32/0 extra, it runs from x 32 to 1080.
            c.drawRect(parent.getPaddingLeft() + mPadLeft, top,
                    parent.getWidth() - parent.getPaddingRight() - mPadRight, top + 1, mPaint);
        }
    }
}

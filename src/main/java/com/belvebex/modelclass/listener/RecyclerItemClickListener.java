/*
 * Touch hook on a RecyclerView that reports taps and long presses on its rows. Each intercepted
 * event over a row is fed to a GestureDetector. When the detector reports a finished tap, the
 * event is consumed and onItemClick fires. Long presses are reported from the detector's own
 * callback, which finds the row by itself.
 */
package com.belvebex.modelclass.listener;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Maps a tap or a long press on a RecyclerView child to that child's adapter position.
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    private final OnItemClickListener mListener;
    private final GestureDetector mGestureDetector;

    public RecyclerItemClickListener(Context context, RecyclerView recyclerView, OnItemClickListener listener) {
        mListener = listener;
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes the detector's onTouchEvent report the finished tap, which
                // is what triggers onItemClick below.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // Looks up the row again from the press coordinates, because the detector callback
                // has no row of its own.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && mListener != null) {
                    mListener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        // The detector is fed only events over a row, since the child check short-circuits first.
        // The position may be RecyclerView.NO_POSITION for a row that is not bound.
        if (child != null && mListener != null && mGestureDetector.onTouchEvent(e)) {
            mListener.onItemClick(child, rv.getChildAdapterPosition(child));
            // Returning true intercepts this gesture, taking it away from the row's own views.
            return true;
        }
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}

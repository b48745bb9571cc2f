/*
 * Turns raw touches on a RecyclerView into item click and long-click callbacks. Each intercepted
 * event goes to a GestureDetector. Its tap-up and long-press handlers find the child under the
 * touch and report it with its adapter position. The RecyclerView is captured only in
 * onInterceptTouchEvent, so the handlers depend on an event having been intercepted first.
 * Returning false there never consumes events, so scrolling and child views still get them.
 */
package com.lorsator.followspot.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerViewItemClickListener extends RecyclerView.SimpleOnItemTouchListener {
    private GestureDetector mGestureDetector;
    private RecyclerView mRecyclerView;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    public RecyclerViewItemClickListener(Context context, final OnItemClickListener listener) {
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // A touch in a gap between children finds no view, so no callback fires. The
                // position can be RecyclerView.NO_POSITION while the item is being removed.
                View child = mRecyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    listener.onItemClick(child, mRecyclerView.getChildAdapterPosition(child));
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = mRecyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    listener.onItemLongClick(child, mRecyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        mRecyclerView = rv;
        mGestureDetector.onTouchEvent(e);
        return false;
    }
}

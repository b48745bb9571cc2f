package com.lorsator.followspot.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridLayoutItemDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private int spacing;
    private boolean includeEdge;

    public GridLayoutItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        // without the edge, the grid's outer cells keep no spacing on their outer sides
        outRect.left = includeEdge ? spacing - column * spacing / spanCount : column * spacing / spanCount;
        outRect.right = includeEdge ? (column + 1) * spacing / spanCount : spacing - (column + 1) * spacing / spanCount;
        outRect.top = (includeEdge ? position < spanCount : position >= spanCount) ? spacing : 0;
        outRect.bottom = includeEdge ? spacing : 0;
    }
}

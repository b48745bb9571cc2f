/*
 * Shows static colors as CircleView swatches and marks one row as selected. setStaticColors
 * replaces the list and the selection together and rebinds every row.
 */
package com.lorsator.followspot.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.lorsator.followspot.bean.StaticColor;
import com.lorsator.followspot.widget.CircleView;

import java.util.List;

public class StaticColorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<StaticColor> mStaticColors;
    /**
     * -1 selects no row.
     */
    private int mSelectedPosition = -1;

    public StaticColorAdapter(Context context, List<StaticColor> staticColors) {
        mStaticColors = staticColors;
    }

    public void setStaticColors(List<StaticColor> staticColors, int selectedPosition) {
        mStaticColors = staticColors;
        mSelectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each item is a bare CircleView, so the holder needs no fields; it is an anonymous
        // subclass because RecyclerView.ViewHolder is abstract.
        CircleView circleView = new CircleView(parent.getContext());
        // Full width with wrapped height; CircleView measures itself square from its width, so
        // each cell is a square as wide as its column.
        circleView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(circleView) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StaticColor staticColor = mStaticColors.get(position);
        int white = staticColor.getWhite();
        // A color with no red, green or blue is drawn gray at its white level, so white 128 draws
        // (128,128,128); otherwise white is ignored. Brightness is not applied in this preview.
        if (staticColor.getRed() == 0 && staticColor.getGreen() == 0 && staticColor.getBlue() == 0) {
            ((CircleView) holder.itemView).setColor(Color.rgb(white, white, white));
        } else {
            ((CircleView) holder.itemView).setColor(Color.rgb(staticColor.getRed(), staticColor.getGreen(), staticColor.getBlue()));
        }
        // Selection is shown only through the view's selected state.
        holder.itemView.setSelected(position == mSelectedPosition);
    }

    @Override
    public int getItemCount() {
        return mStaticColors.size();
    }
}

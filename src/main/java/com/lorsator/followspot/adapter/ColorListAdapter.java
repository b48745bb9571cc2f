/*
 * RecyclerView adapter for color modes, in which at most one row's switch is drawn on, tracked by
 * mSelectedPosition. Each row shows the mode id and its color string. Taps, long presses, delete
 * taps and switch changes go to the registered OnItemClickListener with the holder's current
 * adapter position. The listener is called without a null check, so it must be set before rows can
 * be touched.
 */
package com.lorsator.followspot.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lorsator.followspot.R;
import com.lorsator.followspot.bean.ColorListMode;

import java.util.List;

public class ColorListAdapter extends RecyclerView.Adapter<ColorListAdapter.ViewHolder> {
    private List<ColorListMode> mColorListModeList;
    /**
     * -1 means no row is on.
     */
    private int mSelectedPosition = -1;
    private OnItemClickListener mOnItemClickListener;

    /**
     * Every callback gets the holder's adapter position at the time of the event, not the position
     * it was bound at.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);

        void onItemLongClick(int position);

        void onItemCheckedChanged(boolean isChecked, int position);

        void onItemSelect(boolean isSelect, int position);

        void onItemDeleteClick(int position);
    }

    // removed: the row that is on may have moved
    public ColorListAdapter(Context context, List<ColorListMode> colorListModeList, boolean removed) {
        setColorListModeList(colorListModeList, removed);
    }

    /**
     * When removed is true the selection is dropped, because the old index might now point at
     * another mode; otherwise the old index carries over to the new list.
     */
    public void setColorListModeList(List<ColorListMode> colorListModeList, boolean removed) {
        mColorListModeList = colorListModeList;
        if (removed) {
            mSelectedPosition = -1;
        }
        notifyDataSetChanged();
    }

    // shows that row on, others off, without reporting it
    public void setSelectedPosition(int position) {
        mSelectedPosition = position;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_color_list, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        ColorListMode colorListMode = mColorListModeList.get(position);
        holder.modeTextView.setText(colorListMode.getId() + "  " + colorListMode.getColors());
        // The old listener is detached first; otherwise setChecked on a recycled holder would fire
        // the previous row's listener and report a change the user never made.
        holder.switchCompat.setOnCheckedChangeListener(null);
        holder.switchCompat.setChecked(position == mSelectedPosition);
        holder.switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning a switch off clears the selection. Other rows are not rebound here, so a
                // previously on switch keeps showing on until it is rebound.
                mSelectedPosition = isChecked ? holder.getAdapterPosition() : -1;
                mOnItemClickListener.onItemCheckedChanged(isChecked, holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mOnItemClickListener.onItemLongClick(holder.getAdapterPosition());
                // Returning true consumes the long press, so a click doesn't fire as well.
                return true;
            }
        });
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemDeleteClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mColorListModeList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView modeTextView;
        SwitchCompat switchCompat;
        View deleteView;

        ViewHolder(View itemView) {
            super(itemView);
            modeTextView = itemView.findViewById(R.id.mode_textView);
            switchCompat = itemView.findViewById(R.id.mode_switchCompat);
            deleteView = itemView.findViewById(R.id.delete_imageView);
        }
    }
}

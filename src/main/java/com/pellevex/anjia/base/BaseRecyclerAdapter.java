/*
 * Generic RecyclerView adapter that owns its data list and leaves holder creation and binding to
 * subclasses through onCreate and onBind. addDatas replaces the whole list and refreshes the view.
 * onBindViewHolder binds each row and, when a listener is set, attaches a click handler that
 * reports the bound position and item.
 */
package com.pellevex.anjia.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView 适配器基类：持有数据，点击条目回调 OnItemClickListener
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Owned copy: addDatas copies the given items, so later changes to the caller's list have no
     * effect until addDatas is called again.
     */
    private final List<T> mDatas = new ArrayList<T>();
    private OnItemClickListener<T> mListener;

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        mListener = listener;
    }

    /**
     * 设置数据（替换原有数据）
     */
    public void addDatas(List<T> datas) {
        // Clearing first makes each call a full replacement, and a null argument simply empties
        // the list.
        mDatas.clear();
        if (datas != null) {
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreate(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        // Uses the holder's adapter position and falls back to the passed position when it is
        // NO_POSITION.
        final int pos = viewHolder.getAdapterPosition() == RecyclerView.NO_POSITION ? position : viewHolder.getAdapterPosition();
        final T data = mDatas.get(pos);
        onBind(viewHolder, pos, data);
        // The handler is attached only if a listener exists at bind time, so a listener set later
        // affects only rows bound after that.
        if (mListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onItemClick(pos, data);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public abstract RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType);

    public abstract void onBind(RecyclerView.ViewHolder viewHolder, int RealPosition, T data);

    public static class Holder extends RecyclerView.ViewHolder {
        public Holder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener<T> {
        void onItemClick(int position, T data);
    }
}

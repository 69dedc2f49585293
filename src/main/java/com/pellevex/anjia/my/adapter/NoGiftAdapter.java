/*
 * Gives a RecyclerView one item_no_gift row per MyPackagesDto in the list and hands the click
 * listener to each NoGiftViewHolder. onBindViewHolder writes nothing into the row, so every row
 * shows the layout as inflated and only the number of entries matters.
 */
package com.pellevex.anjia.my.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pellevex.anjia.R;
import com.pellevex.anjia.dto.MyPackagesDto;
import com.pellevex.anjia.listeners.CustomItemClickListener;

import java.util.List;

public class NoGiftAdapter extends RecyclerView.Adapter<NoGiftViewHolder> {

    private Context context;
    private List<MyPackagesDto> list;
    private CustomItemClickListener customItemClickListener;
    /**
     * The list is kept by reference, so the row count follows the caller's list whenever the view
     * next asks for its size.
     */
    public NoGiftAdapter(Context context,List<MyPackagesDto> list, CustomItemClickListener customItemClickListener) {
        this.context = context;
        this.list = list;
        this.customItemClickListener = customItemClickListener;
    }
    @Override
    public NoGiftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_no_gift,parent,false);
        return new NoGiftViewHolder(view,customItemClickListener);
    }

    @Override
    public void onBindViewHolder(NoGiftViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // The row count follows the size of the list.
        return list == null ? 0 : list.size();
    }
}

/*
 * Supplies RecyclerView rows from a list of MyPackagesDto. For each new row it inflates
 * item_has_gift_card and hands the given CustomItemClickListener to a GiftViewHolder, while the
 * row count comes from the list.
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

import java.text.DecimalFormat;
import java.util.List;

public class HasGiftAdapter extends RecyclerView.Adapter<GiftViewHolder> {

    private Context context;
    private List<MyPackagesDto> list;
    private CustomItemClickListener customItemClickListener;

    public HasGiftAdapter(Context context, List<MyPackagesDto> list, CustomItemClickListener customItemClickListener) {
        this.context = context;
        this.list = list;
        this.customItemClickListener = customItemClickListener;
    }

    /**
     * The pattern keeps at least one integer digit and exactly two decimals, so 3.5 formats as
     * "3.50" and 0.5 as "0.50".
     */
    DecimalFormat df = new DecimalFormat("######0.00");

    @Override
    public GiftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false applies the parent's layout params and
        // leaves attaching the row to the RecyclerView.
        View v = LayoutInflater.from(context).inflate(R.layout.item_has_gift_card, parent, false);
        GiftViewHolder viewHolder = new GiftViewHolder(v, customItemClickListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final GiftViewHolder holder, final int position) {
    }

    @Override
    public int getItemCount() {
        // The row count follows the size of the list.
        return list == null ? 0 : list.size();
    }
}

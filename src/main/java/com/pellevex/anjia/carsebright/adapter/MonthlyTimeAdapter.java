/*
 * Shows a plain list of time options, one string per row, through BaseRecyclerAdapter; each row
 * inflates the monthly time item layout and puts its string into one text view.
 */
package com.pellevex.anjia.carsebright.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseRecyclerAdapter;

public class MonthlyTimeAdapter extends BaseRecyclerAdapter<String> {
    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_monthly_select_time_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int RealPosition, String data) {
        if (viewHolder instanceof ViewHolder) {
            ViewHolder vh = (ViewHolder) viewHolder;
            // Sets the text on every bind so a recycled row always shows its current string; no
            // click handling is attached in this adapter.
            vh.monthTypeTv.setText(data);
        }
    }

    class ViewHolder extends BaseRecyclerAdapter.Holder {

        private TextView monthTypeTv;


        public ViewHolder(View itemView) {
            super(itemView);

            monthTypeTv = (TextView) itemView.findViewById(R.id.tv_time);
        }

    }
}

/*
 * Lists rental-term options in a dialog, each row showing the term name and the gift voucher
 * amount earned, computed from a monthly price set through setTotalPrice.
 */
package com.pellevex.anjia.carsebright.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseRecyclerAdapter;
import com.pellevex.anjia.dto.MonthRentDialogDto;
import com.pellevex.anjia.util.StringUtils;

public class DialogAdapter extends BaseRecyclerAdapter<MonthRentDialogDto> {
    private double monthPrice;

    /**
     * Stores a per-month price that onBind multiplies by the term length, so set it before the
     * list is bound.
     */
    public void setTotalPrice(double totalPrice) {
        this.monthPrice=totalPrice;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int RealPosition, MonthRentDialogDto data) {
        if (viewHolder instanceof ViewHolder) {
            ViewHolder vh = (ViewHolder) viewHolder;
            double totalPrice = 0;
            vh.monthTypeTv.setText(data.getMonthType());
            // Row position picks the month count: 0→1, 1→3, 2→6, 3→12, 4→24; any other position
            // leaves the total at 0, so the voucher amount is 0.
            switch (RealPosition) {
                case 0:
                    totalPrice = monthPrice * 1;
                    break;
                case 1:
                    totalPrice = monthPrice * 3;
                    break;
                case 2:
                    totalPrice = monthPrice * 6;
                    break;
                case 3:
                    totalPrice = monthPrice * 12;
                    break;
                case 4:
                    totalPrice = monthPrice * 24;
                    break;
            }
            // The rebate is a percentage of the term total, e.g. a monthly price of 100 at
            // position 2 gives 600, and a rebate of 5 gives 600 × 5 / 100.0 = 30 before
            // formatting; dividing by 100.0 keeps the math in floating point.
            vh.monthDescriptionTv.setText("可获得" + StringUtils.formatMoney((totalPrice * (data.getMonthRebate() / 100.0))) + "元礼品券");
        }
    }

    class ViewHolder extends BaseRecyclerAdapter.Holder {

        private TextView monthDescriptionTv;
        private TextView monthTypeTv;

        public ViewHolder(View itemView) {
            super(itemView);
            monthDescriptionTv = (TextView) itemView.findViewById(R.id.right_tv);
            monthTypeTv = (TextView) itemView.findViewById(R.id.left_tv);
        }

    }
}

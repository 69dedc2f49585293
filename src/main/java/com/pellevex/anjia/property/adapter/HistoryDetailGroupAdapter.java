/*
 * Feeds a RecyclerView of bill-month rows, each with a month, an amount text, an arrow and a
 * collapsible nested grid of detail items. Each HistoryDetailDto carries its own expand flag, so a
 * recycled holder is redrawn from the data, not from whatever it last showed. setBillType must be
 * called before rows bind, since binding calls billType.equals and a null type throws. The context
 * must be a HistoryBillDetailActivity, because the screen-size check casts it to read display
 * metrics. That size check picks one or two grid columns.
 */
package com.pellevex.anjia.property.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.property.activity.HistoryBillActivity;
import com.pellevex.anjia.property.activity.HistoryBillDetailActivity;
import com.pellevex.anjia.property.dto.HistoryDetailDto;

import java.util.ArrayList;
import java.util.List;

public class HistoryDetailGroupAdapter extends RecyclerView.Adapter<HistoryDetailGroupAdapter.ViewGroupHolder> {
    private Context context;
    private List<HistoryDetailDto> historyDetailList = new ArrayList<>();
    /**
     * Reassigned on every bind, so it only refers to the child adapter of the most recently bound
     * row.
     */
    private HistoryDetailChildAdapter mAdapter;
    private String billType;//账单类型
    /**
     * Screen diagonals of this many inches or more get a two-column detail grid; smaller screens
     * get one column.
     */
    private  static final  double minScreenInch=4.6;//最低屏幕尺寸

    public HistoryDetailGroupAdapter(Context context) {
        this.context=context;
    }

    @Override
    public ViewGroupHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_history_detail_group_adapter_layout,parent,false);
        return new ViewGroupHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewGroupHolder holder, final int position) {
        if(historyDetailList.size()==0){
            return;
        }
        holder.tvBillMonth.setText(historyDetailList.get(position).getBillMonth());
        // A recycled holder may still have the toggle listener from an earlier row, so it is
        // cleared and only rows that reach the clickable branch get a new one.
        holder.llGroupItem.setOnClickListener(null);
        // Restores this row's expanded or collapsed state from its DTO before anything else
        // changes the arrow.
        childLayoutShowAndHide(holder,historyDetailList.get(position).isChildShow());
        //根据账单类型设置金额与箭头
        if(billType.equals(HistoryBillActivity.type[0])){
            // For the first bill type the row never expands by click: the arrow is removed and no
            // listener is set, and a normal amount such as "100" shows as "一口价=100".
            holder.arrowRight.setVisibility(View.GONE);
            if(historyDetailList.get(position).isGiveBack()){
                holder.tvBillMoney.setText("优惠赠送");
            }else{
                holder.tvBillMoney.setText("一口价="+historyDetailList.get(position).getBillMoney());
            }
        }else{
            if(historyDetailList.get(position).isGiveBack()){
                // INVISIBLE rather than GONE keeps the arrow's space, so gift rows line up with
                // the others while giving no expand cue.
                holder.arrowRight.setVisibility(View.INVISIBLE);
                holder.tvBillMoney.setText("优惠赠送");
            }else{
                holder.tvBillMoney.setText(historyDetailList.get(position).getBillMoney());
                holder.arrowRight.setVisibility(View.VISIBLE);
                holder.llGroupItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flips the views first, then stores the flipped flag on the DTO so a
                        // later rebind of this position shows the same state.
                        childLayoutShowAndHide(holder,!historyDetailList.get(position).isChildShow());
                        historyDetailList.get(position).setChildShow(!historyDetailList.get(position).isChildShow());
                    }
                });
            }
        }
        mAdapter = new HistoryDetailChildAdapter(context);
        // Example: 1080 by 1920 pixels at 440 dpi on both axes gives about 2.45 by 4.36 inches, a
        // diagonal of about 5.0, which is at least 4.6, so two columns.
        if(getScreenInch()>=minScreenInch){
            holder.gridView.setLayoutManager(new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false));
        }else{
            holder.gridView.setLayoutManager(new GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false));
        }
        holder.gridView.setAdapter(mAdapter);
        mAdapter.setHistoryDetailBillChildList(historyDetailList.get(position).getHistoryDetailItemDtoList());
        //设置数据之后再设置跨度
        int spanCount = ((GridLayoutManager) holder.gridView.getLayoutManager()).getSpanCount();
        // The child adapter is told the column count read back from the layout manager just
        // installed, so it matches the 1 or 2 chosen above.
        mAdapter.setSpanCount(spanCount);
    }

    /**
     * Keeps the detail area and the arrow image in step: shown goes with the "on" image, hidden
     * with the "off" image.
     */
    private void childLayoutShowAndHide(ViewGroupHolder holder, boolean isShow) {
        if(isShow){
            holder.llBillDetailExpand.setVisibility(View.VISIBLE);
            holder.arrowRight.setImageResource(R.drawable.image_property_on);
        }else{
            holder.llBillDetailExpand.setVisibility(View.GONE);
            holder.arrowRight.setImageResource(R.drawable.image_property_off);
        }
    }

    /**
     * Converts each axis from pixels to inches using that axis's own dpi, then takes the diagonal
     * by Pythagoras. The context cast fails with a ClassCastException for any other host.
     */
    private double getScreenInch() {
        DisplayMetrics dm=new DisplayMetrics();
        //device displayMetrics object to get display details
        ((HistoryBillDetailActivity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        //pixels, dpi
        int widthPixels=dm.widthPixels;
        int heightPixels=dm.heightPixels;
        double dcmWidth = (double) widthPixels / (double) dm.xdpi;
        double dcmHeight = (double) heightPixels / (double) dm.ydpi;
        double screenInches = Math.sqrt(Math.pow(dcmWidth, 2) + Math.pow(dcmHeight, 2));
        Log.d("HistoryDetailGroupAdapt","screenInches:"+screenInches);
        return screenInches;
    }

    @Override
    public int getItemCount() {
        return historyDetailList.size();
    }

    public String getBillType() {
        return billType;
    }

    /**
     * Returns this so it can be chained after the constructor.
     */
    public HistoryDetailGroupAdapter setBillType(String billType) {
        this.billType = billType;
        return this;
    }

    /**
     * Hands out the adapter's own list, so changes made through it are not followed by
     * notifyDataSetChanged.
     */
    public List getHistoryDetailList() {
        return historyDetailList;
    }

    /**
     * Copies the entries into the adapter-owned list instead of keeping the caller's list, then
     * redraws everything; a null argument makes addAll throw.
     */
    public void setHistoryDetailList(List<HistoryDetailDto> data) {
        this.historyDetailList.clear();
        this.historyDetailList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's views once when the row is inflated, so each bind only sets values.
     */
    static class ViewGroupHolder extends RecyclerView.ViewHolder {
        private final TextView tvBillMonth;
        private final TextView tvBillMoney;
        private final ImageView arrowRight;
        private final LinearLayout llBillDetailExpand;
        private final LinearLayout llGroupItem;
        private final RecyclerView gridView;

        public ViewGroupHolder(View itemView) {
            super(itemView);
            tvBillMonth = (TextView) itemView.findViewById(R.id.tv_bill_month);
            tvBillMoney = (TextView) itemView.findViewById(R.id.tv_bill_money);
            arrowRight = (ImageView) itemView.findViewById(R.id.arrow_right);
            llBillDetailExpand = (LinearLayout) itemView.findViewById(R.id.ll_bill_detail_expand);
            llGroupItem = (LinearLayout) itemView.findViewById(R.id.ll_group_item);
            gridView = (RecyclerView) itemView.findViewById(R.id.gridView);
        }
    }
}

/*
 * Lists commodities in a RecyclerView, one item_web_pay row each, showing name, quantity and
 * price. The nested holder looks up its three text views once, and each bind reads straight from
 * the list given to the constructor, converting the stored price from hundredths to a two-decimal
 * amount after a yuan sign.
 */
package com.pellevex.anjia.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.home.dto.CommodityDataDto;

import java.text.DecimalFormat;
import java.util.List;

public class WebPayAdapter extends RecyclerView.Adapter<WebPayAdapter.ViewHolder> {

    private List<CommodityDataDto> commodityDataDtoList;

    private Context context;

    public WebPayAdapter(List<CommodityDataDto> commodityDataDtoList, Context context) {
        this.commodityDataDtoList = commodityDataDtoList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_web_pay,parent,false);

        return new ViewHolder(view);
    }
    /**
     * The pattern forces two decimals and at least one integer digit: 1999 × 0.01 gives "19.99"
     * and 5 × 0.01 gives "0.05"; one instance serves every bind.
     */
    DecimalFormat df = new DecimalFormat("######0.00");
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The int is concatenated as is, so a quantity of 3 shows "x3" and an unset quantity shows
        // "x0".
        holder.tv_count.setText("x"+commodityDataDtoList.get(position).getCommodityQuantity());
        holder.tv_name.setText(commodityDataDtoList.get(position).getCommodityName());
        holder.tv_price.setText("￥"+df.format(commodityDataDtoList.get(position).getCommodityPrice()*0.01));
    }

    @Override
    public int getItemCount() {
        return commodityDataDtoList==null?0:commodityDataDtoList.size();
    }

    /**
     * This nested class hides the package-level ViewHolder inside the adapter, and since it is
     * non-static, each instance keeps a reference to its adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        private TextView tv_name;
        private TextView tv_price;
        private TextView tv_count;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name=itemView.findViewById(R.id.tv_name);
            tv_price=itemView.findViewById(R.id.tv_price);
            tv_count=itemView.findViewById(R.id.tv_count);
        }
    }
}

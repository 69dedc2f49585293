/*
 * Shows insurance orders in a list, one row per order with its plate and status text. getView
 * reuses recycled rows through the ViewHilder stored in each row's tag, so only newly inflated
 * rows look up their TextViews. Status codes 0 to 6 map to fixed Chinese labels, and a null plate
 * falls back to 未知 ("unknown").
 */
package com.pellevex.anjia.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.dto.CarInsuranceOrderDto;

import java.util.List;

public class InsuranceOrderAdapter extends BaseAdapter {

    private Context context;
    private List<CarInsuranceOrderDto> list;
    public InsuranceOrderAdapter(Context context,List<CarInsuranceOrderDto> list){
        this.context=context;
        this.list=list;
    }


    @Override
    public int getCount() {
        // A null list counts as empty; getItem and getView index the list directly.
        return list!=null?list.size():0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Each row's id is its position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHilder vh;
        // A recycled row already carries its ViewHilder in its tag; a new row is inflated and
        // tagged so that later reuse skips findViewById.
        if (convertView != null) {
            vh = (ViewHilder) convertView.getTag();
        } else {
            convertView = View.inflate(context,R.layout.layout_insurance_order_item,null);
            vh = new ViewHilder(convertView);
            convertView.setTag(vh);
        }
        // Codes 0 to 6 stand, in order, for unconfirmed, confirmed, cancelled, in service,
        // merchant-confirmed completion, user-confirmed completion and user-reviewed. Any other
        // code sets no label, so a recycled row keeps its previous status text.
        if(list.get(position).getStatus() == 0){
            vh.tvStatus.setText("未确认");
        }else if(list.get(position).getStatus() == 1){
            vh.tvStatus.setText("已确认");
        }else if(list.get(position).getStatus() == 2){
            vh.tvStatus.setText("已取消");
        }else if(list.get(position).getStatus() == 3){
            vh.tvStatus.setText("服务中");
        }else if(list.get(position).getStatus() == 4){
            vh.tvStatus.setText("商户确认完成");
        }else if(list.get(position).getStatus() == 5){
            vh.tvStatus.setText("用户确认完成");
        }else if(list.get(position).getStatus() == 6){
            vh.tvStatus.setText("用户已评论");
        }
        if(list.get(position).getLicense() != null){
            vh.tvLinse.setText(list.get(position).getLicense());
        }else{
            vh.tvLinse.setText("未知");
        }

        return convertView;
    }

    class ViewHilder {
        TextView tvLinse;
        TextView tvStatus;
        public ViewHilder(View view) {
            tvLinse = (TextView) view.findViewById(R.id.tv_license);
            tvStatus = (TextView) view.findViewById(R.id.tv_status);
        }
    }
}

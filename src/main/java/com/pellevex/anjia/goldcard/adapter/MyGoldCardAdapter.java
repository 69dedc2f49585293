/*
 * Lists a user's gold card transactions in a RecyclerView, one my_gold_car_item row per
 * GoldCardTransfersDto. Each row shows the remark, the creation date and a signed amount. Each
 * ViewHolder captures the amount view's text colours from the layout when it is created, so
 * binding can reset the colour before choosing one. The sign and colour come from type values 0 to
 * 5, and from payType only when type falls outside that range.
 */
package com.pellevex.anjia.goldcard.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.goldcard.dto.GoldCardTransfersDto;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.List;

public class MyGoldCardAdapter extends RecyclerView.Adapter<MyGoldCardAdapter.ViewHolder>{

    private Context context;
    /**
     * Stored by reference without copying; a null list gives an item count of zero.
     */
    private List<GoldCardTransfersDto> dtoList;
    //定义Date格式
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");

    public MyGoldCardAdapter(Context context, List<GoldCardTransfersDto> dtoList) {
        this.context = context;
        this.dtoList = dtoList;
    }

    /**
     * 创建ViewHolder，并返回该ViewHolder对象
     *
     * @param parent
     * @param viewType
     * @return ViewHolder
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //创建View
        View view = LayoutInflater.from(context).inflate(R.layout.my_gold_car_item, parent,false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    /**
     * 绑定ViewHolder  用viewHolder属性，有需要可以直接更改View的属性
     *
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GoldCardTransfersDto dto = dtoList.get(position);
        // A null record leaves every view untouched, so the recycled row shows the last record
        // bound to it.
        if (dto != null) {
            //有类型
            if (StringUtils.hasLength(dto.getRemark())) {
                holder.tvType.setText(dto.getRemark());
            } else { //没有类型
                holder.tvType.setText("未知");
            }

            //有时间
            if (dto.getCreateDate() != null) {
                // Formats with the yyyy/MM/dd pattern, dropping the time of day.
                String time = sdf.format(dto.getCreateDate());
                holder.tvTime.setText(time);
            } else {
                holder.tvTime.setText("未知");
            }

            // Resets the text and layout colour first so that a recycled row never keeps the
            // previous sign or colour when no branch below matches, e.g. type 6 with no payType.
            holder.tvPrice.setText("未知");
            holder.tvPrice.setTextColor(holder.priceColors);
            //有金额
            if (StringUtils.hasLength(dto.getAmount())) {

                // Types 0, 1 and 2 all show a minus sign in one colour, and types 3, 4 and 5 a
                // plus sign in another. For example type 1 with amount 15 shows -15元.
                if (dto.getType()==0){
                    holder.tvPrice.setText("-"+dto.getAmount() + "元");
                    holder.tvPrice.setTextColor(Color.parseColor("#54D6BC"));
                }
                else if (dto.getType()==1){
                    holder.tvPrice.setText("-"+dto.getAmount() + "元");
                    holder.tvPrice.setTextColor(Color.parseColor("#54D6BC"));
                }

                else if (dto.getType()==2){
                    holder.tvPrice.setText("-"+dto.getAmount() + "元");
                    holder.tvPrice.setTextColor(Color.parseColor("#54D6BC"));

                }

                else if (dto.getType()==3){
                    holder.tvPrice.setText("+"+dto.getAmount() + "元");
                    holder.tvPrice.setTextColor(Color.parseColor("#F97952"));
                }

                else if (dto.getType()==4){
                    holder.tvPrice.setText("+"+dto.getAmount() + "元");
                    holder.tvPrice.setTextColor(Color.parseColor("#F97952"));
                }

                else if (dto.getType()==5){
                    holder.tvPrice.setText("+"+dto.getAmount() + "元");
                    holder.tvPrice.setTextColor(Color.parseColor("#F97952"));
                }
                //按支付类型显示收支
                else if(EmptyUtils.isNotEmpty(dto.getPayType())){

                    if(dto.getPayType()==0){

                        holder.tvPrice.setText("+"+dto.getAmount() + "元");
                        holder.tvPrice.setTextColor(Color.parseColor("#F97952"));
                    }else if(dto.getPayType()==1){

                        holder.tvPrice.setText("-"+dto.getAmount() + "元");
                        holder.tvPrice.setTextColor(Color.parseColor("#54D6BC"));

                    }
                }

            } else {//无金额
                holder.tvPrice.setText("未知");
            }

        }


    }

    //获得大小
    @Override
    public int getItemCount() {
        return dtoList==null?0:dtoList.size();
    }

    /**
     * 自定义ViewHolder，继承RecyclerViewHolder
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        //定义变量
        private TextView tvType;
        private TextView tvTime;
        private TextView tvPrice;
        /**
         * The amount view's colours as inflated from the layout, kept so onBindViewHolder can undo
         * a colour set for an earlier record.
         */
        private ColorStateList priceColors;

        public ViewHolder(View itemView) {
            super(itemView);

            tvType = (TextView) itemView.findViewById(R.id.tv_type);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_money);
            priceColors = tvPrice.getTextColors();

        }
    }



}

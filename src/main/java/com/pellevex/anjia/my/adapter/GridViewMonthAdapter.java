/*
 * Feeds a GridView of months, drawing each cell's month number and marking selected months with a
 * blue circle and white text. Cells are recycled through convertView with a tag-held ViewHolder.
 * Selection is re-read from the MonthDto on every getView call.
 */
package com.pellevex.anjia.my.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.my.dto.MonthDto;

import java.util.List;

public class GridViewMonthAdapter extends BaseAdapter{


    private List<MonthDto> mMonthDtos;
    private LayoutInflater inflater;
    /**
     * Holder of the cell bound most recently. It is reassigned on every getView, so it is only
     * meaningful within that call.
     */
    ViewHolder holder = null;


    public GridViewMonthAdapter(Context context,List<MonthDto> monthDto) {
       
        this.mMonthDtos = monthDto;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mMonthDtos == null ? 0 : mMonthDtos.size();
    }

    @Override
    public MonthDto getItem(int position) {
        return mMonthDtos == null ? null :mMonthDtos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
     // New cells are inflated and their views looked up once; recycled cells reuse the holder
     // stored in their tag.
     if (convertView == null) {
         convertView = inflater.inflate(R.layout.item_selected_month, parent, false);
         holder = new ViewHolder();
         holder.iv_bg = (ImageView) convertView.findViewById(R.id.iv_bg);
         holder.tv_month= (TextView) convertView.findViewById(R.id.tv_month);
         convertView.setTag(holder);
            } else {
         holder = (ViewHolder) convertView.getTag();
            }
     holder.tv_month.setText(mMonthDtos.get(position).getMonth()+"");
        // Both branches set the background and the text colour, so a recycled cell never keeps the
        // previous cell's state.
        if (mMonthDtos.get(position).isSelected()){
            holder.iv_bg.setImageResource(R.drawable.image_blue_cicle);
            holder.tv_month.setTextColor(Color.parseColor("#FFFFFF"));
        }else{
            holder.iv_bg.setImageDrawable(null);
            holder.tv_month.setTextColor(Color.parseColor("#444444"));
        }
        return convertView;
    }



    public class ViewHolder {
        public ImageView iv_bg;
        public TextView tv_month;

    }


}

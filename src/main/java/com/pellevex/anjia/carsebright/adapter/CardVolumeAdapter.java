/*
 * Binds a list of MyPackagesDto to card rows in a RecyclerView. Each row gets a holder that shares
 * one click listener. Binding sets a package label from the type number prefix and the end date
 * formatted as yyyy-MM-dd. It also sets a type label chosen from keywords in the package name, the
 * used count, and the total count in parentheses. A null list gives zero items.
 */
package com.pellevex.anjia.carsebright.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pellevex.anjia.R;
import com.pellevex.anjia.dto.MyPackagesDto;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.util.DateUtil;

import java.util.List;

public class CardVolumeAdapter extends RecyclerView.Adapter<CardVolumeViewHolder>{
    private Context context;
    private List<MyPackagesDto> list;
    private CustomItemClickListener customItemClickListener;

    public CardVolumeAdapter(Context context, List<MyPackagesDto> list,CustomItemClickListener customItemClickListener) {
        this.context = context;
        this.list = list;
        this.customItemClickListener = customItemClickListener;
    }

    @Override
    public CardVolumeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.cardvolume_listview_item, parent, false);
        CardVolumeViewHolder cardVolumeViewHolder = new CardVolumeViewHolder(v,customItemClickListener);
        return cardVolumeViewHolder;
    }

    @Override
    public void onBindViewHolder(CardVolumeViewHolder holder, int position) {
        MyPackagesDto dto = list.get(position);
        // Only the OTB and OTA prefixes set a package label. Any other prefix clears the label.
        if (dto.getPackageTypeNum() != null && dto.getPackageTypeNum().startsWith("OTB")){
            holder.tv_packageName.setText("外观+内饰");
        }else if (dto.getPackageTypeNum() != null && dto.getPackageTypeNum().startsWith("OTA")){
            holder.tv_packageName.setText("外观");
        }else{
            holder.tv_packageName.setText("");
        }
        // The end time is turned into a string and parsed as an int, so a value outside int range
        // throws NumberFormatException before DateUtil formats it.
        holder.tv_endTimeNum.setText(DateUtil.coverDateFormat("yyyy-MM-dd",Integer.parseInt(""+dto.getEndTimeNum())));
        // With no type number, the raw package name is shown as the type.
        if (dto.getPackageTypeNum() == null || dto.getPackageTypeNum().length() <=0){
            holder.tv_type.setText(dto.getPackageName());
        }else{
            // The label is cleared first, so a name with no matching keyword shows empty text; the
            // checks run in order and the last match wins.
            holder.tv_type.setText("");
            if(dto.getPackageName().contains("年卡")){
                holder.tv_type.setText("年卡");
            }
            if(dto.getPackageName().contains("月卡")){
                holder.tv_type.setText("月卡");
            }
            if(dto.getPackageName().contains("季卡")){
                holder.tv_type.setText("季卡");
            }
            if(dto.getPackageName().contains("临时")){
                holder.tv_type.setText("临时");
            }
        }
        holder.tv_usedTimes.setText(String.valueOf(dto.getUsedTimes()));
        // For example, 2 used times and 10 total times render as "2" and " (10)".
        holder.tv_times.setText(" (" + String.valueOf(dto.getTimes()) + ")");
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list, but onBindViewHolder itself assumes a non-null list.
        return list==null?0:list.size();
    }
}

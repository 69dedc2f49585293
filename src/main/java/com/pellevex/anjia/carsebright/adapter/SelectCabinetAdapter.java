/*
 * Lists cabinets from a CabinetList list, numbering each row from 1 and marking whether it still
 * has free boxes. The select button is enabled only when getBoxRemainingCount is positive. The row
 * and the button both report clicks to one CustomItemClickListener with the tapped view and the
 * adapter position, so the listener can tell them apart by the view it receives.
 */
package com.pellevex.anjia.carsebright.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.dto.CabinetList;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectCabinetAdapter extends RecyclerView.Adapter<SelectCabinetAdapter.ViewHolder>{
    private Context context;
    private CustomItemClickListener customItemClickListener;
    /**
     * This empty list is replaced by the constructor argument, which may be null; getItemCount
     * then returns zero.
     */
    private List<CabinetList> resultList = new ArrayList<>();

    public SelectCabinetAdapter(Context context, CustomItemClickListener customItemClickListener,
                                List<CabinetList> orginList){
        this.context = context;
        this.customItemClickListener = customItemClickListener;
        this.resultList = orginList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.select_cabinet_list_item,parent,false);
        ViewHolder viewHolder = new ViewHolder(view,customItemClickListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final CabinetList list = resultList.get(position);
        // When the area name has length, the row shows the position plus one and the cabinet
        // address: position 0 gives "1." followed by the address. Otherwise it shows 未知.
        if(StringUtils.hasLength(list.getAreaName())){
            holder.tvCabinetName.setText(position + 1 + "." +list.getCabinetAddress());
        }else {
            holder.tvCabinetName.setText("未知");
        }
        // Both branches set the background, enabled state, text colour and text, because a
        // recycled holder may still carry the other state. A disabled button receives no clicks,
        // but the row itself still does.
        if(list.getBoxRemainingCount() > 0){
            holder.btnSelectCabinet.setEnabled(true);
            holder.btnSelectCabinet.setBackgroundResource(R.drawable.essential_radius_button);
            // Restores the colour list captured at construction after an earlier bind turned this
            // text red.
            holder.tvCabinetAvailbe.setTextColor(holder.defaultAvailbeColors);
            holder.tvCabinetAvailbe.setText("有空位");
        }else {
            holder.btnSelectCabinet.setBackgroundResource(R.drawable.register_radius_button);
            holder.btnSelectCabinet.setEnabled(false);
            holder.tvCabinetAvailbe.setTextColor(Color.RED);
            holder.tvCabinetAvailbe.setText("无空位");
        }

    }

    @Override
    public int getItemCount() {
        return resultList != null ? resultList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView tvCabinetName;
        public TextView tvCabinetAvailbe;
        public Button btnSelectCabinet;
        private ColorStateList defaultAvailbeColors;
        private CustomItemClickListener customItemClickListener;
        public ViewHolder(View itemView,CustomItemClickListener listener) {
            super(itemView);
            this.customItemClickListener = listener;
            tvCabinetName = (TextView) itemView.findViewById(R.id.tv_cabinet_name);
            tvCabinetAvailbe = (TextView) itemView.findViewById(R.id.tv_cabinet_avalibe);
            // Captured before any bind changes it, so rows with free boxes can return to the
            // layout's original colour list.
            defaultAvailbeColors = tvCabinetAvailbe.getTextColors();
            btnSelectCabinet = (Button) itemView.findViewById(R.id.btn_select_cabinet);
            itemView.setOnClickListener(this);
            btnSelectCabinet.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {
            if (customItemClickListener != null){
                customItemClickListener.onItemClick(v,getAdapterPosition());
            }
        }
    }
}

/*
 * Shows one license plate number per UserCarDto in a choose-car list. Each holder gets the same
 * click listener, which receives the tapped row's position. A null list yields zero rows.
 */
package com.pellevex.anjia.my.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pellevex.anjia.R;
import com.pellevex.anjia.dto.usercar.UserCarDto;
import com.pellevex.anjia.listeners.CustomItemClickListener;

import java.util.List;

public class ChooseCarAdapter extends RecyclerView.Adapter<ChooseCarViewHolder> {
    private List<UserCarDto> mList;
    private Context mContext;
    private CustomItemClickListener customItemClickListener;

    public ChooseCarAdapter(List<UserCarDto> list, Context context, CustomItemClickListener customItemClickListener){
        mList = list;
        mContext = context;
        this.customItemClickListener = customItemClickListener;
    }

    @Override
    public ChooseCarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_choose_license,parent,false);
        return new ChooseCarViewHolder(view,customItemClickListener);
    }

    @Override
    public void onBindViewHolder(ChooseCarViewHolder holder, int position) {
        // Only the plate number is bound; the dto's other fields are not shown.
        holder.tvLicense.setText(mList.get(position).getLicense_plate_number());
    }

    @Override
    public int getItemCount() {
        return mList==null?0:mList.size();
    }
}

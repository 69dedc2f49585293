/*
 * Lists AllBottomPopDtos entries in a RecyclerView, showing each entry's lock name and reporting
 * row taps to a CustomItemClickListener. The listener given to the adapter's constructor is passed
 * to every view holder when it is created. The click handler set on the row view in the holder's
 * constructor then forwards the tapped view and its adapter position to that listener.
 */
package com.pellevex.anjia.entranceguard.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.home.dto.AllBottomPopDtos;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.util.EmptyUtils;

import java.util.List;

public class MoreEngarAdapter extends RecyclerView.Adapter<MoreEngarAdapter.EngarViewHolder> {
    /**
     * May be null: getItemCount then returns 0, so onBindViewHolder is not reached.
     */
    List<AllBottomPopDtos> dtos;
    private Context context;
    private CustomItemClickListener mCustomItemClickListener;


    public MoreEngarAdapter(Context context,CustomItemClickListener customItemClickListener,List<AllBottomPopDtos> dtos) {
        this.context = context;
        this.mCustomItemClickListener=customItemClickListener;
        this.dtos=dtos;
    }
    @Override
    public EngarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_moreengar, parent, false);
        // Each holder receives the same listener, so taps on all rows go to one callback.
        EngarViewHolder contentViewHolder = new EngarViewHolder(view,mCustomItemClickListener);
        return contentViewHolder;
    }
    @Override
    public void onBindViewHolder(EngarViewHolder holder, final int position) {
        // With a non-empty list and a missing name at this position, the text is set to an empty
        // string, clearing what a recycled row showed before.
        if (EmptyUtils.isNotEmpty(dtos)&&EmptyUtils.isNotEmpty(dtos.get(position).getLockName())){
            holder.tv_name.setText(dtos.get(position).getLockName());
        }else{
            holder.tv_name.setText("");
        }
    }
    @Override
    public int getItemCount(){
        return dtos == null ? 0 : dtos.size();
    }


    public  class EngarViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private CustomItemClickListener mCustomItemClickListener;
        public ImageView iv_name;
        public TextView tv_name;
        public LinearLayout ll_item;

        /**
         * Reports the click with getAdapterPosition and skips the call when no listener is stored.
         */
        @Override
        public void onClick(View v) {
            if(mCustomItemClickListener!=null){
                mCustomItemClickListener.onItemClick(v,getAdapterPosition());
            }
        }
        public EngarViewHolder(View view, CustomItemClickListener mCustomItemClickListener) {
            super(view);
            iv_name = view.findViewById(R.id.iv_name);
            tv_name = view.findViewById(R.id.tv_name);
            ll_item=view.findViewById(R.id.ll_item);
            this.mCustomItemClickListener = mCustomItemClickListener;
            //点击item监听
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mCustomItemClickListener.onItemClick(view, getAdapterPosition());
                }
            });
        }
    }
}

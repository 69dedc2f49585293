/*
 * Shows a list of licence-plate strings followed by one extra trailing row, and reports taps on
 * either kind of row to a CustomItemClickListener. The item count is the list size plus one, and
 * getItemViewType marks the last position as TYPE_END. onCreateViewHolder inflates a different
 * layout for each type, and onBindViewHolder fills only the plate rows. Both holder types pass the
 * tapped view and its current adapter position to the listener.
 */
package com.pellevex.anjia.refuel.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.listeners.CustomItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class CarManagementAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private BaseActivity mActivity;

    private CustomItemClickListener mCustomItemClickListener;

    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_END = 1;
    private List<String> dtos = new ArrayList<>();

    public CarManagementAdapter(BaseActivity activity, List<String> dtos, CustomItemClickListener mCustomItemClickListener){
        this.mActivity=activity;
        this.dtos=dtos;
        this.mCustomItemClickListener=mCustomItemClickListener;

    }
    @Override
    public int getItemViewType(int position) {
        // The trailing row always sits at position dtos.size(). With 3 plates the count is 4,
        // positions 0 to 2 are plates and 3 is the end row; an empty list yields only the end row,
        // at 0.
        if (position == getItemCount() - 1) {
            return TYPE_END;
        }
        return TYPE_NORMAL;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        /**
         * 判断viewType的值和TYPE_END是否相等来确定View的type
         */
        if(viewType == TYPE_END){
            View view = LayoutInflater.from(mActivity).inflate(R.layout.item_car_management_end, parent, false);
            holder = new EndViewHolder(view,mCustomItemClickListener);
            return holder;
        }else{
            View view = LayoutInflater.from(mActivity).inflate(R.layout.item_car_management, parent, false);
            holder = new ContentViewHolder(view,mCustomItemClickListener);
            return holder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vholder, int position) {
        if (vholder instanceof ContentViewHolder) {
            ContentViewHolder holder = (ContentViewHolder) vholder;
            String dto = dtos.get(position);
            if(!TextUtils.isEmpty(dto)){
                // Strips square brackets and double quotes, so a value such as ["X123"] is shown
                // as X123. A null or empty value sets no text.
                holder.my_cars_license_plate.setText(dto.replace("[", "").replace("]", "").replace("\"",""));
            }
        } else if (vholder instanceof EndViewHolder) {
            EndViewHolder holder = (EndViewHolder) vholder;
        }
    }

    @Override
    public int getItemCount() {
        // The extra one is the trailing row, which has no entry in dtos.
        return dtos.size()+1;
    }

    public class ContentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private TextView my_cars_license_plate;
        private CustomItemClickListener mCustomItemClickListener;
        public ContentViewHolder(View itemView,CustomItemClickListener customItemClickListener) {
            super(itemView);
            this.mCustomItemClickListener=customItemClickListener;
            my_cars_license_plate=(TextView) itemView.findViewById(R.id.my_cars_license_plate);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mCustomItemClickListener != null) {
                // getAdapterPosition is read at tap time, so it gives the row's current place
                // rather than the position it had when bound.
                mCustomItemClickListener.onItemClick(v, getAdapterPosition());
            }

        }
    }

    public class EndViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public EndViewHolder(View itemView,CustomItemClickListener customItemClickListener) {
            super(itemView);
            // EndViewHolder has no listener field of its own, so this writes the adapter's
            // mCustomItemClickListener, and onClick below reads that same field.
            mCustomItemClickListener=customItemClickListener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mCustomItemClickListener != null) {
                // For the end row the reported position equals dtos.size(), which lets the
                // listener tell it apart from a plate row.
                mCustomItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}

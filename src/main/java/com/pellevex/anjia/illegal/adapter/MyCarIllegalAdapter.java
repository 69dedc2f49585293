/*
 * Shows the user's cars as a list of rows, each labelled with its licence plate number or a
 * placeholder text when the number is empty. The first row always gets the selected drawable and a
 * different text colour, and every other row gets the unselected ones. The adapter keeps no
 * selected index, so this styling follows position 0 and not taps. A tap on any row goes to the
 * CustomItemClickListener given to the constructor, together with the row's adapter position.
 */
package com.pellevex.anjia.illegal.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.dto.usercar.UserCarDto;
import com.pellevex.anjia.listeners.CustomItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class MyCarIllegalAdapter extends RecyclerView.Adapter<MyCarIllegalAdapter.ViewHolder> {
    private Context mContext;
    private CustomItemClickListener mCustomItemClickListener;
    /**
     * The constructor replaces this empty list with the caller's list reference, so it may be
     * null; getItemCount treats null as zero rows.
     */
    List<UserCarDto> userCarDtos=new ArrayList<>();

    public MyCarIllegalAdapter(Context context, List<UserCarDto> userCarDtos, CustomItemClickListener customItemClickListener) {
        this.mContext = context;
        this.userCarDtos=userCarDtos;
        this.mCustomItemClickListener = customItemClickListener;
    }

    @Override
    public MyCarIllegalAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attach set to false gives the row the parent's layout params while
        // leaving it to RecyclerView to attach the view.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_my_car_illegal, parent, false);
        ViewHolder viewHolder = new ViewHolder(view, mCustomItemClickListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyCarIllegalAdapter.ViewHolder holder, int position) {
        UserCarDto userCarDto=userCarDtos.get(position);
        if(userCarDto!=null){
            // Position 0 is styled as selected; every other row is reset to the unselected look,
            // which a recycled view needs because it may have been row 0 before.
            if(position==0){
                holder.iv_my_car_illegal.setBackgroundResource(R.drawable.img_illegal_car_select);
                holder.tv_my_car_illegal.setTextColor(Color.parseColor("#F98561"));
            }else {
                holder.iv_my_car_illegal.setBackgroundResource(R.drawable.img_illegal_car_unselect);
                holder.tv_my_car_illegal.setTextColor(Color.parseColor("#474747"));
            }
            // TextUtils.isEmpty covers both null and "", so either one shows the placeholder text.
            if(!TextUtils.isEmpty(userCarDto.getLicense_plate_number())){
                holder.tv_my_car_illegal.setText(userCarDto.getLicense_plate_number());
            }else {
                holder.tv_my_car_illegal.setText("未知");
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder is never called and never reads the
        // list.
        return userCarDtos==null?0:userCarDtos.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView tv_my_car_illegal;
        private ImageView   iv_my_car_illegal;
        private CustomItemClickListener mCustomItemClickListener;

        public ViewHolder(View itemView, CustomItemClickListener mCustomItemClickListener) {
            super(itemView);
            this.mCustomItemClickListener = mCustomItemClickListener;
            // The whole row is clickable, not only the image or the text.
            itemView.setOnClickListener(this);
            this.iv_my_car_illegal= (ImageView) itemView.findViewById(R.id.iv_my_car_illegal);
            this.tv_my_car_illegal = (TextView) itemView.findViewById(R.id.tv_my_car_illegal);

        }

        @Override
        public void onClick(View v) {
            if (mCustomItemClickListener != null) {
                // getAdapterPosition gives the item's current position in the adapter, which can
                // differ from the position it was last bound at after changes that are not yet
                // laid out.
                mCustomItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}

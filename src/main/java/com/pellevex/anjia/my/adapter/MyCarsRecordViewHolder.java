/*
 * Holds the views of one car row for MyCarsAdapter and forwards taps on the whole item view to a
 * CustomItemClickListener. The lookups run once per row in the constructor, and the adapter then
 * fills the public fields. Child views that have their own click listeners, such as rl_mycarlist,
 * take those taps instead of this handler.
 */
package com.pellevex.anjia.my.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.listeners.CustomItemClickListener;

class MyCarsRecordViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private CustomItemClickListener customItemClickListener;
    public  TextView carName,tvVerified,tvAuthorized,commonAddress,modify_mycar;
    public ImageView icon_car,icon_modify;
    public RelativeLayout delete,rl_mycar_list,rl_mycarlist;
    public LinearLayout lockCar,llWeight;

    public MyCarsRecordViewHolder(View itemView, CustomItemClickListener customItemClickListener) {
        super(itemView);
        this.customItemClickListener = customItemClickListener;
        // The holder itself handles item clicks, so no separate listener object is made per row.
        itemView.setOnClickListener(this);
        carName = (TextView) itemView.findViewById(R.id.plate_number_textView);
        commonAddress = (TextView) itemView.findViewById(R.id.common_address);
        icon_car = (ImageView) itemView.findViewById(R.id.icon_car);
        icon_modify = (ImageView) itemView.findViewById(R.id.icon_modify);
        tvAuthorized = (TextView) itemView.findViewById(R.id.tv_authorized);
        tvVerified = (TextView) itemView.findViewById(R.id.tv_verified);
        delete = (RelativeLayout) itemView.findViewById(R.id.rl_mycarlist_delete);
        lockCar=(LinearLayout)itemView.findViewById(R.id.ll_mycar_listitem);

        modify_mycar = (TextView) itemView.findViewById(R.id.modify_mycar);
        rl_mycarlist = (RelativeLayout) itemView.findViewById(R.id.rl_mycarlist);

        llWeight=(LinearLayout)itemView.findViewById(R.id.llWeight);
    }

    @Override
    public void onClick(View v) {
        // A null listener makes the tap a no-op. getAdapterPosition can be
        // RecyclerView.NO_POSITION (-1) while the item is being removed, and the listener receives
        // that value as given.
        if (customItemClickListener != null) {
            customItemClickListener.onItemClick(v, getAdapterPosition());
        }
    }
}

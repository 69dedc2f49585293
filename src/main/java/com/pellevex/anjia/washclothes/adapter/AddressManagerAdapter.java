/*
 * Binds address entries into rows that show a default-address mark, the consignee's name and
 * phone, and the area plus street address. The list comes through setList rather than the
 * constructor. Every click in a row goes to one CustomItemClickListener with the clicked view and
 * the row position: on the row itself or on its default mark, delete, edit or set-default
 * controls. The listener tells these actions apart by the view it receives.
 */
package com.pellevex.anjia.washclothes.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.market.dto.ShopAddressBean;
import com.pellevex.anjia.washclothes.dto.AddressInfoDto;

import java.util.List;

public class AddressManagerAdapter extends RecyclerView.Adapter<AddressManagerAdapter.ViewHolder>{

    private Context context;

    private List<AddressInfoDto> list;


    private String useCommunity;

    public void setUseCommunity(String useCommunity) {
        this.useCommunity = useCommunity;
    }

    /**
     * Only swaps the reference; the caller has to notify the adapter afterwards for the rows to
     * change.
     */
    public void setList(List<AddressInfoDto> list) {
        this.list = list;
    }

    private CustomItemClickListener customItemClickListener;

    public AddressManagerAdapter(Context context, CustomItemClickListener customItemClickListener ) {
        this.context = context;
        this.customItemClickListener = customItemClickListener;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_address_item,viewGroup,false);
        ViewHolder viewHolder = new ViewHolder(view,customItemClickListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // Each AddressInfoDto is used through its ShopAddressBean type, which supplies the getters
        // read below.
        ShopAddressBean shopAddressBean = list.get(i);
        if(shopAddressBean.getIsDefault()){
            viewHolder.chosenImg.setImageResource(R.drawable.img_mycars_top_true);
        }else {
            viewHolder.chosenImg.setImageResource(R.drawable.img_mycars_top_false);
        }
        viewHolder.nameTxt.setText(shopAddressBean.getConsignee());
        viewHolder.phoneTxt.setText(shopAddressBean.getPhone());
        // Area name and street address are joined with no separator between them.
        String s = new StringBuffer().append(shopAddressBean.getAreaName()).append(shopAddressBean.getAddress()).toString();
        viewHolder.addressTxt.setText(s);


    }

    @Override
    public int getItemCount() {
        // Until setList is called the list is null, and the adapter shows zero rows instead of
        // failing.
        return list == null?0:list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private CustomItemClickListener customItemClickListener;
        TextView nameTxt;//收货人姓名
        TextView phoneTxt;//收货人手机号
        TextView addressTxt;//收货地址
        View deleteView;//删除
        View updateView;//修改
        View morenView;//设为默认
        ImageView chosenImg;//默认地址标识

        public ViewHolder(View itemView,CustomItemClickListener customItemClickListener) {
            super(itemView);
            this.customItemClickListener = customItemClickListener;
            nameTxt = (TextView) itemView.findViewById(R.id.name_txt);
            phoneTxt = (TextView) itemView.findViewById(R.id.phone_txt);
            addressTxt = (TextView) itemView.findViewById(R.id.address_txt);
            deleteView = itemView.findViewById(R.id.delete_view);
            updateView = itemView.findViewById(R.id.update_view);
            morenView = itemView.findViewById(R.id.moren_view);
            chosenImg = (ImageView) itemView.findViewById(R.id.chosen_img);
            chosenImg.setOnClickListener(this);
            deleteView.setOnClickListener(this);
            updateView.setOnClickListener(this);
            morenView.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while a row is being
            // removed or before layout, and that value is passed on unchanged.
            if(customItemClickListener != null){
                customItemClickListener.onItemClick(view,getAdapterPosition());
            }
        }
    }
}

/*
 * Lists temporary packages in a ListView, showing shop name, service type, address, end date and
 * an action button for each row, and reuses rows through a ViewHolder in the view tag. The button
 * is hidden or shown according to the fee-pay status, and its clickability and background follow
 * the package status. Button taps go to the CustomItemClickListener passed to the constructor,
 * together with the row position.
 */
package com.pellevex.anjia.carsebright.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.dto.MyPackagesDto;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.util.DateUtil;

import java.util.List;

public class TemporaryMyListViewAdapter extends BaseAdapter {
    private Context context;
    private List<MyPackagesDto> myPackagesDtos;
    private CustomItemClickListener customItemClickListener;

    public TemporaryMyListViewAdapter(Context context, List<MyPackagesDto> myPackagesDtos,CustomItemClickListener customItemClickListener) {
        this.context=context;
        this.myPackagesDtos = myPackagesDtos;
        // The listener is invoked without a null check, so it must be non-null or any button tap
        // throws.
        this.customItemClickListener=customItemClickListener;
    }

    public void setMyPackagesDtos(List<MyPackagesDto> myPackagesDtos) {
        this.myPackagesDtos = myPackagesDtos;
    }

    @Override
    public int getCount() {
        return myPackagesDtos==null?0:myPackagesDtos.size();
    }

    @Override
    public Object getItem(int position) {
        return myPackagesDtos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh=null;
        if (convertView != null) {
            vh= (ViewHolder) convertView.getTag();
        }else {
            convertView = View.inflate(context, R.layout.temporary_listview_item, null);
            vh= new ViewHolder(convertView);
            convertView.setTag(vh);
        }
        MyPackagesDto myPackagesDto = myPackagesDtos.get(position);
        vh.shopName.setText(myPackagesDto.getBusinessName());
        // OTB is tested before OTA; a null type number or any other prefix shows 未知.
        if (myPackagesDto.getPackageTypeNum() != null && myPackagesDto.getPackageTypeNum().startsWith("OTB")) {
            vh.shoptype.setText("外观+内饰");
        }else if (myPackagesDto.getPackageTypeNum() != null && myPackagesDto.getPackageTypeNum().startsWith("OTA")) {
            vh.shoptype.setText("外观");
        }else {
            vh.shoptype.setText("未知");
        }
        vh.addresstxt.setText(myPackagesDto.getBusinessAddress());
        // The end time is turned into text and parsed back as an int, so it must be a whole number
        // within int range or parseInt throws NumberFormatException. The int is then formatted as
        // a yyyy-MM-dd date.
        vh.time.setText(DateUtil.coverDateFormat("yyyy-MM-dd", Integer.parseInt(myPackagesDto.getEndTimeNum()+"")));
        // A fee-pay status of 0 or 2 hides the button. Otherwise a status of 1 gives the
        // register_radius_button background and makes the button non-clickable, and other statuses
        // give the button_shape background and make it clickable.
        if (myPackagesDto.getFeePayStatus() == 0 || myPackagesDto.getFeePayStatus() == 2) {
            vh.button.setVisibility(View.GONE);
        }else{
            vh.button.setVisibility(View.VISIBLE);
            if (myPackagesDto.getStatus()==1){
                vh.button.setClickable(false);
                vh.button.setBackgroundResource(R.drawable.register_radius_button);
            }else {
                vh.button.setClickable(true);
                vh.button.setBackgroundResource(R.drawable.button_shape);
            }
        }
        // A new listener is set on every getView, so a recycled button reports the position of the
        // row it now shows, not the one it was inflated for.
        vh.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customItemClickListener.onItemClick(v, position);
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView shopName;
        TextView shoptype;
        TextView addresstxt;
        TextView time;
        Button button;
        public ViewHolder(View view) {
            shopName = (TextView) view.findViewById(R.id.shopname_listview);
            shoptype = (TextView) view.findViewById(R.id.shoptype_listview);
            addresstxt = (TextView) view.findViewById(R.id.address_listview);
            time = (TextView) view.findViewById(R.id.time_listview);
            button = (Button) view.findViewById(R.id.button_listview_tempor);
        }
    }


}

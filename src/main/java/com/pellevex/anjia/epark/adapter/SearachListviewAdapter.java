/*
 * Feeds a ListView with parking search results, one row for each SearachDto, showing name, car
 * number, price and address. getView reuses a recycled row by reading its ViewHolder from the view
 * tag, or inflates a new row and stores a fresh holder on it. It then fills the four texts from
 * the DTO at that position. Each row's subscribe button opens SubscribeParkingActivity.
 */
package com.pellevex.anjia.epark.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.dto.SearachDto;
import com.pellevex.anjia.epark.activities.SubscribeParkingActivity;

import java.util.List;

public class SearachListviewAdapter extends BaseAdapter {
/**
 * The caller's list, kept by reference; getCount and getView read it on every pass.
 */
private List<SearachDto> dtoList;
 private Context content;
    public SearachListviewAdapter(Context content, List<SearachDto> dtoList) {
  this.content=content;
        this.dtoList = dtoList;
    }

    @Override
    public int getCount() {
        return dtoList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder vh;
        // A recycled row already carries the holder that the else branch stored in its tag, so the
        // id lookups are skipped.
        if (view != null) {
            vh=(ViewHolder)view.getTag();
        }

        else {
            view =View.inflate(content,R.layout.search_listings_item,null);
            vh=new ViewHolder(view);
            // Stores the holder on the row so the next reuse of this view finds it in the first
            // branch.
            view.setTag(vh);
        }

        vh.parking_name.setText(dtoList.get(position).getPakingName());
        vh.carNumber.setText(dtoList.get(position).getCarNumber());
        vh.price.setText(dtoList.get(position).getPrice());
        vh.address.setText(dtoList.get(position).getAddress());

        return view;
    }


    class ViewHolder{
        TextView parking_name,address,price,carNumber;
        Button subscribe_button;

        public ViewHolder(View view) {
            parking_name=(TextView)view.findViewById(R.id.search_parking_name);
            address=(TextView) view.findViewById(R.id.address_search);
            carNumber=(TextView)view.findViewById(R.id.carNumber);
            price=(TextView)view.findViewById(R.id.price_search);
            subscribe_button=(Button)view.findViewById(R.id.subscribe_button);

            // Set once for each new holder and carries no row data, so every row starts the same
            // screen with an intent that has no extras.
            subscribe_button.setOnClickListener( new View.OnClickListener() {
                 @Override
                 public void onClick(View view) {
                     Intent intent=new Intent(content, SubscribeParkingActivity.class);
                     content.startActivity(intent);
                 }
             }

            );


        }
    }



    }

/*
 * Lays out a fixed keypad of licence-plate characters. getView picks one of three row layouts by
 * position, writes the string from datas into the key's text view, and returns the view from
 * CommonViewHolder. The inherited resource field is overwritten on each call, so after getView it
 * holds the layout of the last position drawn.
 */
package com.pellevex.anjia.my.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellevex.anjia.R;

import java.util.ArrayList;

public class SelectLicenseNumberAdapter extends CommonBaseAdapter<String> {

    public SelectLicenseNumberAdapter(Context context, ArrayList<String> datas, int resource) {
        super(context, datas, resource);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = null;
        View convertView1;
        // The layout choice depends only on position: 17 and 18 use the black key, 39 uses the
        // delete key with no text, and every other position uses the white key.
        if (position == 17 || position == 18) {
            resource = R.layout.license_number_black_item;
            holder = CommonViewHolder.getInstance(context, convertView, parent, resource);
            TextView tv_license_num_black = holder.getView(R.id.tv_license_num_black);
            tv_license_num_black.setText(datas.get(position));
            convertView1 = holder.getConvertView();
        } else if (position == 39) {
            resource = R.layout.license_delete_item;
            holder = CommonViewHolder.getInstance(context, convertView, parent, resource);
            convertView1 = holder.getConvertView();
        } else {
            resource = R.layout.license_number_white_item;
            holder = CommonViewHolder.getInstance(context, convertView, parent, resource);
            TextView tv_license_num_white = holder.getView(R.id.tv_license_num_white);
            tv_license_num_white.setText(datas.get(position));
            convertView1 = holder.getConvertView();
        }
        return convertView1;
    }
}

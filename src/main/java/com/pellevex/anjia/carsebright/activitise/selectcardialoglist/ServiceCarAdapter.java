/*
 * List adapter that shows one plate string per row in the platform's single-line item layout and
 * reports taps to a listener. Each bound row gets a fresh click listener that captures its
 * position, so a recycled row reports the plate it currently shows.
 */
package com.pellevex.anjia.carsebright.activitise.selectcardialoglist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 选择服务车辆对话框的车牌列表，点击一行回调所选车牌
 */
public class ServiceCarAdapter extends BaseAdapter {
    private ArrayList<String> plates;
    private LayoutInflater inflater;
    private MyOnItemSelectListener listener;

    public ServiceCarAdapter(Context context, ArrayList<String> plates, MyOnItemSelectListener listener) {
        this.plates = plates;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty; getItem and getView still expect a non-null list.
        return plates == null ? 0 : plates.size();
    }

    @Override
    public Object getItem(int position) {
        return plates.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with attachToRoot false because the ListView adds the row itself.
            convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(android.R.id.text1);
        textView.setText(plates.get(position));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, a tap does nothing.
                if (listener != null) {
                    listener.onItemDialogClick(position, plates.get(position));
                }
            }
        });
        return convertView;
    }

    public interface MyOnItemSelectListener {
        /**
         * Receives the row position and that row's plate text.
         */
        void onItemDialogClick(int pos, String plate);
    }
}

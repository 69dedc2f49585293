/*
 * Binds a list of device DTOs to grid cells, picking a background image and label from each
 * entry's style code and from whether it has a smart-voice record. DeviceListActivity builds a new
 * instance for every response and reads the same list by position on click, so positions here and
 * there must match. Cells are recycled through a ViewHolder kept in each view's tag.
 */
package com.pellevex.anjia.voice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.home.dto.AllBottomPopDtos;
import com.pellevex.anjia.util.EmptyUtils;

import java.util.List;

public class GridDeviceAdapter extends BaseAdapter {
    /**
     * Held by reference to the list passed in; getCount reports 0 when it is null.
     */
    List<AllBottomPopDtos> datas;
    private LayoutInflater inflater;
    /**
     * One shared field that getView reassigns on every call, so it only ever refers to the holder
     * of the cell currently being bound.
     */
    ViewHolder holder = null;

    public GridDeviceAdapter(final Context context, List<AllBottomPopDtos> allSmartDevices) {
        datas = allSmartDevices;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {

        return null == datas ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {

        // No bounds check: a position outside datas throws from List.get.
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {

        // The row id is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with the parent but not attached, so the grid's layout params apply to the
            // cell.
            convertView = inflater.inflate(R.layout.item_grid_device, parent, false);
            holder = new ViewHolder();
            holder.rl_bg = (RelativeLayout) convertView.findViewById(R.id.rl_bg);
            holder.tv_device_name = (TextView) convertView.findViewById(R.id.tv_device_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // A recycled cell is blanked first, so an entry with a null or unmatched style shows
            // no image and no name instead of the previous entry's.
            holder.rl_bg.setBackgroundResource(0);
            holder.tv_device_name.setText("");
        }

        //0.智能门锁 1.车辆、车位 2.智能门禁
        if (datas.get(position) != null && datas.get(position).getStyle() != null) {
            // Each style picks its lit image when getSmartVoiceRecord() is non-empty and its "_no"
            // image otherwise; e.g. style 1 with a record shows image_device_card and the plate
            // number, styles 0 and 2 show the lock name.
            switch (datas.get(position).getStyle()) {
                case 0:
                    if (EmptyUtils.isNotEmpty(datas.get(position).getSmartVoiceRecord())){
                        holder.rl_bg.setBackgroundResource(R.drawable.image_device_lock);
                    }else {
                        holder.rl_bg.setBackgroundResource(R.drawable.image_device_lock_no);
                    }
                    holder.tv_device_name.setText(datas.get(position).getLockName());
                    break;
                case 1:
                    if (EmptyUtils.isNotEmpty(datas.get(position).getSmartVoiceRecord())){
                        holder.rl_bg.setBackgroundResource(R.drawable.image_device_card);
                    }else{
                        holder.rl_bg.setBackgroundResource(R.drawable.image_device_card_no);
                    }
                    holder.tv_device_name.setText(datas.get(position).getLicensePlateNumber());
                    break;
                case 2:
                    if (EmptyUtils.isNotEmpty(datas.get(position).getSmartVoiceRecord())){
                        holder.rl_bg.setBackgroundResource(R.drawable.image_device_door);
                    }else {
                        holder.rl_bg.setBackgroundResource(R.drawable.image_device_door_no);
                    }
                    holder.tv_device_name.setText(datas.get(position).getLockName());
                    break;
            }
        }
        return convertView;
    }

    public class ViewHolder {
        public RelativeLayout rl_bg;
        public TextView tv_device_name;
    }
}

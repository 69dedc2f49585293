/*
 * Drives a photo grid for a repair request. Up to six chosen images appear as thumbnails with a
 * delete badge, followed by one add cell while fewer than six are chosen. getCount and getView
 * share the same rule: positions below the list size are photos, and the position equal to the
 * size is the add cell. Taps on the image and on the delete badge both go to
 * CustomItemClickListener with the tapped view and position, so the host tells them apart by view
 * and position. setTempSelectBitmap swaps the list; the caller must then notify the adapter.
 */
package com.pellevex.anjia.lifepayment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.util.selectphoto.ImageItem;

import java.util.ArrayList;

public class RepairGridAdapter extends BaseAdapter {
    private  boolean shape;
    /**
     * The largest number of grid cells, counting the add cell.
     */
    private final int GRID_PIC_LINIT=6;
    public boolean isShape() {
        return shape;
    }

    public void setShape(boolean shape) {
        this.shape = shape;
    }

    /**
     * 选择好的图片
     */
    private ArrayList<ImageItem> tempSelectBitmap;
    private LayoutInflater inflater;
    private CustomItemClickListener customItemClickListene;
    public RepairGridAdapter(Context context, ArrayList<ImageItem> list, CustomItemClickListener customItemClickListener) {
        this.tempSelectBitmap = list;
        this.inflater = LayoutInflater.from(context);
        customItemClickListene=customItemClickListener;
    }
    public void setTempSelectBitmap(ArrayList<ImageItem> tempSelectBitmap) {
        this.tempSelectBitmap = tempSelectBitmap;
    }
    public int getCount() {
        // With a null or empty list only the add cell shows (1). Three photos give 4 cells. Six or
        // more give exactly 6 with no add cell, and any photos past the sixth are not shown.
        int count =1;
        if(tempSelectBitmap != null&&tempSelectBitmap.size()>0){
            if(tempSelectBitmap.size() < GRID_PIC_LINIT){
                count =tempSelectBitmap.size()+1;
            }else{
                count =GRID_PIC_LINIT;
            }
        }
        return count;
    }
    public Object getItem(int position) {
        // Returns null for the add cell or when there is no list.
        return tempSelectBitmap==null||position>=tempSelectBitmap.size()?null:tempSelectBitmap.get(position).getBitmap();
    }
    public long getItemId(int position) {
        return position;
    }
    /**
     * The holder is an adapter field that every getView call overwrites. That is why the listeners
     * below capture rowHolder instead.
     */
    ViewHolder holder = null;
    public View getView(final int position, View convertView, ViewGroup parent) {
        //如果view为空
        if(convertView==null) {
            convertView = inflater.inflate(R.layout.item_repair_gridview_comment, parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView)convertView.findViewById(R.id.item_grida_image);
            holder.iv_delete = (ImageView)convertView.findViewById(R.id.iv_delete);
            // This looks up the same id as image, so both fields point to one ImageView.
            holder.item_grida_image = (ImageView)convertView.findViewById(R.id.item_grida_image);
            holder.tv_count= (TextView) convertView.findViewById(R.id.tv_count);
            convertView.setTag(holder);
        }
        else{
            holder = (ViewHolder)convertView.getTag();
        }
        // 设置图片
        if(tempSelectBitmap != null&&tempSelectBitmap.size()>0){
            if(position < tempSelectBitmap.size()){
                holder.image.setImageBitmap(tempSelectBitmap.get(position).getBitmap());
                holder.iv_delete.setVisibility(View.VISIBLE);
                holder.tv_count.setText("");
            }else{
                // The add cell shows the fill level, e.g. "3/6" with three photos chosen.
                holder.tv_count.setText(tempSelectBitmap.size()+"/6");
                //设置添加照片
                holder.image.setImageResource(R.drawable.image_add_repair);
                holder.iv_delete.setVisibility(View.GONE);
            }
        }else{
            // An empty grid shows a single add cell labelled for adding pictures.
            holder.image.setImageResource(R.drawable.image_add_repair);
            holder.iv_delete.setVisibility(View.GONE);
            holder.tv_count.setText("添加图片");
        }
        // A final local pins this call's holder, since the field is overwritten by later calls.
        final ViewHolder rowHolder = holder;
        // The badge listener is set even on the add cell, where the badge is GONE and so gets no
        // taps.
        holder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customItemClickListene.onItemClick(rowHolder.iv_delete,position);
            }
        });
        holder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customItemClickListene.onItemClick(rowHolder.iv_delete,position);
            }
        });

        // Image taps on photo cells and on the add cell reach the same callback. The host can tell
        // them apart by comparing position with the list size.
        holder.item_grida_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customItemClickListene.onItemClick(rowHolder.item_grida_image,position);
            }
        });
        return convertView;
    }
    public class ViewHolder {
        public ImageView image;
        public ImageView iv_delete;
        public ImageView item_grida_image;
        public TextView tv_count;
    }
}

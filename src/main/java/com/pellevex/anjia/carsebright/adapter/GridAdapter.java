/*
 * RepairGridAdapter variant that caps the cell count at three and writes a chosen/limit counter on
 * cells after the last picture.
 */
package com.pellevex.anjia.carsebright.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.lifepayment.adapter.RepairGridAdapter;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.util.selectphoto.ImageItem;

import java.util.ArrayList;

/**
 * 评价照片（最多 3 张）：已选图片 + 添加按钮，与 RepairGridAdapter 相同，只是张数上限不同
 */
public class GridAdapter extends RepairGridAdapter {
    private static final int MAX = 3;
    /**
     * Own reference to the picture list, kept so the counter can read its size.
     */
    private ArrayList<ImageItem> list;

    public GridAdapter(Context context, ArrayList<ImageItem> list, CustomItemClickListener listener) {
        super(context, list, listener);
        this.list = list;
    }

    @Override
    public void setTempSelectBitmap(ArrayList<ImageItem> tempSelectBitmap) {
        super.setTempSelectBitmap(tempSelectBitmap);
        this.list = tempSelectBitmap;
    }

    @Override
    public int getCount() {
        // Whatever count the parent reports is cut to at most 3 cells.
        return Math.min(super.getCount(), MAX);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // Cells at or past the list size get the counter, e.g. two pictures give 2/3 on cell 2.
        // With no pictures, the counter is left untouched.
        if (list != null && list.size() > 0 && position >= list.size()) {
            ((TextView) view.findViewById(R.id.tv_count)).setText(list.size() + "/" + MAX);
        }
        return view;
    }
}

/*
 * Abstract BaseAdapter that keeps a context, a data list and a layout resource id for subclasses.
 * It answers count, item and id from the list and leaves getView to subclasses.
 */
package com.pellevex.anjia.my.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * 通用的 BaseAdapter：持有数据和每项的布局，子类只写 getView（通常配合 CommonViewHolder）。
 */
public abstract class CommonBaseAdapter<T> extends BaseAdapter {

    protected Context context;
    protected ArrayList<T> datas;
    protected int resource;

    public CommonBaseAdapter(Context context, ArrayList<T> datas, int resource) {
        this.context = context;
        this.datas = datas;
        this.resource = resource;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, while getItem still reads the list directly.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids change when the list is reordered.
        return position;
    }
}

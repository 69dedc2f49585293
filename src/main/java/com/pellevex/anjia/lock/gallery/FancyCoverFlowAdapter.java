package com.pellevex.anjia.lock.gallery;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * FancyCoverFlow 的适配器：子类只需给出每一项的视图。
 */
public abstract class FancyCoverFlowAdapter extends BaseAdapter {

    /**
     * Hands every row's view to getCoverFlowItem, so subclasses never override getView.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCoverFlowItem(position, convertView, parent);
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed, not a data object, and the id is the same position,
        // so ids are stable only while items do not move.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public abstract View getCoverFlowItem(int position, View reusableView, ViewGroup parent);
}

/*
 * Caches child views by id in a SparseArray stored as the row view's tag, so repeated lookups in a
 * reused row skip findViewById.
 */
package com.pellevex.anjia.carservice.adapter;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表条目的子视图缓存（存放在条目视图的 tag 中）
 */
public class MyBaseViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View convertView, int id) {
        // The view's tag must be either null or this SparseArray; any other tag object makes this
        // cast throw ClassCastException.
        SparseArray<View> viewHolder = (SparseArray<View>) convertView.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            convertView.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = convertView.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}

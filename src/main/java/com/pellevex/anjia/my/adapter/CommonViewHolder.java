/*
 * Holds one inflated list row. getInstance reuses the holder stored in a recycled view's tag, or
 * inflates a new row and tags it, and getView finds child views by id and caches them in a
 * SparseArray for later calls.
 */
package com.pellevex.anjia.my.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 通用的 ViewHolder：convertView 为空时按 layoutId 生成一项并挂在它的 tag 上，否则复用；
 * getView 按 id 查找并缓存子 View。
 */
public class CommonViewHolder {

    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    private CommonViewHolder(Context context, ViewGroup parent, int layoutId) {
        // attachToRoot is false, so the parent's layout params apply without adding the row to the
        // parent; the caller returns getConvertView for the list to attach.
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        convertView.setTag(this);
    }

    public static CommonViewHolder getInstance(Context context, View convertView, ViewGroup parent, int layoutId) {
        // A convertView whose tag is not a CommonViewHolder is not reused; a new row is inflated
        // instead.
        if (convertView == null || !(convertView.getTag() instanceof CommonViewHolder)) {
            return new CommonViewHolder(context, parent, layoutId);
        }
        return (CommonViewHolder) convertView.getTag();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = convertView.findViewById(id);
            // A lookup that finds nothing stores null, so that id is searched again on every call.
            views.put(id, view);
        }
        // Unchecked cast: asking for the wrong view type fails with ClassCastException where the
        // result is assigned.
        return (T) view;
    }

    public View getConvertView() {
        return convertView;
    }
}

/*
 * Backs a dropdown of plain text rows. Each row is inflated from the platform one-line list item
 * layout and shows the string at its position. A tap hands the row position, together with the
 * flag given at construction, to the listener. The flag lets one listener serve several such lists
 * and still tell which one fired.
 */
package com.pellevex.anjia.home.activities.register.selectcell.customerspinner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 下拉选择列表：每行一个文字，点击时把位置和本列表的标记 flag 交给 IOnItemSelectListener。
 */
public class SpinerAdapter extends BaseAdapter {

    /**
     * Receives the tapped row index and the flag that was passed to the constructor.
     */
    public interface IOnItemSelectListener {
        void onItemClick(int pos, String flag);
    }

    private List<String> mObjects;
    private LayoutInflater mInflater;
    private String flag;
    private IOnItemSelectListener mListener;

    public SpinerAdapter(Context context, List<String> objects, String flag, IOnItemSelectListener listener) {
        this.mInflater = LayoutInflater.from(context);
        this.mObjects = objects;
        this.flag = flag;
        this.mListener = listener;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so an unset list shows an empty dropdown instead of
        // failing.
        return mObjects == null ? 0 : mObjects.size();
    }

    @Override
    public Object getItem(int pos) {
        return mObjects.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // The row position doubles as its id.
        return pos;
    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup parent) {
        // A recycled row keeps its inflated view; only its text and click handler are replaced
        // below.
        if (convertView == null) {
            convertView = mInflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(mObjects.get(pos));
        // A new handler is attached on every bind, so a recycled view reports its current position
        // rather than the one it was first built for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored when no listener was given.
                if (mListener != null) {
                    mListener.onItemClick(pos, flag);
                }
            }
        });
        return convertView;
    }
}

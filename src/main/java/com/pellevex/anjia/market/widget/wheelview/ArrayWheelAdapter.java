/*
 * Supplies wheel item labels from a list of CommonModel objects, using each entry's name as the
 * text and the list size as the item count for the base text adapter.
 */
package com.pellevex.anjia.market.widget.wheelview;

import android.content.Context;

import com.pellevex.anjia.market.dto.CommonModel;

import java.util.ArrayList;

/**
 * The simple Array wheel adapter
 */
public class ArrayWheelAdapter extends AbstractWheelTextAdapter {

    // items
    private ArrayList<CommonModel> list;


    /**
     * Contructor
     * @param context the current context
     * @param items the items
     */
    public ArrayWheelAdapter(Context context, ArrayList<CommonModel> items) {
        super(context);

        this.list = items;
    }
    
    @Override
    public CharSequence getItemText(int index) {
        // Out-of-range indices, such as -1 or list.size(), return null rather than throwing
        // IndexOutOfBoundsException.
        if (index >= 0 && index < list.size()) {
            CharSequence item = list.get(index).getName();
            return item.toString();
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return list.size();
    }
}

/*
 * Declares the cell-selection operations: post, filtering an ItemInfo list by village name, and
 * starting Baidu location updates with a listener.
 */
package com.pellevex.anjia.home.model.register.selectcell;

import com.pellevex.anjia.home.activities.register.selectcell.listview.ItemInfo;
import com.baidu.location.BDLocationListener;

import java.util.ArrayList;

public interface SelectCellModeI {
    void post();

    void filterList(String charSequence, ArrayList<ItemInfo> mItemInfoList);

    void location(BDLocationListener mLocationListener);
}

/*
 * Declares what a cell-selection screen asks of its presenter: posting, filtering the item list by
 * typed text, and starting a Baidu location lookup.
 */
package com.pellevex.anjia.home.presenter.register.selectcell;

import com.pellevex.anjia.home.activities.register.selectcell.listview.ItemInfo;
import com.baidu.location.BDLocationListener;

import java.util.ArrayList;

public interface SelectCellPersenter {
    void post();
    void filterList(String newText, ArrayList<ItemInfo> mItemInfoList);//过滤list
    void location(BDLocationListener mLocationListener);//定位
}

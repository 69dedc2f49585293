/*
 * Passes each cell-selection action straight to a SelectCellModeImpl created in the constructor,
 * adding no logic of its own. The filter text, the item list and the Baidu location listener all
 * go to the model unchanged.
 */
package com.pellevex.anjia.home.presenter.register.selectcell;

import com.pellevex.anjia.home.activities.register.selectcell.listview.ItemInfo;
import com.pellevex.anjia.home.model.register.selectcell.SelectCellModeI;
import com.pellevex.anjia.home.model.register.selectcell.SelectCellModeImpl;
import com.pellevex.anjia.home.view.SelectCellView;
import com.baidu.location.BDLocationListener;

import java.util.ArrayList;

public class SelectCellPersenterImpl implements SelectCellPersenter {
    SelectCellView mSelectCellView;
    SelectCellModeI mSelectCellModeI;

    public SelectCellPersenterImpl(SelectCellView selectCellView) {
        this.mSelectCellView = selectCellView;
        mSelectCellModeI = new SelectCellModeImpl();
    }


    @Override
    public void post() {
        mSelectCellModeI.post();
    }


    @Override
    public void filterList(String newText, ArrayList<ItemInfo> mItemInfoList) {
        mSelectCellModeI.filterList(newText,mItemInfoList);
    }

    @Override
    public void location(BDLocationListener mLocationListener) {
        // The caller's listener is handed to the model as is, and this presenter keeps no
        // reference to it.
        mSelectCellModeI.location(mLocationListener);
    }
}

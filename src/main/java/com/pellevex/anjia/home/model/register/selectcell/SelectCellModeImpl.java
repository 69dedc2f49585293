/*
 * Filters a caller-owned ItemInfo list in place by village name, and starts location updates
 * through the client held by AxdApplication. mItemInfoListBack keeps the unfiltered entries
 * between calls, so one instance and one list must be used for a filtering session, which ends
 * with an empty filter to restore the list.
 */
package com.pellevex.anjia.home.model.register.selectcell;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.home.activities.register.selectcell.listview.ItemInfo;
import com.baidu.location.BDLocationListener;

import java.util.ArrayList;

public class SelectCellModeImpl implements SelectCellModeI{

    /**
     * Empty means no filter is active. It is filled on the first non-empty filter and emptied when
     * the filter is cleared.
     */
    ArrayList<ItemInfo> mItemInfoListBack = new ArrayList<>();
    @Override
    public void post() {

    }

    /**
     * Example: with the list [North Park, Lake View], filtering on "Park" backs up both entries
     * and leaves [North Park]. Then "Lake" rebuilds [Lake View] from the backup, and "" restores
     * both entries and clears the backup.
     */
    @Override
    public void filterList(String charSequence,ArrayList<ItemInfo> mItemInfoList) {
        if ("".equals(charSequence)){
            // empty filter: restore the full list from the backup
            if (mItemInfoListBack.size() > 0) mItemInfoList.clear();
            for(ItemInfo i : mItemInfoListBack){
                mItemInfoList.add(i);
            }
            mItemInfoListBack.clear();
        }else {
            if(mItemInfoListBack.size() == 0){
                // first filtering: back up the list while removing non-matches
                for(int i=0;i<mItemInfoList.size();i++){
                    mItemInfoListBack.add(mItemInfoList.get(i));
                    if(!mItemInfoList.get(i).getVillageName().contains(charSequence)){
                        mItemInfoList.remove(i);
                        // Stepping i back stops the element that shifted into position i from
                        // being skipped.
                        i--;
                    }
                }
            }else{
                mItemInfoList.clear();
                for(ItemInfo i : mItemInfoListBack){
                    // Matching uses String.contains, so it is case-sensitive.
                    if(i.getVillageName().contains(charSequence)){
                        mItemInfoList.add(i);
                    }
                }
            }
        }
    }

    @Override
    public void location(BDLocationListener mLocationListener) {
        //开启定位
        AxdApplication.getInstance().mLocationClient.start();
        AxdApplication.getInstance().mLocationClient.registerLocationListener(mLocationListener);
    }
}

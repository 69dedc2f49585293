/*
 * Contract for repair screens: loading and paging a community's repair list, loading one repair's
 * detail, submitting a repair with photos and contact details, and sending a reminder.
 */
package com.pellevex.anjia.lifepayment.presenter;

import com.pellevex.anjia.util.selectphoto.ImageItem;

import java.util.ArrayList;

public interface RepairControlPresenter {
    void refreshCommunityServices();

    void addCommunityServices();

    void findRepairDetail(String id);

    void addRepair(String communityNumber, String repairContent,
                   String houseServiceStartDate, String houseServiceEndDate,
                   String roomNumber, String repairTitle, ArrayList<ImageItem> tempSelectBitmap, String phone,String name);

    void repairRemind(String id);
}

/*
 * Holds the display data for one village row in the select-village list. The three text fields are
 * shown as they are. The open state is matched by the adapter against the two byte constants to
 * pick the row's label and styling.
 */
package com.pellevex.anjia.home.activities.register.selectcell.listview;

public class ItemInfo {
    public static final byte TYPE_OPEN_STATE_NO =0;    //申请开通
    public static final byte TYPE_OPEN_STATE_OPEN =1;  //该小区已开通
    String villageName;
    String villageLocation;
    String villageRange;
    /**
     * The adapter only styles values 0 and 1; for any other value it leaves the state view as it
     * was when last bound.
     */
    int villageOpenstate;  //开通状态 0为申请开通，1为已开通

    public ItemInfo(String villageName, String villageLocation, String villageRange, int villageOpenstate) {
        this.villageName = villageName;
        this.villageLocation = villageLocation;
        this.villageRange = villageRange;
        this.villageOpenstate = villageOpenstate;
    }

    public int getVillageOpenstate() {
        return villageOpenstate;
    }

    public void setVillageOpenstate(int villageOpenstate) {
        this.villageOpenstate = villageOpenstate;
    }

    public String getVillageRange() {
        return villageRange;
    }

    public void setVillageRange(String villageRange) {
        this.villageRange = villageRange;
    }

    public String getVillageLocation() {
        return villageLocation;
    }

    public void setVillageLocation(String villageLocation) {
        this.villageLocation = villageLocation;
    }

    public String getVillageName() {
        return villageName;
    }

    public void setVillageName(String villageName) {
        this.villageName = villageName;
    }
}

/*
 * Declares community and region operations: location lookup, reading or downloading a region file
 * and parsing it by indexes or type, user community info, city and district lists, community
 * lookup, binding changes, and position codes.
 */
package com.pellevex.anjia.my.presenter;

import com.baidu.location.BDLocationListener;

public interface CommunityPresenter {
    public void location(BDLocationListener listener);

    void getProvinceInfo();

    void getRegionInfo(String filePath, int index1, int index2, int index3);

    void areaCity(String filePath);

    void isCache(String filePath, int index1, int index2, int index3, int type);

    void downLoad(String filePath, int index1, int index2, int index3, int type);

    public void getUserComInfor();

    void getCityInfo(String no);


    void getDistrict(String no);

    void getCommunityInfoById(String communityId);

    void getCommunityBundle();

    public void modifyCommunityBundle(String community_number);

    public String getCode(int index1, int index2, int index3) ;
}

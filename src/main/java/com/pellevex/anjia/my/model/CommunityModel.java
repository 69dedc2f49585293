/*
 * Declares the community-related requests a caller can make. Each takes a value object or a key,
 * plus a listener. They cover province, city and district lookups, community lookups, a community
 * modification, the user's community info, payMentScret, location, cache checks and downloads.
 * Results arrive through listener types, most of them nested in CommunityModelImpl.
 */
package com.pellevex.anjia.my.model;

import com.pellevex.anjia.openecc.dto.UserCommunityDto;
import com.pellevex.anjia.vo.BaseVo;
import com.pellevex.anjia.vo.CityVo;
import com.pellevex.anjia.vo.CommunityModifyVo;
import com.pellevex.anjia.vo.CommunityVo;
import com.pellevex.anjia.vo.DistrictVo;
import com.pellevex.anjia.vo.ProvinceVo;
import com.pellevex.anjia.vo.UserCarVo;
import com.baidu.location.BDLocationListener;

/**
 * @desc  小区model层操作接口
 */

public interface CommunityModel {
   void getCityInfo(final CommunityModelImpl.GetCityINfoListener listener,CityVo city);
   void getCommunityInfo(final CommunityModelImpl.CarNumberListener listener,UserCarVo channel);
   void getCommunityInfoById(final CommunityModelImpl.GetCommunityListener listener,CommunityVo community);
   void getProvinceInfo(final CommunityModelImpl.GetProvinceINfoListener listener,ProvinceVo provinceVo);
   void getDistrict(final CommunityModelImpl.GetDistrictINfoListener listener,DistrictVo city);
   /**
    * Results arrive through the Baidu location SDK's listener, not a CommunityModelImpl callback.
    */
   void location(BDLocationListener bdLocationListener);
   void modifyCommunityBundle(final CommunityModelImpl.ModifyCommunityInfoListener listener, CommunityModifyVo communityVo);
   void getUserComInfor(BaseVo baseVo,GetUserComInforListener listener);
   void payMentScret(CommunityModelImpl.PayMentScretListener listener, CommunityVo communityVo);
   /**
    * Defined here rather than in CommunityModelImpl; getUserComInfor also takes the value object
    * before the listener, unlike the lookups above.
    */
   interface GetUserComInforListener{
       void getUserComInforSuccess(UserCommunityDto userCommunityDto);
       void getUserComInforFailure(String msg);
   }
    /**
     * isCache and downLoad take a plain string, a cache key or a path, instead of a value object.
     */
    void isCache(String cacheKey, CommunityModelImpl.CacheJsonListener cacheJsonListener);

    void downLoad(String path, CommunityModelImpl.DownLoadJsonListener downLoadJsonListener);
}

/*
 * Value object carrying a single community number string, given in the constructor and replaceable
 * through its setter.
 */
package com.pellevex.anjia.home.Vo;

import com.pellevex.anjia.vo.BaseVo;

public class ShopkeeperRecommendVo extends BaseVo {
    private String communityNumber;
    public ShopkeeperRecommendVo(String communityNumber){
        this.communityNumber = communityNumber;
    }
    public String getCommunityNumber() {
        return this.communityNumber;
    }

    public void setCommunityNumber(String communityNumber) {
        this.communityNumber = communityNumber;
    }
}

/*
 * Declares three presenter requests: card volumes, community and licence data, and business data,
 * each taking its own value object.
 */
package com.pellevex.anjia.carsebright.presenter;

import com.pellevex.anjia.carsebright.vo.BusinessVo;
import com.pellevex.anjia.carsebright.vo.CardVolumerVo;
import com.pellevex.anjia.carsebright.vo.CommunityAndLicenceVo;

public interface CardVolumePresenter {

    void getCardVolumes(CardVolumerVo cardVolumerVo);

    void getCommunityAndLicence(CommunityAndLicenceVo communityAndLicenceVo);

    void getBusiness(BusinessVo businessVo);

}

/*
 * Loads three kinds of data through a CardVolumeModelImpl and reports them to a CardVolumeView.
 * Each callback reads the BaseDto's extra data as a fastjson JSONObject and parses named arrays
 * into DTO lists. Each getter may stamp fixed fields onto the caller's value object before calling
 * the model. Parsed lists are kept in fields, so a later failure callback passes whatever an
 * earlier success left there.
 */
package com.pellevex.anjia.carsebright.presenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.carsebright.model.CardVolumeModel;
import com.pellevex.anjia.carsebright.model.CardVolumeModelImpl;
import com.pellevex.anjia.carsebright.view.CardVolumeView;
import com.pellevex.anjia.carsebright.vo.BusinessVo;
import com.pellevex.anjia.carsebright.vo.CardVolumerVo;
import com.pellevex.anjia.carsebright.vo.CommunityAndLicenceVo;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.dto.BusinessDto;
import com.pellevex.anjia.dto.CommunityDto;
import com.pellevex.anjia.dto.MyPackagesDto;
import com.pellevex.anjia.dto.PointsDto;
import com.pellevex.anjia.dto.VoucherDto;
import com.pellevex.anjia.dto.VouchersListDto;

import java.util.List;

public class CardVolumePresenterImpl implements CardVolumePresenter {

    private CardVolumeView mCardVolumeView;
    private CardVolumeModel mCardVolumeModel;
    /**
     * Holds the last card-volume list parsed on success; the failure path hands this same list to
     * the view with a count of 0.
     */
    private List<MyPackagesDto> myPackagesDtos;
    private List<CommunityDto> communityAndLicenceDtos;
    private List<MyPackagesDto> business;
    private List<VoucherDto> vouchers;
    private List<VouchersListDto> vouchersList;
    private List<PointsDto> points;
    private BusinessDto businessDto;

    /**
     * Sent as the version on business requests.
     */
    private static final String VERSION = "1";

    /**
     * Written into every card-volume request as its status.
     */
    private static final String STATUS = "0";

    /**
     * Written into every business request as the business service type.
     */
    private static final String BUSINESSSERVICETYPE = "1";

    public CardVolumePresenterImpl(CardVolumeView cardVolumeView) {
        mCardVolumeView = cardVolumeView;
        mCardVolumeModel = new CardVolumeModelImpl();

    }

    @Override
    public void getCardVolumes(CardVolumerVo cardVolumerVo) {
        // Overwrites any status the caller already set on the value object.
        cardVolumerVo.setStatus(STATUS);
        mCardVolumeModel.getCardVolumeInfos(cardVolumerVo, new CardVolumeModel.GetCardVolumeInfoListener() {
            @Override
            public void onGetCardVolumeInfoSuccess(BaseDto baseDto, int code) {
                mCardVolumeView.hideProgress();
                JSONObject jsonObject = baseDto.getExtrDatas(JSONObject.class);
                // The list comes from the "data" key of the extra data; the null check below
                // covers a missing or empty array.
                myPackagesDtos = JSON.parseArray(jsonObject.getString("data"), MyPackagesDto.class);
                // The count is the list size or 0. For example, three packages give
                // renderCardVolumesView(list, 3), while a null or empty list gives a count of 0.
                if (myPackagesDtos != null && myPackagesDtos.size() > 0) {
                    mCardVolumeView.renderCardVolumesView(myPackagesDtos, myPackagesDtos.size());
                } else {
                    mCardVolumeView.renderCardVolumesView(myPackagesDtos, 0);
                }
            }

            @Override
            public void onGetCardVolumeInfoFail(String msg, int code) {
                mCardVolumeView.hideProgress();
                mCardVolumeView.showMsg(msg);
                // Passes the list from the previous success, or null if none has happened, always
                // with a count of 0.
                mCardVolumeView.renderCardVolumesView(myPackagesDtos, 0);
            }
        });
    }

    @Override
    public void getCommunityAndLicence(CommunityAndLicenceVo communityAndLicenceVo) {

        mCardVolumeModel.getCommunityAndLicence(communityAndLicenceVo, new CardVolumeModel.GetCommunityAndLicenceListener() {
            @Override
            public void onGetCommunityAndLicenceuccess(BaseDto baseDto, int code) {

                JSONObject jsonObject = baseDto.getExtrDatas(JSONObject.class);
                communityAndLicenceDtos = JSON.parseArray(jsonObject.getString("communityList"), CommunityDto.class);
                if (communityAndLicenceDtos != null && communityAndLicenceDtos.size() > 0) {
                    // The third argument is the code carried in the BaseDto, not the callback's
                    // code parameter.
                    mCardVolumeView.renderCommunityAndLicence(communityAndLicenceDtos, communityAndLicenceDtos.size(), baseDto.getCode());
                } else {
                    mCardVolumeView.renderCommunityAndLicence(communityAndLicenceDtos, 0, baseDto.getCode());
                }

            }

            @Override
            public void onGetCommunityAndLicenceFailure(String msg, int code) {
                // On failure the callback's own code is passed through, along with any earlier
                // list and a count of 0.
                mCardVolumeView.renderCommunityAndLicence(communityAndLicenceDtos, 0, code);
            }
        });
    }

    @Override
    public void getBusiness(BusinessVo businessVo) {
        // Both fixed values replace whatever the caller set on the business value object.
        businessVo.setBusinessServiceType(BUSINESSSERVICETYPE);
        businessVo.setVersion(VERSION);
        mCardVolumeModel.getBusines(businessVo, new CardVolumeModel.GetBusinesListener() {
            @Override
            public void onGetBusinesuccess(BaseDto baseDto) {
                mCardVolumeView.hideProgress();

                JSONObject booleanJsonObject = baseDto.getExtrDatas(JSONObject.class);
                // The whole extra-data object is mapped to BusinessDto. Its "packageList",
                // "vouchers" and "points" arrays are then parsed separately from the same object.
                businessDto = booleanJsonObject.toJavaObject(BusinessDto.class);
                business = JSON.parseArray(booleanJsonObject.getString("packageList"), MyPackagesDto.class);
                vouchers = JSON.parseArray(booleanJsonObject.getString("vouchers"), VoucherDto.class);
                // Only the first voucher's inner list is used; it is null when there are no
                // vouchers.
                vouchersList = (vouchers != null && vouchers.size() > 0) ? vouchers.get(0).getVouchersList() : null;
                points = JSON.parseArray(booleanJsonObject.getString("points"), PointsDto.class);

                // Any of these five arguments may be null when the matching key is absent.
                mCardVolumeView.renderCardWashesView(business, businessDto, vouchersList, points, vouchers);
            }

            @Override
            public void onGetBusinesFailure(String msg) {
                // Failure shows the message and leaves the stored fields unchanged.
                mCardVolumeView.showMsg(msg);
                mCardVolumeView.hideProgress();
            }
        });
    }
}

/*
 * Screen callbacks that render package, business, voucher and point data, or a community list, and
 * show or hide a package area. Each render method takes its whole data set in one call, so a
 * caller must have every list ready before calling it. The int values carwashRecharge and isLogin
 * pass through unchanged.
 */
package com.pellevex.anjia.carsebright.view;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.dto.BusinessDto;
import com.pellevex.anjia.dto.CommunityDto;
import com.pellevex.anjia.dto.MyPackagesDto;
import com.pellevex.anjia.dto.PointsDto;
import com.pellevex.anjia.dto.VoucherDto;
import com.pellevex.anjia.dto.VouchersListDto;

import java.util.List;

public interface CardVolumeView extends BaseView {
    void renderCardWashesView(List<MyPackagesDto> myPackagesDtoList, BusinessDto businessDto, List<VouchersListDto> vouchersListDtos, List<PointsDto> pointsDtos, List<VoucherDto> voucherDtos);

    void renderCardVolumesView(List<MyPackagesDto> myPackagesDtoList, int carwashRecharge);

    void renderCommunityAndLicence(List<CommunityDto>  communityDtoList, int carwashRecharge, int isLogin);

    void showPackageView();

    void hidPackageView();
}

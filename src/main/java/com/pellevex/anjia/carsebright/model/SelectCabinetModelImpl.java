/*
 * Fetches the community's cabinet list with an xUtils POST and parses the reply into
 * SelectCabinetDto with fastjson. On code 200 the listener gets the cabinet list from the extra
 * data together with the whole DTO. A blank body, a non-200 code and a transport error all produce
 * the same failure message. The throwable is passed on only for transport errors.
 */
package com.pellevex.anjia.carsebright.model;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.dto.CabinetList;
import com.pellevex.anjia.dto.SelectCabinetDto;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.vo.BaseVo;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 准备下单的业务层实现类
 */
public class SelectCabinetModelImpl implements SelectCabinetModel {
    @Override
    public void loadingCabinetInfo(final OnLoadCabinetListListener listener, BaseVo baseVo) {
        RequestParams requestParams = HttpUtil.convertVo2Params(baseVo, "https://admin.carwash.example/carbrighter/order/findCommunityCabinets.jhtml");
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // The body must pass StringUtils.hasText, unlike the hasLength check used by the
                // other models.
                if (StringUtils.hasText(s)) {
                    SelectCabinetDto listDto = JSON.parseObject(s, SelectCabinetDto.class);
                    if (listDto.getCode() == 200) {
                        // The list is passed separately for convenience, and the full DTO goes
                        // along for any other fields the caller needs.
                        listener.onSuccess(listDto.getExtrDatas().getCabinetList(), listDto);
                    } else {
                        listener.onFailure("获取小区柜子信息失败,请稍后重试！", null);
                    }
                } else {
                    listener.onFailure("获取小区柜子信息失败,请稍后重试！", null);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                throwable.printStackTrace();
                listener.onFailure("获取小区柜子信息失败,请稍后重试", throwable);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * onSuccess receives the cabinet list and its DTO; onFailure receives a message and a
     * throwable that is null unless the request itself failed.
     */
    public interface OnLoadCabinetListListener {
        void onSuccess(List<CabinetList> cabinetLists, SelectCabinetDto listDto);

        void onFailure(String message, Throwable throwable);
    }
}

/*
 * Requests the communities available to the caller and passes them to FindMyJurisdictionListener.
 * Only a BaseVo's fields are sent. The callback is typed as NewBaseDto of a LifePayCommunityDto
 * list, so xUtils hands over an already converted object instead of a JSON string. A null result,
 * a non-200 code and transport errors each end in the failure callback.
 */
package com.pellevex.anjia.lifepayment.model;

import com.pellevex.anjia.base.NewBaseDto;
import com.pellevex.anjia.lifepayment.dto.LifePayCommunityDto;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.vo.BaseVo;

import java.net.SocketTimeoutException;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FindJurisdictionModelImpl implements FindJurisdictionModel {

    @Override
    public void findMyJurisdiction(final FindMyJurisdictionListener findMyJurisdictionListener) {
        String url = "http://203.0.113.10:5050/arf-property//api/axdUser/reqCommunity.do";
        BaseVo baseVo = new BaseVo();
        RequestParams request = HttpUtil.convertVo2Params(baseVo, url);
        x.http().post(request, new Callback.CommonCallback<NewBaseDto<List<LifePayCommunityDto>>>() {
            @Override
            public void onSuccess(NewBaseDto<List<LifePayCommunityDto>> result) {
                // If nothing could be produced from the response, the result is null. That case is
                // reported with a fixed no-data message rather than passed on.
                if(result==null){
                    findMyJurisdictionListener.findMyJurisdictionFailure("服务端没有返回数据");
                }else {
                    if(result.getCode()==200){
                        List<LifePayCommunityDto> communityDtoList=result.getExtrDatas();
                        findMyJurisdictionListener.findMyJurisdictionSuccess(communityDtoList);
                    }else {
                        findMyJurisdictionListener.findMyJurisdictionFailure(result.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Timeouts get a timeout message. Any other error, including a null one, falls to
                // the no-community-list message.
                if (ex != null&&ex instanceof SocketTimeoutException) {
                    findMyJurisdictionListener.findMyJurisdictionFailure("连接服务器超时,请稍候再试");
                } else {
                    findMyJurisdictionListener.findMyJurisdictionFailure("没有获取到小区列表，请稍后再试");
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

}

/*
 * Queries third-party binding information from a BaseVo and reports a ThirdPartyDto or a failure
 * message through QueryThirdPartyListlistener. Unlike the other models in these files, it builds
 * multipart params with convertVo2MultipartParams. A 200 reply still counts as a failure when
 * EmptyUtils does not judge the extracted DTO non-empty. In that case the server message is
 * forwarded.
 */
package com.pellevex.anjia.home.model.login;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.home.dto.ThirdPartyDto;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.vo.BaseVo;

import java.net.SocketTimeoutException;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class QueryThirdPartyModelImpl implements QueryThirdPartyModel {
    @Override
    public void queryThirdParty(BaseVo vo, final QueryThirdPartyListlistener listener) {
        final String url = "https://admin.service.example/PellevexBackstage/userInfo/queryThirdParty.jhtml";
        RequestParams params = HttpUtil.convertVo2MultipartParams(vo, url);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseDto dto = JSON.parseObject(result, BaseDto.class);
                if (dto.getCode() == 200) {
                    ThirdPartyDto partyDto = dto.getExtrDatas(ThirdPartyDto.class);
                    // The success callback only gets a DTO that passed this emptiness check.
                    if (EmptyUtils.isNotEmpty(partyDto)) {
                        listener.queryThirdPartySuccess(partyDto);
                    } else {
                        listener.queryThirdPartyFailure(dto.getMsg());
                    }

                } else {
                    listener.queryThirdPartyFailure(dto.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A timeout gets a connection message. All other errors say no data was obtained.
                if (ex instanceof SocketTimeoutException) {
                    listener.queryThirdPartyFailure("连接服务器失败，请稍后再试");
                } else {
                    listener.queryThirdPartyFailure("未获取到相关数据，请稍后再试");
                }
                ex.printStackTrace();

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }


    /**
     * One of these methods runs for each success or error reply. onCancelled calls neither.
     */
    public interface QueryThirdPartyListlistener {
        void queryThirdPartySuccess(ThirdPartyDto dto);

        void queryThirdPartyFailure(String msg);
    }
}

/*
 * Posts a room lookup and hands the result to a FindUserRoomListener. The callback is typed with
 * NewBaseDto<List<PropertyRoomDto>>, so onSuccess receives an already-converted wrapper rather
 * than raw text. The wrapper's code decides the branch: 200 forwards extrDatas, and any other code
 * forwards the server's msg. A null wrapper and transport errors are reported with fixed messages.
 */
package com.pellevex.anjia.lifepayment.model;

import com.pellevex.anjia.base.NewBaseDto;
import com.pellevex.anjia.lifepayment.dto.PropertyRoomDto;
import com.pellevex.anjia.lifepayment.vo.FindUserRoomVo;
import com.pellevex.anjia.util.HttpUtil;

import java.net.SocketTimeoutException;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FindUserRoomModelImpl implements FindUserRoomModel {
    private final String url = "http://203.0.113.10:5050/arf-property//api/propertyFee/findUserRoom.do";

    public FindUserRoomModelImpl() {
    }


    @Override
    public void findUserRoom(FindUserRoomVo findUserRoomVo, final FindUserRoomListener findUserRoomListener) {
        RequestParams requestParams = HttpUtil.convertVo2Params(findUserRoomVo, url);
        // The generic type argument of the callback names the object that onSuccess is handed;
        // this class performs no JSON parsing of its own.
        x.http().post(requestParams, new Callback.CommonCallback<NewBaseDto<List<PropertyRoomDto>>>() {
            @Override
            public void onSuccess(NewBaseDto<List<PropertyRoomDto>> result) {
                if (result == null) {
                    findUserRoomListener.findUserRoomFailure("服务端没有返回数据");
                } else if (result.getCode() == 200) {
                    // extrDatas is passed through unchecked, so the listener may receive null or
                    // an empty list on success.
                    findUserRoomListener.findUserRoomSuccess(result.getExtrDatas());
                } else {
                    findUserRoomListener.findUserRoomFailure(result.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only a socket timeout gets its own message; every other error, including an
                // unreachable host, gets the same generic fixed text.
                if (ex != null && ex instanceof SocketTimeoutException) {
                    findUserRoomListener.findUserRoomFailure("连接服务器超时,请稍候再试");
                } else {
                    findUserRoomListener.findUserRoomFailure("没有获取到问题列表，请稍后再试");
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

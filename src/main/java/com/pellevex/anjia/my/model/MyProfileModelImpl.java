/*
 * Sends profile values to the member-info update endpoint with an xUtils POST and reports the
 * outcome as a string. Code 200 calls getMyProfileSuccess and any other code calls
 * getMyProfileFail, both with the server's msg. Transport errors give a fixed network message.
 */
package com.pellevex.anjia.my.model;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.vo.MyProfileVo;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyProfileModelImpl implements MyProfileModel {
    public interface getMyProfileListener{
        void getMyProfileSuccess(String result);
        void getMyProfileFail(String result);
    }
    @Override
    public void getMyProfiles(MyProfileVo myProfileVo, final getMyProfileListener listener) {
        RequestParams requestParams = HttpUtil.convertVo2Params(myProfileVo, "https://admin.backend.example/member/info/updateMemberInfo.jhtml ");
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseDto baseDto = JSON.parseObject(result, BaseDto.class);
                // Both branches forward the server's msg unchanged, so even the success text shown
                // to the user comes from the server.
                if(baseDto.getCode() == 200){
                    listener.getMyProfileSuccess(baseDto.getMsg());
                }else {
                    listener.getMyProfileFail(baseDto.getMsg());
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                listener.getMyProfileFail("网络异常,请稍后再试");
                ex.printStackTrace();

            }

            @Override
            public void onCancelled(CancelledException cex) {}

            @Override
            public void onFinished() {}
        });

    }
}

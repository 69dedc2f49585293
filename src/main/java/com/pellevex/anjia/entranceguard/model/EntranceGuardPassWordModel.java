/*
 * Sends a new door-access password to the server to sync it, and reports the result through the
 * listener from EntranceGuardPassWordContract. HttpUtil turns the BaseVo into POST parameters, and
 * xUtils posts them asynchronously. On a non-empty reply with code 200 the listener gets a fixed
 * success message. Otherwise it gets the server's message, or a fixed text when the body is empty
 * or the request fails.
 */
package com.pellevex.anjia.entranceguard.model;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.entranceguard.contract.EntranceGuardPassWordContract;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.vo.BaseVo;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class EntranceGuardPassWordModel implements EntranceGuardPassWordContract.Model {
    @Override
    public void syscEntranceGuardPassWord(BaseVo baseVo, final SyscEntranceGuardPassWordListener listener) {
        String url = "https://portal.example/intelligent/access/modifyAccessUserPasswd.jhtml";
        RequestParams params = HttpUtil.convertVo2Params(baseVo, url);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // hasLength rejects a null or empty body, so parsing only happens when there is
                // text to parse.
                if (StringUtils.hasLength(result)){
                    BaseDto baseDto = JSON.parseObject(result, BaseDto.class);
                    if (baseDto.getCode() == 200){
                        // The success text is fixed here rather than taken from the server reply.
                        listener.syscEntranceGuardPassWordSuccess("设置密码成功");
                    }else {
                        listener.syscEntranceGuardPassWordFailure(baseDto.getMsg());
                    }
                }else{
                    listener.syscEntranceGuardPassWordFailure("未获取到同步结果");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Every transport error, timeouts included, gets the same message; this model does
                // not single out timeouts.
                listener.syscEntranceGuardPassWordFailure("同步失败");
                ex.printStackTrace();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}

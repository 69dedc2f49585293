/*
 * Posts the request to the announcement endpoint and reports one outcome per reply. Empty replies
 * and non-200 codes become failures. The success path passes the whole parsed BaseDto, so the
 * caller reads the data from it. No cache callback is used, so each request waits on the network.
 */
package com.pellevex.anjia.home.model.announcement;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.vo.BaseVo;

import java.net.SocketTimeoutException;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class GetAnnouncementModelImpl implements GetAnnouncementModel {

    @Override
    public void getAnnouncement(BaseVo baseVo, final GetAnnouncementListener getAnnouncementListener) {
        RequestParams params = HttpUtil.convertVo2Params(baseVo,
                "https://admin.service.example/tool/realTime/announcement.jhtml");
        // Outcomes come only from onSuccess or onError. onFinished and onCancelled are empty, so a
        // cancelled request reports nothing.
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                // An empty body gets the same text that the generic error path uses.
                if (TextUtils.isEmpty(result)){
                    getAnnouncementListener.onGetAnnouncementFailuer("获取公告信息失败");
                }else {
                    BaseDto baseDto = JSON.parseObject(result,BaseDto.class);
                    if (baseDto.getCode()==200){
                        getAnnouncementListener.onGetAnnouncementSuccess(baseDto);
                    }else {
                        getAnnouncementListener.onGetAnnouncementFailuer(baseDto.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Timeouts get a message distinct from all other errors.
                if (ex instanceof java.net.SocketTimeoutException) {
                    getAnnouncementListener.onGetAnnouncementFailuer("连接服务器失败");
                }else {
                    getAnnouncementListener.onGetAnnouncementFailuer("获取公告信息失败");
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
}

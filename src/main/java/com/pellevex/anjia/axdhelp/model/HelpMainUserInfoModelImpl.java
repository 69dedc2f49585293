/*
 * Fetches the help-section home-page user info for the given vo and hands the result to the
 * listener. The vo is posted to the searchUserInfo endpoint. A BaseDto reply with code 200 has its
 * extra data unpacked as a HelpMainPageUserInfoDto for getHelpMainUserInfoSuccess, and any other
 * code sends the server's message to getHelpMainUserInfoFail. Transport errors become a timeout or
 * general message. Cancel and finish callbacks do nothing.
 */
package com.pellevex.anjia.axdhelp.model;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.axdhelp.contract.HelpMainUserInfoContract;
import com.pellevex.anjia.axdhelp.dto.HelpMainPageUserInfoDto;
import com.pellevex.anjia.axdhelp.vo.GetHelpMainUserInfoVo;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.util.HttpUtil;

import java.net.SocketTimeoutException;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 和谐解忧帮主页信息接口
 */
public class HelpMainUserInfoModelImpl implements HelpMainUserInfoContract.Model {
    @Override
    public void getHelpMainUserInfoModel(GetHelpMainUserInfoVo vo, final HelpMainUserInfoContract.GetHelpMainUserInfoListener listener) {
        // HttpUtil turns the vo into request parameters for this endpoint URL.
        RequestParams params= HttpUtil.convertVo2Params(vo, "https://admin.example/relievedAssist/searchUserInfo.jhtml");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseDto baseDto=JSON.parseObject(result,BaseDto.class);
                // Only code 200 counts as success; any other code is reported with the server's
                // own message.
                if(baseDto.getCode()==200){
                    HelpMainPageUserInfoDto dto=baseDto.getExtrDatas(HelpMainPageUserInfoDto.class);
                    listener.getHelpMainUserInfoSuccess(dto);
                }else{
                    listener.getHelpMainUserInfoFail(baseDto.getMsg());
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A timeout gets its own message. Other errors get a general failure message.
                if(ex instanceof SocketTimeoutException){
                    listener.getHelpMainUserInfoFail("连接服务器超时,请稍后再试");
                }else{
                    listener.getHelpMainUserInfoFail("网络请求失败,请稍后再试");
                }
                // The stack trace is printed after the listener has been told.
                ex.printStackTrace();
            }
            // A cancelled request calls neither listener method.
            @Override
            public void onCancelled(CancelledException cex) {
            }
            @Override
            public void onFinished() {
            }
        });
    }
}

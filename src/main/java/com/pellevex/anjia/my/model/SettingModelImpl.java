/*
 * Sends the settings-screen requests (help article, version info, push and SMS notification
 * switches, logout and app configuration), each as an asynchronous xUtils POST built from a VO by
 * HttpUtil.convertVo2Params. Every method follows the same path: it parses the response string
 * with fastjson, branches on the result, and reports through one of the listener interfaces nested
 * at the end of the class. Transport errors go to the same listener's failure method. Cancellation
 * and completion are left empty, so a cancelled request reaches no listener. The methods share no
 * state and can be called in any order.
 */
package com.pellevex.anjia.my.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.dto.GetServiceInfoDto;
import com.pellevex.anjia.dto.HelpDto;
import com.pellevex.anjia.dto.MessageDto;
import com.pellevex.anjia.dto.NotificationDto;
import com.pellevex.anjia.dto.VersionDto;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.vo.BaseVo;
import com.pellevex.anjia.vo.HelpVo;
import com.pellevex.anjia.vo.MessageVo;
import com.pellevex.anjia.vo.NotificationVo;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SettingModelImpl implements SettingModel{
    List<String> descriptionList;
    /**
     * Posts helpVo. On code 200 the listener gets the article content from extrDatas, and on 202
     * it gets the raw response text; any other code produces no callback.
     */
    @Override
    public void getHelpInfo(final OnGetHelpInfoListListener listener, HelpVo helpVo) {
        String url = "https://service.example/ws/appArticle/getAppArticle.jhtml";
        RequestParams params = HttpUtil.convertVo2Params(helpVo, url);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.d(result);
                HelpDto helpDto = JSON.parseObject(result, HelpDto.class);
                int code = helpDto.getCode();
                // Read before the switch, so a response without extrDatas only fails when code 200
                // calls getContent on it.
                HelpDto.extrDatas extrDatas = helpDto.getExtrDatas();
                switch (code){
                    case 200:
                        listener.onGetHelpInfoSuccess(extrDatas.getContent());
                        break;
                    case 202:
                        // The failure message here is the whole response body, not a user-facing
                        // text, and the throwable is null.
                        listener.onGetHelpInfoFailure(result,null);
                        break;
                }
            }

            // xUtils also routes exceptions thrown inside onSuccess here, with isOnCallback set,
            // e.g. a NullPointerException from a response lacking the expected fields. Every
            // error is passed to the listener.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                listener.onGetHelpInfoFailure("网络异常，请检查网络",ex);
            }

            @Override
            public void onCancelled(CancelledException cex) {}

            @Override
            public void onFinished() {}
        });
    }
    /**
     * Expects the response to be a JSON array of version records rather than a coded DTO. The
     * listener is called once per element, so one request can notify it several times, or not at
     * all for an empty array.
     */
    @Override
    public void getVersionInfo(final OnGetVersionInfoListListener listener, BaseVo baseVo) {
        String url = "https://service.example/PellevexBackstage/versionCode/findVersionCode.jhtml";
        RequestParams params = HttpUtil.convertVo2Params(baseVo, url);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONArray jsonArray = JSONArray.parseArray(result);
                List<VersionDto> versionDtos = new ArrayList<>();
                for (Object o : jsonArray) {
                    // Each element is turned back into a string with toString and parsed again
                    // into a VersionDto.
                    VersionDto dto = JSON.parseObject(o.toString(), VersionDto.class);
                    versionDtos.add(dto);
                }
                if (versionDtos.size() > 0) {
                    for (VersionDto versionDto : versionDtos) {
                        String androidClientType = versionDto.getAndroidCurrentVersion();
                        // An androidCurrentVersion of exactly "22000" is reported as failure and
                        // anything else as success; for example, records with "3" and "22000"
                        // produce one success and then one failure. A record with no version makes
                        // equals throw, which xUtils passes to onError.
                        if (!androidClientType.equals("22000")) {
                            listener.onGetVersionInfoSuccess(versionDto);
                        } else {
                            listener.onGetVersionInfoFailure("获取版本失败!", null);
                        }
                    }
                }
            }
            // Transport errors reach the listener with the throwable and a fixed network message.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                listener.onGetVersionInfoFailure("网络异常，请检查网络",ex);
            }
            @Override
            public void onCancelled(CancelledException cex) { }
            @Override
            public void onFinished() { }
        });
    }
    /**
     * Posts notificationVo. Codes 31001 to 31003 count as success and pass the code itself as a
     * string, so the caller can tell those outcomes apart; 31004 to 31006 map to fixed failure
     * messages with no throwable. Any other code reaches no callback.
     */
    @Override
    public void msgPush(final OnPushMsgListener listener, NotificationVo notificationVo) {
        String url="https://service.example/PellevexBackstage/updateUserInfo/isSendPush.jhtml";
        RequestParams params = HttpUtil.convertVo2Params(notificationVo, url);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.d(result);
                NotificationDto notificationDto = JSON.parseObject(result, NotificationDto.class);
                int code = notificationDto.getCode();
                switch (code){
                    case 31001:
                        listener.onPushMsgSuccess("31001");
                        break;
                    case 31002:
                        listener.onPushMsgSuccess("31002");
                        break;
                    case 31003:
                        listener.onPushMsgSuccess("31003");
                        break;
                    case 31004:
                        listener.onPushMsgFailure("请求发生错误",null);
                        break;
                    case 31005:
                        listener.onPushMsgFailure("用户还未注册，请先注册",null);
                        break;
                    case 31006:
                        listener.onPushMsgFailure("参数为空",null);
                        break;
                }

            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.d(ex.toString());
                listener.onPushMsgFailure("网络异常，请检查网络",ex);
            }
            @Override
            public void onCancelled(CancelledException cex) {   }
            @Override
            public void onFinished() {  }
        });
    }

    /**
     * Uses the same code table as msgPush against the SMS endpoint with messageVo; only the
     * failure texts for 31004 and 31005 differ.
     */
    @Override
    public void shortMsgNotification(final OnNoticeShortMsgListener listener, MessageVo messageVo) {
        String url="https://service.example/PellevexBackstage/updateUserInfo/isSendMessage.jhtml";
        RequestParams params = HttpUtil.convertVo2Params(messageVo, url);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.d(result);
                MessageDto messageDto = JSON.parseObject(result, MessageDto.class);
                int code = messageDto.getCode();
                switch (code){
                    case 31001:
                        listener.onNoticeShortMsgSuccess("31001");
                        break;
                    case 31002:
                        listener.onNoticeShortMsgSuccess("31002");
                        break;
                    case 31003:
                        listener.onNoticeShortMsgSuccess("31003");
                        break;
                    case 31004:
                        listener.onNoticeShortMsgFailure("请求值错误",null);
                        break;
                    case 31005:
                        listener.onNoticeShortMsgFailure("用户没有被注册或被禁用",null);
                        break;
                    case 31006:
                        listener.onNoticeShortMsgFailure("参数为空",null);
                        break;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.d(ex.toString());
                listener.onNoticeShortMsgFailure("网络异常，请检查网络",ex);
            }

            @Override
            public void onCancelled(CancelledException cex) {   }

            @Override
            public void onFinished() {  }
        });
    }
    /**
     * Code 10005 is success, while 10004 and 50000 are failures, and other codes produce no
     * callback. The listener takes only a message, so no throwable reaches it, even from onError.
     */
    @Override
    public void logOut(final OnLogoutListener listener, BaseVo baseVo) {
        RequestParams params= HttpUtil.convertVo2Params(baseVo, "https://service.example/PellevexBackstage/newLogin/logout.jhtml");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseDto baseDto = JSON.parseObject(result, BaseDto.class);
                int code = baseDto.getCode();
                switch (code){
                    case 10004:
                        listener.onLogoutFailure("注销失败!");
                        break;
                    case 10005:
                        listener.onLogoutSuccess("注销成功！");
                        break;
                    case 50000:
                        listener.onLogoutFailure("请求参数缺失!");
                        break;
                }
            }
            // As in getHelpInfo, every error is passed on.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.d(ex.toString());
                listener.onLogoutFailure("网络异常，请检查网络");
            }
            @Override
            public void onCancelled(CancelledException cex) {
            }
            @Override
            public void onFinished() { }
        });
    }


    /**
     * Unlike the other methods, this one does not look at the code: any non-null parsed response
     * counts as success, and its extrDatas are converted to GetServiceInfoDto by
     * BaseDto.getExtrDatas.
     */
    @Override
    public void getServiceAddress(final OnGerServiceInfoListener listener, BaseVo params) {
        RequestParams requestParams = HttpUtil.convertVo2Params(params, "https://service.example/common/configurationInfo/getAppConfigInfo.jhtml");
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseDto baseDto = JSON.parseObject(result, BaseDto.class);
                if(baseDto!=null){
                    listener.onGetServiceInfoSuccess(baseDto.getExtrDatas(GetServiceInfoDto.class));
                }else{
                    // This branch and onError both report an empty message, so the caller cannot
                    // tell a null parse from a transport error by its text.
                    listener.onGetServiceInfoFail("");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                listener.onGetServiceInfoFail("");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    public interface OnLogoutListener {
        void onLogoutFailure(String message);
        void onLogoutSuccess(String message);
    }
    public interface OnGetHelpInfoListListener {
        void onGetHelpInfoSuccess(String content);
        void onGetHelpInfoFailure(String message, Throwable throwable);
    }
    /**
     * Both callbacks may fire several times for one request, once per element of the version
     * array.
     */
    public interface OnGetVersionInfoListListener {
        void onGetVersionInfoSuccess(VersionDto versionDto);
        void onGetVersionInfoFailure(String message, Throwable throwable);
    }
    /**
     * onPushMsgSuccess receives the response code as a string, for example "31002".
     */
    public interface OnPushMsgListener {
        void onPushMsgSuccess(String s);
        void onPushMsgFailure(String message, Throwable throwable);
    }
    public interface OnNoticeShortMsgListener {
        void onNoticeShortMsgSuccess(String s);
        void onNoticeShortMsgFailure(String e, Throwable throwable);
    }
    public interface OnGerServiceInfoListener{
        void onGetServiceInfoSuccess(GetServiceInfoDto getServiceInfoDto);
        void onGetServiceInfoFail(String message);
    }
}

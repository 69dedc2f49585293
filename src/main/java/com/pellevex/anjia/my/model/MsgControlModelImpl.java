/*
 * Talks to the real-time message endpoints for the inbox. getMyMessage posts the GetMsgVo plus
 * userType USER, and returns the records list with the unreadCount from extrDatas. operateMessage
 * posts message ids and an operation type for the same user type. Both treat an empty body, a
 * non-200 code and a transport error as failures, and forward the server's msg only for non-200
 * codes.
 */
package com.pellevex.anjia.my.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.my.dto.MessageDto;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.vo.BaseVo;
import com.pellevex.anjia.vo.GetMsgVo;

import java.net.SocketTimeoutException;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MsgControlModelImpl implements MsgControlModel {
    private static final String TAG = "MsgControlPresenterImpl";

    @Override
    public void getMyMessage(GetMsgVo vo, final GetMyMessageListener listener) {
        String url = "https://admin.backend.example/tool/realTime/getMyMessage.jhtml";
        RequestParams baseParams = HttpUtil.convertVo2Params(vo, url);
        // userType is fixed to USER for every fetch, and operateMessage sends the same value.
        baseParams.addBodyParameter("userType", "USER");
        x.http().post(baseParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (StringUtils.hasLength(result)) {
                    BaseDto dto = JSON.parseObject(result, BaseDto.class);
                    if (dto.getCode() == 200) {
                        JSONObject json = dto.getExtrDatas(JSONObject.class);
                        // getIntValue yields 0 when unreadCount is absent, so a reply without it
                        // reports zero unread instead of failing.
                        int unread = json.getIntValue("unreadCount");
                        // records holds the message array as a JSON string; it is parsed on its
                        // own and passed on together with the count.
                        List<MessageDto> listDto = JSON.parseArray(json.getString("records"), MessageDto.class);
                        listener.getMyMessageSuccess(listDto, unread);
                    } else {//失败返回消息
                        listener.getMyMessageFailure(dto.getMsg());
                    }
                } else {//服务端未返回数据
                    listener.getMyMessageFailure("服务端没有返回信息");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex instanceof SocketTimeoutException) {
                    listener.getMyMessageFailure("连接超时,请稍候再试");
                } else {
                    listener.getMyMessageFailure("获取信息失败,请稍候再试");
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

    @Override
    public void operateMessage(String msgId, String type, final OperateMessageListener listener) {
        String url = "https://admin.backend.example/tool/realTime/operateMessage.jhtml";
        RequestParams baseParams = HttpUtil.convertVo2Params(new BaseVo(), url);
        // msgId is sent unchanged under the plural key msgIds.
        baseParams.addBodyParameter("msgIds", msgId);
        // type must be non-null because equals is called on it. A caller's DELETE is rewritten to
        // DELETED before sending, and any other type passes through unchanged; for example, READ
        // stays READ.
        type = type.equals("DELETE") ? "DELETED" : type;
        baseParams.addBodyParameter("type", type);
        baseParams.addBodyParameter("userType", "USER");
        x.http().post(baseParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The operation returns no data, so only code 200 decides success; other codes
                // forward the server's msg.
                if (StringUtils.hasLength(result)) {
                    BaseDto dto = JSON.parseObject(result, BaseDto.class);
                    if (dto.getCode() == 200) {
                        listener.operateMessageSuccess();
                    } else {//失败返回消息
                        listener.operateMessageFailure(dto.getMsg());
                    }
                } else {//服务端未返回数据
                    listener.operateMessageFailure("服务端没有返回信息");
                }
            }

            // Unlike getMyMessage, errors here are not printed. Timeouts get the timeout message
            // and every other error gets the generic operation failure.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex instanceof SocketTimeoutException) {
                    listener.operateMessageFailure("连接超时,请稍候再试");
                } else {
                    listener.operateMessageFailure("操作失败,请稍候再试");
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

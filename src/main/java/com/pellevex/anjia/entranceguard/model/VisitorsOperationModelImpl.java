/*
 * Sends three visitor actions as asynchronous POST requests: blocking a visitor, deleting visitor
 * records and allowing a visitor to enter. Each request is built from its value object with
 * HttpUtil.convertVo2Params. Each action has its own listener interface, and its callback turns
 * the response into exactly one success or failure call on that listener. A response body is
 * parsed into BaseDto. Code 200 passes the server message to the success method, and other codes
 * go to the failure method, with some codes replaced by fixed text. Cancellation and completion
 * are ignored, so a cancelled request reaches neither listener method.
 */
package com.pellevex.anjia.entranceguard.model;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.entranceguard.vo.AuthorizationVisitorsVo;
import com.pellevex.anjia.entranceguard.vo.DeleteVisitorsVo;
import com.pellevex.anjia.entranceguard.vo.ShieldVo;
import com.pellevex.anjia.util.HttpUtil;

import java.net.SocketTimeoutException;

import org.xutils.common.Callback;
import org.xutils.x;

public class VisitorsOperationModelImpl implements VisitorsOperationModel {


    /**
     * 拉黑访客
     */
    @Override
    public void getShieldVisitors(ShieldVo vo, final ShieldListlistener listener) {
        String url = "https://admin.service.example/intelligent/access/guest/shieldingGuest.jhtml";
        // The call returns at once and the listener is invoked later from the callback, so callers
        // must not expect a result when this method returns.
        x.http().post(HttpUtil.convertVo2Params(vo, url), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseDto dto = JSON.parseObject(result, BaseDto.class);
                // Only code 200 counts as success; the server's message is passed on unchanged.
                if (dto.getCode() == 200) {
                    listener.getShieldSuccess(dto.getMsg());
                } else {
                    // For this endpoint code 1001 gets a fixed text saying the user is already
                    // blocked and no repeat is needed, in place of the server message.
                    if (dto.getCode() == 1001) {
                        listener.getShieldFailure("您已拉黑过该用户了,无需重复操作");
                    } else {
                        listener.getShieldFailure(dto.getMsg());
                    }
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Transport failures map to two texts: a socket timeout gives the
                // connection-failed text, and any other Throwable gives the generic
                // operation-failed text.
                if (ex instanceof SocketTimeoutException) {
                    listener.getShieldFailure("连接服务器失败，请稍后再试");
                } else {
                    listener.getShieldFailure("操作失败，请稍后再试");
                }
                // The stack trace is printed only after the listener has been told, so logging
                // never delays the failure callback.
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

    /**
     * Callback for the block action; a request that completes or errors triggers one of these two
     * methods once, each with a user-facing message.
     */
    public interface ShieldListlistener {

        void getShieldSuccess(String msg);

        void getShieldFailure(String msg);
    }


    /**
     * 删除访客
     */
    @Override
    public void getDeleteVisitors(DeleteVisitorsVo vo, final DeleteVisitorsListlistener listener) {
        String url = "https://admin.service.example/intelligent/access/guest/deleteGuestRecords.jhtml";
        x.http().post(HttpUtil.convertVo2Params(vo, url), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseDto dto = JSON.parseObject(result, BaseDto.class);
                if (dto.getCode() == 200) {
                    listener.getDeleteVisitorSuccess(dto.getMsg());
                } else {
                        // Unlike block and allow, delete maps no specific codes: every non-200
                        // response forwards the server's own message.
                        listener.getDeleteVisitoeFailure(dto.getMsg());
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex instanceof SocketTimeoutException) {
                    listener.getDeleteVisitoeFailure("连接服务器失败，请稍后再试");
                } else {
                    listener.getDeleteVisitoeFailure("操作失败，请稍后再试");
                }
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

    /**
     * Callback for record deletion; the failure method is spelled getDeleteVisitoeFailure and
     * implementers must use that exact name.
     */
    public interface DeleteVisitorsListlistener {

        void getDeleteVisitorSuccess(String msg);

        void getDeleteVisitoeFailure(String msg);
    }


    /**
     * 允许访客进入
     */
    @Override
    public void getAuthorizationVisitors(AuthorizationVisitorsVo vo, final AuthorizationVisitorsListlistener listener) {
        String url = "https://admin.service.example/intelligent/access/guest/allowGuestAccess.jhtml";
        x.http().post(HttpUtil.convertVo2Params(vo, url), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseDto dto = JSON.parseObject(result, BaseDto.class);
                if (dto.getCode() == 200) {
                    listener.getAuthorizationVisitorsSuccess(dto.getMsg());
                } else {
                    // Codes are read per endpoint: here 1001 means no matching visitor application
                    // was found, while the block call uses 1001 for an already-blocked user, and
                    // 1002 means the visitor is blocked so entry cannot be allowed.
                    if(dto.getCode() == 1001){
                        listener.getAuthorizationVisitorsFailure("没有查询到该访客申请记录");
                    }else if(dto.getCode() == 1002){
                        listener.getAuthorizationVisitorsFailure("您已拉黑该用户,无法允许其进入");
                    }else {
                        listener.getAuthorizationVisitorsFailure(dto.getMsg());
                    }
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex instanceof SocketTimeoutException) {
                    listener.getAuthorizationVisitorsFailure("连接服务器失败，请稍后再试");
                } else {
                    listener.getAuthorizationVisitorsFailure("操作失败，请稍后再试");
                }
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

    /**
     * Callback for the allow-entry action; failure messages come from the fixed code texts, the
     * server message or the network error texts.
     */
    public interface AuthorizationVisitorsListlistener {

        void getAuthorizationVisitorsSuccess(String msg);

        void getAuthorizationVisitorsFailure(String msg);
    }


}

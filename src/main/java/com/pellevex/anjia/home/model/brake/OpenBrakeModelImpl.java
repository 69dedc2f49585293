/*
 * Sends an open or lock command for a license plate to the backend, then turns the JSON reply into
 * listener calls. The caller's VO becomes the POST body. Its command parameter also decides which
 * of the listener's two callback pairs is used. Codes 50005 and 50007 are the only server codes
 * that can count as success, and 50007 counts only with a non-empty success list. Transport errors
 * on both paths go to onFailure with local codes.
 */
package com.pellevex.anjia.home.model.brake;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.dto.OpenBrakeDto;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.vo.OpenBrakeVo;

import org.xutils.common.Callback;
import org.xutils.x;

public class OpenBrakeModelImpl implements OpenBrakeModel {
    @Override
    public void operationBrake(final OpenBrakeVo openBrakeVo, final OnOpenBrakeListener listener) {
        // The request body comes from HttpUtil.convertVo2Params applied to the caller's VO, and
        // the reply arrives in the xUtils callbacks below.
        x.http().post(HttpUtil.convertVo2Params(openBrakeVo,
                "https://admin.backend.example/backstage/lockLicesnePlate/saveAxdPlate.jhtml"),
                new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        OpenBrakeDto openBrakeDto = JSON.parseObject(result, OpenBrakeDto.class);
                        // A command parameter of "1" selects the open path, which reports through
                        // onSuccess and onFailure. Any other value, null included, takes the lock
                        // path.
                        if ("1".equals(openBrakeVo.getCommderParameter())) {
                            if (openBrakeDto.getCode()==50005) {
                                listener.onSuccess(openBrakeDto);
                            } else if (openBrakeDto.getCode()==50007) {
                                // With 50007, a null or empty success list is a failure. For
                                // example, an empty list produces the fixed failure message with
                                // code 50007 and no exception.
                                if (openBrakeDto.getSuccess() != null && openBrakeDto.getSuccess().size() > 0) {
                                    listener.onSuccess(openBrakeDto);
                                } else {
                                    listener.onFailure("网络开闸失败,即将通过蓝牙开闸!", openBrakeDto.getCode(), null);
                                }
                            } else {
                                // Any other server code passes the server's message and code
                                // straight through.
                                listener.onFailure(openBrakeDto.getMsg(), openBrakeDto.getCode(), null);
                            }
                        } else {
                            // On the lock path 50005 and 50007 can count as success. Any other
                            // code passes the server's message to onLockFail.
                            if (openBrakeDto.getCode()==50005) {
                                listener.onLockSuccess();
                            } else if (openBrakeDto.getCode()==50007) {
                                if (openBrakeDto.getSuccess() != null && openBrakeDto.getSuccess().size() > 0) {
                                    listener.onLockSuccess();
                                } else {
                                    listener.onLockFail("锁闸失败!");
                                }
                            } else {
                                listener.onLockFail(openBrakeDto.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Transport errors reach onFailure even on the lock path, never
                        // onLockFail. The open path gets code 10001 with an empty message, and the
                        // lock path gets 10006 with a timeout message.
                        if ("1".equals(openBrakeVo.getCommderParameter())) {
                            listener.onFailure("", 10001, ex);
                        } else {
                            listener.onFailure("网络超时,请重试!", 10006, ex);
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
     * onSuccess and onFailure serve the open command, and onLockSuccess and onLockFail serve the
     * lock command. onFailure also receives lock-path network errors.
     */
    public interface OnOpenBrakeListener {
        void onFailure(String msg, int code, Throwable ex);

        void onSuccess(OpenBrakeDto openBrakeDto);

        void onLockSuccess();

        void onLockFail(String msg);
    }
}

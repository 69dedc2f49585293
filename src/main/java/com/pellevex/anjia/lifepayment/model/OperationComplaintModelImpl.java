/*
 * Sends a complaint operation to the server and reports the server's message back through
 * OperationComplaintListener. The value object becomes xUtils params via HttpUtil and is posted
 * asynchronously. The raw reply is parsed into a BaseDto with fastjson, and code 200 selects
 * success. Both paths carry the server's msg text.
 */
package com.pellevex.anjia.lifepayment.model;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.lifepayment.vo.OperationComplaintVo;
import com.pellevex.anjia.util.HttpUtil;

import java.net.SocketTimeoutException;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class OperationComplaintModelImpl implements OperationComplaintModel {
    private final static String url = "http://203.0.113.10:5050/arf-property//api/Complaint/operationComplaint.do";

    @Override
    public void operationComplaint(OperationComplaintVo operationComplaintVo, final OperationComplaintListener operationComplaintListener) {
        RequestParams requestParams = HttpUtil.convertVo2Params(operationComplaintVo, url);

        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                // The body is parsed directly, with no empty check first. A code other than 200
                // goes to the failure callback with the server's own msg.
                BaseDto baseDto = JSON.parseObject(result, BaseDto.class);
                if (baseDto.getCode() == 200) {
                    operationComplaintListener.operationComplaintSuccess(baseDto.getMsg());
                } else {
                    operationComplaintListener.operationComplaintFailure(baseDto.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A socket timeout gets a connection-failure text, and any other error gets a
                // general operation-failure text. The stack trace is printed after the listener is
                // notified.
                if (ex instanceof SocketTimeoutException) {
                    operationComplaintListener.operationComplaintFailure("连接服务器失败，请稍后再试");
                } else {
                    operationComplaintListener.operationComplaintFailure("操作失败，请稍后再试");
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
     * Callback pair for complaint operations; both methods receive a display message, not data.
     */
    public interface OperationComplaintListener {
        void operationComplaintSuccess(String msg);

        void operationComplaintFailure(String msg);


    }
}

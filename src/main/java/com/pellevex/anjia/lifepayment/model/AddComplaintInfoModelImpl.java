/*
 * Submits a complaint to the server over HTTP and reports the outcome through
 * AddComplaintInfoListener. HttpUtil.convertVo2Params builds the request fields from
 * AddComplaintInfoVo. fastjson parses the reply into BaseDto, and its code decides which listener
 * method runs. Transport errors become fixed user-facing messages.
 */
package com.pellevex.anjia.lifepayment.model;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.lifepayment.vo.AddComplaintInfoVo;
import com.pellevex.anjia.util.HttpUtil;

import java.net.SocketTimeoutException;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AddComplaintInfoModelImpl implements AddComplaintInfoModel {
    @Override
    public void addComplaintInfo(AddComplaintInfoVo addComplaintInfoVo, final AddComplaintInfoListener addComplaintInfoListener) {
        String url = "http://203.0.113.10:5050/arf-property//api/Complaint/addComplaintInfo.do";

        RequestParams params = HttpUtil.convertVo2Params(addComplaintInfoVo, url);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseDto baseDto=JSON.parseObject(result,BaseDto.class);
                // Only code 200 counts as success. In both branches the server's msg is passed on
                // rather than any payload.
                if (baseDto.getCode()==200){
                    addComplaintInfoListener.addComplaintInfoSuccess(baseDto.getMsg());
                }else {
                    addComplaintInfoListener.addComplaintInfoFailure(baseDto.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A timeout gets the connection-failure message, and every other error gets the
                // generic operation-failed text.
                if (ex instanceof SocketTimeoutException) {
                    addComplaintInfoListener.addComplaintInfoFailure("连接服务器失败，请稍后再试");
                }else{
                    addComplaintInfoListener.addComplaintInfoFailure("操作失败，请稍后再试");
                }
                ex.printStackTrace();
            }

            // Nothing is done on cancellation, so a cancelled request calls neither listener
            // method.
            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    public interface AddComplaintInfoListener{
        void addComplaintInfoSuccess(String msg);
        void addComplaintInfoFailure(String msg);
    }
}

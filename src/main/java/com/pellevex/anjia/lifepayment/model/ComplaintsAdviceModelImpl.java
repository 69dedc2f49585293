/*
 * Fetches a list of complaints and suggestions and hands it to ComplaintsAdviceListener. Unlike
 * the sibling models, it parses the reply into a generic JSONObject and compares the code as text.
 * It then decodes extrDatas itself as an array of ComplaintsAdviceDto. Errors map to fixed
 * messages and are also printed.
 */
package com.pellevex.anjia.lifepayment.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.lifepayment.dto.ComplaintsAdviceDto;
import com.pellevex.anjia.lifepayment.vo.ComplaintsAdviceVo;
import com.pellevex.anjia.util.HttpUtil;

import java.net.SocketTimeoutException;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ComplaintsAdviceModelImpl implements ComplaintsAdviceModel {
    @Override
    public void getComplaintsAdvice(ComplaintsAdviceVo complaintsAdviceVo, final ComplaintsAdviceListener complaintsAdviceListener) {
        String url = "http://203.0.113.10:5050/arf-property//api/Complaint/findComplaint.do";

        RequestParams params = HttpUtil.convertVo2Params(complaintsAdviceVo, url);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject = JSON.parseObject(result,JSONObject.class);
                // getString renders a numeric 200 as the text 200, so the check passes whether the
                // server sends the code as a number or as a string.
                if (jsonObject.getString("code").equals("200")){
                    // extrDatas is pulled out as JSON text and parsed again as an array. An empty
                    // array such as [] gives an empty list, which is still reported as success.
                    String extrDatas = jsonObject.getString("extrDatas");
                    List<ComplaintsAdviceDto> complaintsAdviceDto = JSON.parseArray(extrDatas,ComplaintsAdviceDto.class);
                    complaintsAdviceListener.getComplaintsAdviceSuccess(complaintsAdviceDto);
                }else {
                    complaintsAdviceListener.getComplaintsAdviceFailure(jsonObject.getString("msg"));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex instanceof SocketTimeoutException) {
                    complaintsAdviceListener.getComplaintsAdviceFailure("连接服务器失败，请稍后再试");
                }else{
                    complaintsAdviceListener.getComplaintsAdviceFailure("未获取到相关数据，请稍后再试");
                }
                // The trace is printed after the listener has been notified.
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

    public interface ComplaintsAdviceListener{
        void getComplaintsAdviceSuccess(List<ComplaintsAdviceDto> complaintsAdviceDto);

        void getComplaintsAdviceFailure(String msg);
    }
}

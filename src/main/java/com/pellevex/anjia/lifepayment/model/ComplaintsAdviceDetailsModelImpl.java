/*
 * Fetches the details of one complaint or suggestion by id and hands them to
 * ComplaintsAdviceDetailsListener. HttpUtil converts an empty BaseVo into the request, and the id
 * is then added as a body parameter. The reply is parsed into BaseDto, and code 200 turns its
 * extrDatas into a ComplaintsAdviceDetailsDto. Other codes pass the server message to the failure
 * callback.
 */
package com.pellevex.anjia.lifepayment.model;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.lifepayment.dto.ComplaintsAdviceDetailsDto;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.vo.BaseVo;

import java.net.SocketTimeoutException;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 投诉建议详情
 */
public class ComplaintsAdviceDetailsModelImpl implements ComplaintsAdviceDetailsModel {
    @Override
    public void getComplaintsAdviceDetails(String id, final ComplaintsAdviceDetailsListener ComplaintsAdviceDetailsListener) {
        BaseVo baseVo=new BaseVo();
        String url = "http://203.0.113.10:5050/arf-property//api/Complaint/findComplaintDetails.do";

        RequestParams params = HttpUtil.convertVo2Params(baseVo,url);

        // The id is added after conversion, so it travels as a POST body field alongside whatever
        // fields convertVo2Params put in.
        params.addBodyParameter("id", id);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseDto baseDto=JSON.parseObject(result,BaseDto.class);
                if (baseDto.getCode()==200){
                    // getExtrDatas reads the payload out as a ComplaintsAdviceDetailsDto, so the
                    // success callback receives a typed object rather than raw JSON.
                    ComplaintsAdviceDetailsDto complaintsAdviceDetailsDto=baseDto.getExtrDatas(ComplaintsAdviceDetailsDto.class);
                    ComplaintsAdviceDetailsListener.getComplaintsAdviceDetailsSuccess(complaintsAdviceDetailsDto);
                }else {
                    ComplaintsAdviceDetailsListener.getComplaintsAdviceDetailsFailure(baseDto.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Timeouts get the connection message and all other errors get a no-data message.
                // No stack trace is printed here.
                if (ex instanceof SocketTimeoutException) {
                    ComplaintsAdviceDetailsListener.getComplaintsAdviceDetailsFailure("连接服务器失败，请稍后再试");
                }else{
                    ComplaintsAdviceDetailsListener.getComplaintsAdviceDetailsFailure("未获取到相关数据，请稍后再试");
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

    public interface ComplaintsAdviceDetailsListener{
        void getComplaintsAdviceDetailsSuccess(ComplaintsAdviceDetailsDto complaintsAdviceDetailsDto);
        void getComplaintsAdviceDetailsFailure(String msg);
    }
}

/*
 * Implements MonthlyModel with two xUtils POSTs. parkRateService sends the plate and community as
 * body parameters. It accepts reply code 63003, builds a ParkRateServiceDto from extrDatas and
 * adds two top-level fields. createMonthlyPayOrder posts the caller's CreateMonthlyPayOrderVo and
 * accepts code 71005. It copies the returned outTradeNo back onto that same vo, then passes the vo
 * to the listener. Every other code and every transport error goes to a failure callback.
 */
package com.pellevex.anjia.carsebright.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.carsebright.dto.ParkRateServiceDto;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.vo.BaseVo;
import com.pellevex.anjia.vo.CreateMonthlyPayOrderVo;

import java.net.SocketTimeoutException;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MonthlyModelImpl implements MonthlyModel {
    @Override
    public void parkRateService(final ParkRateServiceListener listener,String plateNumber,String communityCode) {
        // An empty BaseVo is converted through convertVo2Params, and the two identifiers are then
        // added as separate body parameters.
        BaseVo baseVo = new BaseVo();
        RequestParams params = HttpUtil.convertVo2Params(baseVo, "https://admin.backend.example/backstage/parkRate/parkRateService.jhtml");
        params.addBodyParameter("licensePlateNumber", plateNumber);
        params.addBodyParameter("communityNumber", communityCode);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // An empty or null body fails at once with a fixed message and is not parsed.
                if (StringUtils.hasLength(result)) {
                    BaseDto baseDto = JSON.parseObject(result, BaseDto.class);
                    // The reply is parsed twice. The typed BaseDto gives code, msg and extrDatas,
                    // and the raw JSONObject gives the top-level singlePay and maxPay fields.
                    JSONObject jsonObject = JSON.parseObject(result);
                    // The success code for this call is 63003, not 200; any other code sends the
                    // server's msg to failure.
                    if (baseDto.getCode() == 63003) {
                        ParkRateServiceDto parkRateServiceDto=baseDto.getExtrDatas(ParkRateServiceDto.class);
                        parkRateServiceDto.setSinglePay(jsonObject.getString("singlePay"));
                        // getIntValue returns 0 when maxPay is missing, so the DTO then carries 0.
                        parkRateServiceDto.setParkRateService(jsonObject.getIntValue("maxPay"));
                        listener.parkRateServiceSuccess(parkRateServiceDto);
                    } else {
                        listener.parkRateServiceFailure(baseDto.getMsg());
                    }
                } else {
                    listener.parkRateServiceFailure("服务端没有返回信息,无法完成支付");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex instanceof SocketTimeoutException) {
                    listener.parkRateServiceFailure("连接服务器失败,请稍后再试");
                } else {
                    listener.parkRateServiceFailure("获取月租车缴费信息失败,请稍后再试");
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
     * onErrorMsg(int) is used when the reply cannot be turned into a BaseDto. onErrorMsg(int,
     * String) covers server and transport failures.
     */
    public interface CreateMonthlyPayListener{
        void onSuccessMsg(CreateMonthlyPayOrderVo vo,int wayOfPay,int  code,String orderId);
        void onErrorMsg(int code,String msg);

        void onErrorMsg(int code);
    }

    @Override
    public void createMonthlyPayOrder(final CreateMonthlyPayOrderVo vo, final CreateMonthlyPayListener listener,final int payType) {
        RequestParams params = HttpUtil.convertVo2Params(vo, "https://admin.backend.example/backstage/parkRate/parkRateOrderRecord.jhtml");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseDto baseDto = JSONObject.parseObject(result, BaseDto.class);
                // If parsing gives null, for example on an empty body, the listener gets code 0
                // and no message.
                if(null==baseDto) {
                    listener.onErrorMsg(0);
                }else{
                    // 71005 is the success code. The reply is parsed again as a raw JSONObject to
                    // reach extrDatas.outTradeNo, and each step is null-checked.
                    if (baseDto.getCode() == 71005) {
                        JSONObject jObj = JSONObject.parseObject(result);
                        if (null != jObj) {
                            JSONObject extObj = jObj.getJSONObject("extrDatas");
                            if (null != extObj) {
                                String outTradeNo = extObj.getString("outTradeNo");
                                // A missing or empty trade number leaves the vo's existing
                                // out_trade_no unchanged.
                                if (StringUtils.hasLength(outTradeNo)) {
                                    vo.setOut_trade_no(outTradeNo);
                                }
                            }
                        }
                        // The vo now carries the trade number. The parameter named orderId
                        // receives the server's msg text.
                        listener.onSuccessMsg(vo, payType,baseDto.getCode(),baseDto.getMsg());
                    }else{
                        listener.onErrorMsg(baseDto.getCode(),baseDto.getMsg());
                    }
                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                // Every transport failure is reported as code 500 with a fixed message.
                listener.onErrorMsg(500, "创建订单失败");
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

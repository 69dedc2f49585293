/*
 * Issues two independent POST requests for payment. One creates a funds order and returns its
 * trade number and total fee. The other settles by wallet balance and returns the server's
 * message. Each method builds its parameters from a value object through HttpUtil and treats only
 * a parsed code of 200 as success. Transport errors become fixed messages. The two listener
 * interfaces at the bottom are the callback types the interface declares, so callers name them
 * through this class.
 */
package com.pellevex.anjia.lock.installment.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.lock.installment.vo.GenFundsOrderVo;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.vo.BaseVo;

import java.net.SocketTimeoutException;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class GenFundsOrderModelImpl implements GenFundsOrderModel {

    @Override
    public void getfunds(GenFundsOrderVo getFeeVo, final getFundsOrderListListener getFundsOrderListListener) {
        x.http().post(HttpUtil.convertVo2Params(getFeeVo,
                "https://service.example/installment/smartlock/genFundsOrder.jhtml"), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseDto baseDto = JSON.parseObject(result, BaseDto.class);
                // Trade number and total fee are read as strings from extrDatas and passed on
                // unchanged. A missing key therefore arrives at the listener as null.
                if (baseDto.getCode() == 200) {
                    JSONObject jsonObject = baseDto.getExtrDatas(JSONObject.class);
                    String outTradeNo = jsonObject.getString("outTradeNo");
                    String totalFee = jsonObject.getString("totalFee");
                    getFundsOrderListListener.getFoudsOrderSuccess(outTradeNo,totalFee);
                } else {
                    getFundsOrderListListener.getFoudsOrderFailure(baseDto.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only timeouts get their own message. All other errors report that no data was
                // obtained.
                if (ex instanceof SocketTimeoutException) {
                    getFundsOrderListListener.getFoudsOrderFailure("连接服务器超时，请稍后再试......");
                } else {
                    getFundsOrderListListener.getFoudsOrderFailure("未获取到数据，请稍后再试......");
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
    public void getWall(BaseVo baseVo, final getWallListListener listener) {
        RequestParams params = HttpUtil.convertVo2Params(baseVo,
                "https://service.example/paymentCallbackGateway/walletAccountCallback.jhtml");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // An empty or null body counts as a failed balance payment before any parsing.
                // Unlike getfunds, the success path hands back the server's msg rather than
                // extracted fields.
                if (TextUtils.isEmpty(result)) {
                    listener.getWallFailure("余额支付失败");
                }else {
                    BaseDto baseDto = JSON.parseObject(result, BaseDto.class);
                    if (baseDto.getCode() == 200) {
                        listener.getWallSuccess(baseDto.getMsg());
                    }else {
                        listener.getWallFailure(baseDto.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The timeout text differs from the one in getfunds. Any other error reuses the
                // same balance-payment-failed text as the empty-body case.
                if (ex instanceof SocketTimeoutException){
                    listener.getWallFailure("连接服务器失败，请稍候再试");
                }else {
                    listener.getWallFailure("余额支付失败");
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
     * Callback for getfunds. The success method receives outTradeNo and totalFee as the strings
     * the server sent, in that order.
     */
    public interface getFundsOrderListListener {
        void getFoudsOrderSuccess(String outTradeNo,String totalFee);

        void getFoudsOrderFailure(String msg);
    }

    /**
     * Callback for getWall. Both methods carry a display message: the server's msg when a response
     * was parsed, or a fixed text otherwise.
     */
    public interface getWallListListener {
        void getWallSuccess(String msg);

        void getWallFailure(String msg);
    }
}

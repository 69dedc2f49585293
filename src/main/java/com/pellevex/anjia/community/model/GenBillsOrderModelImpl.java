/*
 * Creates a payment order for bills by posting the GenBillsOrderVo to the bill order endpoint,
 * then hands the returned trade number and total fee to the listener. Success needs code 200 and
 * both values present in the response's extra data; every other outcome reaches
 * genBillsOrderFailure with either the server message or a fixed retry text.
 */
package com.pellevex.anjia.community.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.community.vo.GenBillsOrderVo;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.util.HttpUtil;

import java.net.SocketTimeoutException;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class GenBillsOrderModelImpl implements GenBillsOrderModel {

  @Override
  public void genBillsOrder(GenBillsOrderVo genBillsOrderVo,
      final GenBillsOrderListener listener) {
    RequestParams params = HttpUtil.convertVo2Params(genBillsOrderVo,"https://property.example/propertyMgr/billMgr/genBillsOrder.jhtml");
    x.http().post(params , new Callback.CommonCallback<String>() {
      @Override
      public void onSuccess(String result) {
          // An empty body is reported as a failure without parsing.
          if (TextUtils.isEmpty(result)) {
            listener.genBillsOrderFailure("支付失败，请稍候再试" );
          } else {
            BaseDto baseDto = JSON.parseObject(result, BaseDto.class);
            switch (baseDto.getCode()) {
              case 200:
                // Both outTradeNo and totalFee are read as strings; if either is empty a generic
                // order-failed text is sent, and the break leaves the switch so success is not
                // also called.
                JSONObject jsonObject = baseDto.getExtrDatas(JSONObject.class);
                String outTradeNo = jsonObject.getString("outTradeNo");
                String totalFee = jsonObject.getString("totalFee");
                if (TextUtils.isEmpty(outTradeNo) || TextUtils.isEmpty(totalFee)) {
                  listener.genBillsOrderFailure("下单失败，请稍候再试");
                  break;
                }
                listener.genBillsOrderSuccess(outTradeNo, totalFee);
                break;
              default:
                listener.genBillsOrderFailure(baseDto.getMsg());
                break;
            }
          }
      }

      @Override
      public void onError(Throwable ex, boolean isOnCallback) {
        // Timeouts and other errors get separate retry texts.
        if (ex instanceof SocketTimeoutException){
          listener.genBillsOrderFailure("连接服务器失败，请稍候再试" );
        } else {
          listener.genBillsOrderFailure("网络异常，请稍候再试" );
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

}

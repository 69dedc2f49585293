/*
 * Posts the ExchangeVo, converted to request parameters by HttpUtil, to the gold card orders
 * endpoint through xUtils, and turns the reply into listener calls. An empty body, a non-200 code
 * or a request error becomes a failure message. A 200 reply yields the list parsed from
 * extrDatas.records. The cancel and finish callbacks are empty, so a cancelled request reaches
 * neither listener method.
 */
package com.pellevex.anjia.goldcard.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.goldcard.dto.ExchangeRecordDto;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.vo.ExchangeVo;

import java.net.SocketTimeoutException;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ExchangeRecordModelImpl implements ExchangeRecordModel {

    @Override
    public void getExchangeRecord(ExchangeVo exchanngeVo, final GetExchangeRecordListener getExchangeRecordListener) {
        final RequestParams params = HttpUtil.convertVo2Params(exchanngeVo,"https://admin.goldcard-server.example/goldCard/user/getGoldCardOrders.jhtml");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String results) {
                // A null or empty body reports the no-data text before any parsing takes place;
                // the other models in this package have no such check.
                if(TextUtils.isEmpty(results)){
                    getExchangeRecordListener.getExchangeRecordFailure("没有数据");
                }else{
                    // The envelope is parsed into BaseDto first, so that code and msg can be read
                    // before the payload is touched.
                    BaseDto baseDto = JSON.parseObject(results,BaseDto.class);
                    if(baseDto.getCode()==200){
                        // The payload object returned by getExtrDatas holds the list under
                        // records. For example, extrDatas {"records":[a,b]} gives two
                        // ExchangeRecordDto objects in array order.
                        JSONObject jsonObject = baseDto.getExtrDatas(JSONObject.class);
                        List<ExchangeRecordDto> lists = JSON.parseArray(jsonObject.getString("records"), ExchangeRecordDto.class);
                        getExchangeRecordListener.getExchangeRecordSuccess(lists);
                    }else{
                        getExchangeRecordListener.getExchangeRecordFailure(baseDto.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            	// Only SocketTimeoutException gets the connection-failure text. Unlike
            	// GoldCardManagerModelImpl, a java.util.concurrent.TimeoutException falls into the
            	// reload-prompt branch.
            	if(ex instanceof SocketTimeoutException)
            		getExchangeRecordListener.getExchangeRecordFailure("连接服务器失败，请稍候再试");
            	else
                    getExchangeRecordListener.getExchangeRecordFailure("获取兑换信息失败，点击重新加载");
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

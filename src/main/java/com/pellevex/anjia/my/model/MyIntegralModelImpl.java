/*
 * Fetches the member's point records with one xUtils POST and reports a parsed MyIntegralDto list
 * or a failure message to the listener. The reply is read as a BaseDto whose extra data holds the
 * records under records. Success or failure is decided by the body and its extra data, not by a
 * result code.
 */
package com.pellevex.anjia.my.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.dto.MyIntegralDto;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.vo.MyIntegralVo;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyIntegralModelImpl implements MyIntegralModel {
    /**
     * Listener for the point query. On success it receives the record list, which is an empty list
     * when the reply has no extra data.
     */
    public interface getMyIntegralListener {
        void getMyIntegralSuccess(List<MyIntegralDto> myIntegralDtoList);
        void getMyIntegralFail(String result);
    }
    @Override
    public void getMyIntegral(MyIntegralVo myIntegralVo, final getMyIntegralListener listener) {
        RequestParams requestParams = HttpUtil.convertVo2Params(myIntegralVo, "https://admin.backend.example/memberAccount/order/getMemberPointRecords.jhtml");
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // An empty body fails. Otherwise the outcome depends on whether extra data is
                // present and whether its records can be parsed.
                if(TextUtils.isEmpty(result)){
                    listener.getMyIntegralFail("获取数据失败");
                }else {
                    BaseDto baseDto = JSON.parseObject(result, BaseDto.class);
                    JSONObject jsonObject = baseDto.getExtrDatas(JSONObject.class);
                    if (jsonObject == null) {
                        // Missing extra data counts as success, so the caller gets an empty list
                        // rather than a failure.
                        listener.getMyIntegralSuccess(new ArrayList<MyIntegralDto>());
                    } else {
                        try {
                            // Records are read from the records key. A parse error here is logged
                            // and reported as a failure.
                            List<MyIntegralDto> myIntegralDtoList = JSON.parseArray(jsonObject.getString("records"),MyIntegralDto.class);
                            listener.getMyIntegralSuccess(myIntegralDtoList);
                        }catch (Exception e){
                            e.printStackTrace();
                            listener.getMyIntegralFail("获取数据失败");
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Every transport error, timeouts included, gets the same server-error message.
                listener.getMyIntegralFail("服务器出错啦");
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

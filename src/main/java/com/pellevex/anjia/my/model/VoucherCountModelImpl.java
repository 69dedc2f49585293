/*
 * Posts a voucher-count request. On code 200 it splits extrDatas into a package type count and a
 * list of VoucherCountDto for the GetVoucherCountListListener; other codes and transport errors
 * become failure messages.
 */
package com.pellevex.anjia.my.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.my.dto.VoucherCountDto;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.vo.VoucherCountVo;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class VoucherCountModelImpl implements VoucherCountModel {
    @Override
    public void getVoucherCounts(VoucherCountVo voucherCountVo, final GetVoucherCountListListener listener) {
        RequestParams voucherCountParams = HttpUtil.convertVo2Params(voucherCountVo, "https://service.example/carbrighter/order/voucherTypeCount.jhtml");
        x.http().post(voucherCountParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseDto baseDto = JSON.parseObject(result, BaseDto.class);
                if(baseDto.getCode()==200){
                    JSONObject jsonObject = baseDto.getExtrDatas(JSONObject.class);
                    // getInteger returns an Integer that is unboxed into int, so a response
                    // without the key spelled exactly packagetypeCount throws a
                    // NullPointerException here. xUtils passes that to onError, and the listener
                    // sees the generic no-data text.
                    int packageTypeCount = jsonObject.getInteger("packagetypeCount");
                    // The vouchers value is read back as a JSON string and parsed into a list of
                    // VoucherCountDto.
                    List<VoucherCountDto> voucherCountDtoList = JSON.parseArray(jsonObject.getString("vouchers"), VoucherCountDto.class);
                    listener.success(packageTypeCount,voucherCountDtoList);
                }else{
                    listener.failure(baseDto.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Timeouts and unknown hosts get their own texts, and all other errors get the
                // no-data message.
                if(ex instanceof SocketTimeoutException){
                    listener.failure("连接服务器失败，请稍候再试");
                }else if(ex instanceof UnknownHostException){
                    listener.failure("网络连接失败，请检查网络");
                }else{
                    listener.failure("未获取到相关数据，请稍候再试");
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

    public interface GetVoucherCountListListener {
        void success(int packageTypeCount,List<VoucherCountDto> list);
        void failure(String msg);
    }
}

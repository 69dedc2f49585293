/*
 * Fetches the user's vouchers with an xUtils POST and logs the raw reply at debug level. It
 * reports either a non-empty MyVouchersDto list or a failure message. On code 200 the list is read
 * from the vouchersList key of the extra data.
 */
package com.pellevex.anjia.my.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.dto.MyVouchersDto;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.vo.MyVouchersVo;

import java.net.SocketTimeoutException;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyVouchersModelImpl implements MyVouchersModel {
    public interface getMyVouchersListener {
        void getMyVouchersSuccess(List<MyVouchersDto> vouchersDtoList);
        void getMyVouchersFail(String msg);
    }

    @Override
    public void getMyVouchers(MyVouchersVo myVouchersVo, final getMyVouchersListener listener) {
        RequestParams requestParams = HttpUtil.convertVo2Params(myVouchersVo, "https://admin.backend.example/carbrighter/order/findMyVouchers.jhtml");
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.d("代金券："+result);
                BaseDto baseDto = JSON.parseObject(result, BaseDto.class);
                if(baseDto.getCode() == 200){
                    JSONObject jsonObject = baseDto.getExtrDatas(JSONObject.class);
                    List<MyVouchersDto> vouchersDtoList = JSON.parseArray(jsonObject.getString("vouchersList"), MyVouchersDto.class);
                    // An empty list is reported through getMyVouchersFail, with the same no-data
                    // text used for non-timeout transport errors.
                    if(vouchersDtoList.size() != 0){
                        listener.getMyVouchersSuccess(vouchersDtoList);
                    }else {
                        listener.getMyVouchersFail("未获取到相关数据，请稍后再试");
                    }
                }else {
                    // Non-200 codes pass the server's msg through.
                    listener.getMyVouchersFail(baseDto.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only a SocketTimeoutException gets the timeout text.
                if(ex instanceof SocketTimeoutException){
                    listener.getMyVouchersFail("连接服务器超时，请稍后再试");
                }else {
                    listener.getMyVouchersFail("未获取到相关数据，请稍后再试");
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

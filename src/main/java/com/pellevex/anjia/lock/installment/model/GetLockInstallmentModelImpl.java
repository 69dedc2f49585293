/*
 * Fetches an introduction text and a purchase limit from the server and passes both to the
 * listener. HttpUtil builds the parameters from the BaseVo. On code 200, the introductions string
 * and the buyLimit number are read from extrDatas. Otherwise the server's message is reported.
 */
package com.pellevex.anjia.lock.installment.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.vo.BaseVo;

import java.net.SocketTimeoutException;

import org.xutils.common.Callback;
import org.xutils.x;

public class GetLockInstallmentModelImpl implements GetLockInstallmentModel {
    @Override
    public void getLocksInstalls(BaseVo baseVo, final GetLocksListListener listener) {
        x.http().post(HttpUtil.convertVo2Params(baseVo,
                "https://service.example/installment/smartlock/getIntroductions.jhtml"), new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                BaseDto baseDto = JSON.parseObject(result,BaseDto.class);
                if(baseDto.getCode()==200){
                    JSONObject jsonObjest=baseDto.getExtrDatas(JSONObject.class);
                    String instroductions = jsonObjest.getString("introductions");
                    // buyLimit is read as an Integer, then handed on as an int alongside the
                    // introductions string.
                    int byLimig = jsonObjest.getInteger("buyLimit");
                    listener.getLockInstallSuccess(instroductions,byLimig);
                }else {
                    listener.getLockInstallFailure(baseDto.getMsg());
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors split into timeout and everything else, and both branches turn into fixed
                // messages.
                if (ex instanceof SocketTimeoutException) {
                    listener.getLockInstallFailure("服务器响应超时，请稍后再试......");
                } else {
                    listener.getLockInstallFailure("未获取到相关信息，请稍后再试......");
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
     * Callback for getLocksInstalls. The success method takes the introductions text and the
     * buyLimit value, in that order.
     */
    public interface GetLocksListListener {
        void getLockInstallSuccess(String intruction,int byLimig);

        void getLockInstallFailure(String errorMsg);
    }
}

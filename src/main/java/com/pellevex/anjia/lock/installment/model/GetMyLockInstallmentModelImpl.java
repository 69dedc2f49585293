/*
 * Loads the current user's installment orders and delivers them as a list of MyLockInstallmentDto.
 * HttpUtil builds the POST from the BaseVo, and the reply code decides the outcome. Code 200 with
 * a non-empty list is success. An empty list, codes 1001 and 1002, and any other code all become
 * failures with a message.
 */
package com.pellevex.anjia.lock.installment.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.lock.installment.dto.MyLockInstallmentDto;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.vo.BaseVo;

import java.net.SocketTimeoutException;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.x;

public class GetMyLockInstallmentModelImpl implements GetMyLockInstallmentModel {

    @Override
    public void getMyLockInstallments(BaseVo baseVo, final GetMyLocksListListener listener) {
        x.http().post(HttpUtil.convertVo2Params(baseVo,
                "https://service.example/installment/smartlock/getMyInstallmentFunds.jhtml"), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseDto baseDto = JSON.parseObject(result,BaseDto.class);
                if (baseDto.getCode()==200){
                    JSONObject jsonObject=baseDto.getExtrDatas(JSONObject.class);
                    String installmentOrders = jsonObject.getString("installmentOrders");
                    List<MyLockInstallmentDto> list = JSON.parseArray(installmentOrders,MyLockInstallmentDto.class);
                    // Code 200 alone is not enough. A null or empty installmentOrders list is
                    // reported as a failure, so the success callback only sees a list with at
                    // least one element.
                    if(list!=null&&list.size()>0){
                        listener.getMyLockInstallmentSuccess(list);
                    }else{
                        listener.getMyLockInstallmentFailure("未获取到相关数据，请稍后再试......");
                    }
                } else if (baseDto.getCode() == 1001) {
                    // Codes 1001 and 1002 get fixed local messages, not purchased and activity
                    // ended, instead of the server's msg.
                    listener.getMyLockInstallmentFailure("用户未购买安心锁分期乐");
                }else if(baseDto.getCode()==1002){
                    listener.getMyLockInstallmentFailure("活动结束");
                }else {
                    // Any other code falls back to the server's own message.
                    listener.getMyLockInstallmentFailure(baseDto.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only a timeout is singled out. Other errors reuse the no-data message also shown
                // for an empty list.
                if (ex instanceof SocketTimeoutException) {
                    listener.getMyLockInstallmentFailure("服务器响应超时，请稍后再试......");
                } else {
                    listener.getMyLockInstallmentFailure("未获取到相关数据，请稍后再试......");
                }
                ex.printStackTrace();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Callback for getMyLockInstallments. The success method receives a non-empty list.
     */
    public interface GetMyLocksListListener {
        void getMyLockInstallmentSuccess(List<MyLockInstallmentDto> list);

        void getMyLockInstallmentFailure(String errorMsg);
    }
}

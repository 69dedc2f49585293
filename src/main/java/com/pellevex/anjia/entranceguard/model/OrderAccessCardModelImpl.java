/*
 * Posts an order request built from OrderAccessCardVo and, on success, hands back a typed
 * OrderAccessCardDto. Unlike the other models here, its fixed failure texts come from string
 * resources looked up through the application's Resources, so they follow the app's localized
 * strings.
 */
package com.pellevex.anjia.entranceguard.model;

import android.content.res.Resources;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.entranceguard.dto.OrderAccessCardDto;
import com.pellevex.anjia.entranceguard.vo.OrderAccessCardVo;
import com.pellevex.anjia.util.HttpUtil;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class OrderAccessCardModelImpl implements OrderAccessCardModel{
    @Override
    public void orderAccessCard(OrderAccessCardVo orderAccessCardVo, final OrderAccessCardListener orderAccessCardListener) {
        RequestParams params = HttpUtil.convertVo2Params(orderAccessCardVo,
                "https://api.doorservice.example/intelligent/access/orderAccessCard.jhtml");
        // Resources is fetched once before posting and captured by the anonymous callback, which
        // is why it is declared final.
        final Resources res = AxdApplication.getInstance().getResources();
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if(TextUtils.isEmpty(result)){
                    orderAccessCardListener.orderAccessCardFailure(res.getString( R.string.req_failure));
                }else{
                    BaseDto baseDto = JSON.parseObject(result,BaseDto.class);
                    int code = baseDto.getCode();
                    switch (code){
                        case 200:
                            // On code 200 the payload is converted with getExtrDatas into
                            // OrderAccessCardDto before it reaches the listener; any other code
                            // passes the server message instead.
                            OrderAccessCardDto orderAccessCardDto = baseDto.getExtrDatas(OrderAccessCardDto.class);
                            orderAccessCardListener.orderAccessCardSuccess(orderAccessCardDto);
                            break;
                        default:
                            orderAccessCardListener.orderAccessCardFailure(baseDto.getMsg());
                            break;
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A timeout, an unresolvable host and any other error each map to their own string
                // resource.
                if(ex instanceof SocketTimeoutException){
                    orderAccessCardListener.orderAccessCardFailure(res.getString( R.string.req_socket_timeout));
                }  else if(ex instanceof UnknownHostException) {
                    orderAccessCardListener.orderAccessCardFailure(res.getString(R.string.req_no_net));
                }else{
                    orderAccessCardListener.orderAccessCardFailure(res.getString( R.string.req_failure));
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

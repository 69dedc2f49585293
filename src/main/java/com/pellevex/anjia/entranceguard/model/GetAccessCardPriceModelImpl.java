/*
 * Queries the price of a number of access cards and gives the parsed GetAccessCardPriceDto to the
 * listener. The parameters start from an empty BaseVo converted by HttpUtil, and then two body
 * fields are added. The reply is checked for an empty body and then for its code; only code 200
 * extracts the DTO from the extra data. Failure messages come from string resources captured
 * before the request, with separate texts for timeouts, unresolved hosts and all other errors.
 */
package com.pellevex.anjia.entranceguard.model;

import android.content.res.Resources;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.entranceguard.dto.GetAccessCardPriceDto;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.vo.BaseVo;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class GetAccessCardPriceModelImpl implements GetAccessCardPriceModel {


    @Override
    public void getAccessCardPrice(String roomNumber, String count, final GetAccessCardPriceListener listener) {
        String getAccessCardPriceUrl = "https://portal.example/intelligent/access/getAccessCardPrice.jhtml";
        RequestParams requestParams = HttpUtil.convertVo2Params(new BaseVo(), getAccessCardPriceUrl);
        // The roomNumber argument is sent under the communityNumber key.
        requestParams.addBodyParameter("communityNumber",roomNumber);
        // The count is forwarded as given, with no range or format check here.
        requestParams.addBodyParameter("count",count);
        // Captured as final for use inside the callback, in the same way as in the card-info
        // model.
        final Resources res = AxdApplication.getInstance().getResources();
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if(TextUtils.isEmpty(result)){
                    listener.getAccessCardPriceFailure(res.getString(R.string.req_failure));
                }else{
                    BaseDto baseDto = JSON.parseObject(result, BaseDto.class);
                    switch (baseDto.getCode()){
                        case 200:
                            // On code 200 the extra-data section is converted into the price DTO
                            // and passed on without further checks.
                            GetAccessCardPriceDto getAccessCardPriceDto = baseDto.getExtrDatas(GetAccessCardPriceDto.class);
                            listener.getAccessCardPriceSuccess(getAccessCardPriceDto);
                            break;
                        default:
                            listener.getAccessCardPriceFailure(baseDto.getMsg());
                            break;
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors map to resource strings: timeout, unresolved host (no network), or
                // generic failure.
                if(ex instanceof SocketTimeoutException){
                    listener.getAccessCardPriceFailure(res.getString(R.string.req_socket_timeout));
                }else if(ex instanceof UnknownHostException){
                    listener.getAccessCardPriceFailure(res.getString(R.string.req_no_net));
                }else{
                    listener.getAccessCardPriceFailure(res.getString(R.string.req_failure));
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
}

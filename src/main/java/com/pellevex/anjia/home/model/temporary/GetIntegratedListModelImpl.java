/*
 * Posts the request object, turned into form parameters by HttpUtil, to a fixed endpoint through
 * the xUtils HTTP client, and turns the JSON reply into listener calls. The reply is first read as
 * a BaseDto. A code of 200 means success, and its extra-data object is then split into a parking
 * list, a binding list and an integer bind flag. Any other code passes the server's message on as
 * a failure. Transport errors become one of two fixed failure texts.
 */
package com.pellevex.anjia.home.model.temporary;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.home.Vo.GetIntegratedListVo;
import com.pellevex.anjia.home.dto.BindDto;
import com.pellevex.anjia.home.dto.TemporaryDto;
import com.pellevex.anjia.util.HttpUtil;

import java.net.SocketTimeoutException;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class GetIntegratedListModelImpl implements GetIntegratedListModel{
    @Override
    public void getIntegratedList(GetIntegratedListVo getIntegratedListVo, final GetIntegratedListener getIntegratedListener) {
        RequestParams params= HttpUtil.convertVo2Params(getIntegratedListVo, "https://service.example/community/express/getIntegratedList.jhtml");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseDto baseDto = JSON.parseObject(result, BaseDto.class);
                if(baseDto.getCode()==200){
                    // The extra data is read as a generic JSONObject, so each of the three parts
                    // is looked up by key instead of mapped to one class.
                    JSONObject jsonObject = baseDto.getExtrDatas(JSONObject.class);
                    List<TemporaryDto> parkingList = JSON.parseArray(jsonObject.getString("parkingList"),TemporaryDto.class);
                    List<BindDto> bindList = JSON.parseArray(jsonObject.getString("bindingSituation"),BindDto.class);
                    // fastjson's getInteger returns null when the isBind key is absent, so the
                    // listener must accept a null flag.
                    Integer isBind = jsonObject.getInteger("isBind");
                    getIntegratedListener.getIntegratedSuccess(parkingList ==null?null:parkingList,
                            bindList==null?null:bindList,isBind==null?null:isBind);
                }else {
                    getIntegratedListener.getGetIntegratedFailure(baseDto.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A socket timeout gets the connection-failure text, and every other error gets
                // the generic no-data text. The stack trace is printed in both cases.
                if(ex instanceof SocketTimeoutException){
                    getIntegratedListener.getGetIntegratedFailure("连接服务器失败，请稍后再试");
                }else{
                    getIntegratedListener.getGetIntegratedFailure("未获取到相关数据，请稍后再试");
                }
                ex.printStackTrace();
            }

            // Cancellation and completion are ignored, so a cancelled request reaches neither
            // listener method.
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    public interface GetIntegratedListener{
        void getIntegratedSuccess(List<TemporaryDto> parkingList, List<BindDto> bindList, Integer isBind);
        void getGetIntegratedFailure(String msg);
    }
}

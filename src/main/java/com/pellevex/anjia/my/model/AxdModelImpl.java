/*
 * Posts an AxdVo through xUtils and reduces the reply to a listener outcome: either a non-empty
 * AxdDto list or a user-facing failure message. onSuccess checks the reply in stages: non-empty
 * body, then code 200, then a non-empty list. Each failed stage picks its own message. onError
 * reports every transport error the same way. Cancellation and completion events are ignored.
 */
package com.pellevex.anjia.my.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.dto.AxdDto;
import com.pellevex.anjia.dto.NoUseDto;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.vo.AxdVo;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AxdModelImpl implements AxdModel {

    @Override
    public void getAxd(final OnLoadImageListListener listener, AxdVo vo) {
        RequestParams params = HttpUtil.convertVo2Params(vo, "https://api.example/PellevexBackstage/netbuff/parkRateCommunity.jhtml");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.i("Find_My_Orders result--->" + result);
                if (StringUtils.hasText(result)) {
                    try {
                        NoUseDto noUseDto = JSON.parseObject(result, NoUseDto.class);
                        if (noUseDto.getCode() == 200) {
                            // If extrDatas is null, the next line throws and the catch below
                            // reports the generic busy message.
                            JSONObject extrDatas = noUseDto.getExtrDatas();
                            JSONArray jsonArray = extrDatas.getJSONArray("list");
                            // A missing or empty list is a failure. For example, with list = []
                            // the user gets the fixed not-authorized message rather than an empty
                            // success.
                            if(jsonArray!=null&&jsonArray.size()>0){
                                // The array is parsed again from its string form so that each
                                // element becomes an AxdDto.
                                List<AxdDto> list  = JSON.parseArray(extrDatas.getString("list"), AxdDto.class);
                                listener.onSuccess(list);
                            }else{
                                listener.onFailure("该车未授权为月租车，请联系物业进行处理");
                            }

                        } else {
                            // Non-200 replies show the server's msg when it has text; otherwise
                            // they fall back to the generic busy message.
                            if (StringUtils.hasText(noUseDto.getMsg())) {
                                listener.onFailure(noUseDto.getMsg());
                            } else {
                                listener.onFailure("系统繁忙，请稍后再试");
                            }
                        }
                    } catch (Exception e) {
                        // Any exception during parsing or dispatch is reported as the generic busy
                        // message.
                        e.printStackTrace();
                        listener.onFailure("系统繁忙，请稍后再试");
                    }
                } else {
                    // An empty response body is treated as a server-side failure, not a network
                    // one.
                    listener.onFailure("系统繁忙，请稍后再试");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Every transport error shares one check-your-network message.
                listener.onFailure("网络异常，请检查网络");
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

    public interface OnLoadImageListListener {
        void onSuccess(List<AxdDto>  list);

        void onFailure(String msg);
    }
}

/*
 * Loads the user's communities by posting the property value object as form parameters to a
 * backend endpoint and turning the JSON reply into listener callbacks. The request runs
 * asynchronously through xUtils, and the listener is called from inside its callback. Success
 * passes two parsed lists, and each failure path passes one user-facing message string.
 */
package com.pellevex.anjia.carsebright.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.dto.NoUseDto;
import com.pellevex.anjia.dto.PropertyCommunityDto;
import com.pellevex.anjia.dto.PropertyDto;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.vo.PropertyVo;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PropertyModelImpl implements PropertyModel {


    @Override
    public void getCommunity(PropertyVo vo, final GetCommunityListener listener) {
        RequestParams params = HttpUtil.convertVo2Params(vo, "https://admin.backend.example/Backstage/propretyInfor/getUserCommunity.jhtml");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // An empty or missing body is reported the same way as a server error, not as an
                // empty result.
                if(StringUtils.hasText(result)){
                    try {
                        NoUseDto baseDto = JSON.parseObject(result, NoUseDto.class);
                        // Only code 200 counts as success; any other code yields the generic busy
                        // message.
                        if(baseDto.getCode() == 200){
                            JSONObject extrDatas = baseDto.getExtrDatas();
                            // The 'overlist' key holds property records and the 'list' key holds
                            // community records, parsed into separate lists.
                            List<PropertyDto> propertyDtoList = JSON.parseArray(extrDatas.getString("overlist"), PropertyDto.class);
                            List<PropertyCommunityDto> communityDtos = JSON.parseArray(extrDatas.getString("list"), PropertyCommunityDto.class);
                            // Failure is reported only when both lists are null, so a success call
                            // can still deliver one null list, which listeners must handle.
                            if(propertyDtoList == null && communityDtos == null){
                                listener.GetCommunityFail("未获取到小区信息，请绑定小区后重试");
                                return;
                            }
                            listener.GetCommunitySuccess(propertyDtoList,communityDtos);
                        }else{
                            listener.GetCommunityFail("系统繁忙，请稍后再试");
                        }
                    }catch (Exception e){
                    	e.printStackTrace();
                    	listener.GetCommunityFail("系统繁忙，请稍后再试");
                    }
                }else{
                	listener.GetCommunityFail("系统繁忙，请稍后再试");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Transport failures get their own network message, so users can tell them apart
                // from server-side problems.
                listener.GetCommunityFail("网络异常，请检查网络");
                ex.printStackTrace();
            }

            // Cancellation and completion trigger no callback, so a cancelled request never
            // notifies the listener.
            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}

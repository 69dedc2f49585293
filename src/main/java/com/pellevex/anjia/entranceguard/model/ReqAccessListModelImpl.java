/*
 * Requests the user's access list with version 2.0, parses the communityList array out of the
 * response's extra data, and reports through the listener. A non-empty list is a success. An empty
 * list, a non-200 code, an empty body or a network error each become a failure message, mostly
 * taken from string resources.
 */
package com.pellevex.anjia.entranceguard.model;

import android.content.res.Resources;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.entranceguard.dto.AccessCommunityDto;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.vo.BaseVo;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ReqAccessListModelImpl implements ReqAccessListModel{

    @Override
    public void reqAccessList(final ReqAccessListListener listener) {
        // Resources are fetched once before posting and captured by the callback for the localized
        // messages on both paths.
        final Resources res= AxdApplication.getInstance().getResources();
        RequestParams requestParams = HttpUtil.convertVo2Params(new BaseVo(), "https://server.example/intelligent/access/reqAccessList.jhtml");
        requestParams.addBodyParameter("version","2.0");
        x.http().post(requestParams,new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if(StringUtils.hasLength(result)){
                    BaseDto dto = JSON.parseObject(result,BaseDto.class);
                    if(dto.getCode() == 200) {
                        // The extra data is read as a generic JSONObject so that communityList can
                        // be taken out as a string and parsed into AccessCommunityDto items.
                        JSONObject jo = dto.getExtrDatas(JSONObject.class);
                        List<AccessCommunityDto> dtoList = JSON.parseArray(jo.getString("communityList"), AccessCommunityDto.class);
                        // A list of size zero is reported as a failure with the no-data message
                        // rather than as an empty success.
                        if(dtoList.size() == 0 ){
                            listener.reqAccessListFailure(res.getString(R.string.req_no_data));
                        }else {
                            // The public list argument is passed as null, so listeners must accept
                            // null for it.
                            listener.reqAccessListSuccess(dtoList,null);
                        }
                    }else {
                        listener.reqAccessListFailure(dto.getMsg());
                    }
                }else {
                    listener.reqAccessListFailure("服务端未返回信息");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A timeout and an unknown host map to localized messages, and any other exception
                // gets a fixed fallback message.
                if (ex instanceof SocketTimeoutException ) listener.reqAccessListFailure(res.getString(R.string.req_socket_timeout));
                else if (ex instanceof UnknownHostException)listener.reqAccessListFailure(res.getString(R.string.req_no_net));
                else listener.reqAccessListFailure("获取用户门禁列表失败,请稍后再试");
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

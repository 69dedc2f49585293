/*
 * Fetches a room's access-point list from the server and gives the listener either the parsed list
 * or a message. reqCommunityAccessList builds POST parameters from the BaseVo and xUtils runs the
 * request. onSuccess checks for an empty body first, then the response code, and on code 200
 * extracts CommunityAccessListDto from the extra data. An empty body, a non-200 code and a
 * transport error all end in the failure callback.
 */
package com.pellevex.anjia.entranceguard.model;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.entranceguard.dto.CommunityAccessListDto;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.vo.BaseVo;

import java.net.SocketTimeoutException;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CommunityAccessModelImpl implements CommunityAccessModel {

    @Override
    public void reqCommunityAccessList(BaseVo vo, final onCommunityAccessListListener listener) {
        String url = "https://portal.example/intelligent/access/reqRoomAccessList.jhtml";
        RequestParams params = HttpUtil.convertVo2Params(vo, url);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The empty check runs before parsing, so JSON parsing only ever sees non-empty
                // text.
                if (EmptyUtils.isNotEmpty(result)){
                    BaseDto baseDto = JSON.parseObject(result, BaseDto.class);
                    if (baseDto.getCode() == 200){
                        // getExtrDatas converts the reply's extra-data section into the list DTO,
                        // which is passed on without checking how many entries it holds.
                        CommunityAccessListDto datas = baseDto.getExtrDatas(CommunityAccessListDto.class);
                        listener.onCommunityAccessListSuccess(datas);
                    }else{
                        listener.onCommunityAccessListFailure(baseDto.getMsg());
                    }
                }else{
                    listener.onCommunityAccessListFailure("获取授权门禁列表失败,请稍后再试");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Timeouts get a connection message; all other errors reuse the same fixed text as
                // the empty-body case.
                if (ex instanceof SocketTimeoutException){
                    listener.onCommunityAccessListFailure("连接服务器失败，请稍候再试");
                }else{
                    listener.onCommunityAccessListFailure("获取授权门禁列表失败,请稍后再试");
                }
            }

            // Cancellation notifies no one.
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}

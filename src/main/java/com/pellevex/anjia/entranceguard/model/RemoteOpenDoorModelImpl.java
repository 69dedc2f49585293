/*
 * Asks the server to open a door remotely and reports success, failure or timeout to the listener.
 * The device string is sent twice: once as given, and once reformatted by macToString with colons
 * between character pairs. Unlike the other models, a timeout goes to its own
 * remoteOpenDoorTimeOut callback instead of the failure one.
 */
package com.pellevex.anjia.entranceguard.model;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.vo.BaseVo;

import java.net.SocketTimeoutException;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class RemoteOpenDoorModelImpl implements RemoteOpenDoorModel{
    @Override
    public void remoteOpenDoor(String gatewayMac, BaseVo vo, final RemoteOpenDoorListener remoteOpenDoorListener) {
        RequestParams params = HttpUtil.convertVo2Params(vo,"https://api.doorservice.example/intelligent/access/remoteOpenDoor.jhtml");
        // accessNum carries the raw string, e.g. "AABBCCDDEEFF", and accessMac the colon form
        // "AA:BB:CC:DD:EE:FF".
        params.addBodyParameter("accessNum",gatewayMac);
        params.addBodyParameter("accessMac",macToString(gatewayMac));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The non-empty check here uses StringUtils.hasLength, and the reply is logged
                // after the listener has run, whichever branch was taken.
                if(StringUtils.hasLength(result)){
                    BaseDto baseDto = JSON.parseObject(result,BaseDto.class);
                    int code = baseDto.getCode();
                    switch (code){
                        case 200:
                            remoteOpenDoorListener.remoteOpenDoorSuccess(baseDto);
                            break;
                        default:
                            remoteOpenDoorListener.remoteOpenDoorFailuer(baseDto.getMsg());
                    }
                }else{
                    remoteOpenDoorListener.remoteOpenDoorFailuer("服务器没有返回数据");
                }
                LogUtil.e(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only a timeout goes to remoteOpenDoorTimeOut; every other error is reported
                // through remoteOpenDoorFailuer.
                if(ex instanceof SocketTimeoutException){

                    remoteOpenDoorListener.remoteOpenDoorTimeOut("开门超时");
                }else{
                    remoteOpenDoorListener.remoteOpenDoorFailuer("开门失败");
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
     * Builds the colon form by copying the characters with a 1-based index i, so i counts the
     * characters already copied and an even i ends a pair. An odd length leaves a lone last
     * character, e.g. "ABC" gives "AB:C". Input that EmptyUtils.isNotEmpty rejects yields an empty
     * string.
     */
    public String macToString(String gatewayMac) {
        StringBuffer sb = new StringBuffer();
        if(EmptyUtils.isNotEmpty( gatewayMac)){
            char[] chars = gatewayMac.toCharArray();
            String spirt = ":";
            // insert a colon after every two characters, except at the end
            for (int i = 1; i < chars.length+1; i ++) {
                sb.append( chars[i - 1] );
                if(i % 2 == 0){
                    if(i != chars.length)
                        sb.append( spirt );
                }
            }
        }
        return sb.toString();
    }
}

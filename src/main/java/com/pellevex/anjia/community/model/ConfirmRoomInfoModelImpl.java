/*
 * Posts the given UnbindRoomVo, converted to request parameters, to the room-info confirmation
 * endpoint and reports the result to the listener. On code 200 the server's message goes to
 * confirmRoomInfoSuccess; any other code sends that message to confirmRoomInfoFailure.
 */
package com.pellevex.anjia.community.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.community.vo.UnbindRoomVo;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.util.HttpUtil;

import java.net.SocketTimeoutException;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ConfirmRoomInfoModelImpl implements ConfirmRoomInfoModel {

  @Override
  public void confirmRoomInfo(UnbindRoomVo unbindRoomVo,
      final ConfirmRoomInfoListener listener) {
    RequestParams params = HttpUtil.convertVo2Params(unbindRoomVo, "https://property.example/propertyMgr/roomMgr/confirmRoomInfo.jhtml");
    x.http().post(params, new Callback.CommonCallback<String>() {
      @Override
      public void onSuccess(String result) {
        // An empty body is not parsed; it is reported as a failure with a fixed retry text.
        if (TextUtils.isEmpty(result)){
          listener.confirmRoomInfoFailure("获取失败，请稍候再试" );
        } else {
          BaseDto baseDto = JSON.parseObject(result, BaseDto.class);
          switch (baseDto.getCode()) {
            case 200:
              listener.confirmRoomInfoSuccess(baseDto.getMsg());
              break;
            default:
              listener.confirmRoomInfoFailure(baseDto.getMsg());
              break;
          }
        }
      }

      @Override
      public void onError(Throwable ex, boolean isOnCallback) {
        // A SocketTimeoutException gets the "could not connect" text; any other error gets a
        // generic network text.
        if (ex instanceof SocketTimeoutException){
          listener.confirmRoomInfoFailure("连接服务器失败，请稍候再试" );
        } else {
          listener.confirmRoomInfoFailure("网络异常，请稍候再试" );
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

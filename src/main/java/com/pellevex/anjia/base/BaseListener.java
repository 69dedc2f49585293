package com.pellevex.anjia.base;

import com.pellevex.anjia.dto.BaseDto;

/**
 * Callback for three outcomes: business success, business failure after a successful request, and
 * a failed request.
 */
public interface BaseListener {

   /**
    * 业务成功的结果
    * @param baseDto
    */
   void onResultSuccess(BaseDto baseDto);

   /**
    * 网络请求成功，但是业务失败
    * @param msg
    */
   void onResultFail(String msg);

   /**
    * 网络的请求异常
    * @param msg
    * @param ex
    */
   void onException(String msg, Throwable ex);
}

/*
 * Declares the call that cancels a pending binding application.
 */
package com.pellevex.anjia.entranceguard.presenter;

public interface DelApplyBindRecordPresenter {

   /**
    * 取消申请认证
    */
   void delApplyBindRecord();

}

/*
 * Declares an asynchronous room-info confirmation that takes an UnbindRoomVo and reports a message
 * or error text.
 */
package com.pellevex.anjia.community.model;

import com.pellevex.anjia.community.vo.UnbindRoomVo;

public interface ConfirmRoomInfoModel {

  void confirmRoomInfo(UnbindRoomVo unbindRoomVo, ConfirmRoomInfoListener confirmRoomInfoListener);

  interface ConfirmRoomInfoListener {
    void confirmRoomInfoSuccess(String msg);

    void confirmRoomInfoFailure(String error);
  }
}

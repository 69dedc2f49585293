/*
 * Screen contract: supplies user names and code type, receives an SMS code DTO or message.
 */
package com.pellevex.anjia.home.view;

import com.pellevex.anjia.refuel.dto.MsgCodeDto;

public interface MessageLoginCodeView {
    String getUserNames();
    String getCodeType();
    void getMessageLoginCodeSuccess(MsgCodeDto result);
    void getMessageLoginCodeFailure(String msg);

}

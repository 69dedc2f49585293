/*
 * View contract supplying a card number; success carries no data, failure a message.
 */
package com.pellevex.anjia.entranceguard.view;

import com.pellevex.anjia.base.BaseView;

public interface GetAccessCardInfoView extends BaseView {
    String getCardNum();

    void getAccessCardInfoSuccess();

    void getAccessCardInfoFailure(String msg);
}

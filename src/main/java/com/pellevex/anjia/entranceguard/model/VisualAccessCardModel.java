/*
 * Declares the call that posts a simulated key bind or delete, with a listener whose success
 * carries no data and whose failure carries a message.
 */
package com.pellevex.anjia.entranceguard.model;

import com.pellevex.anjia.entranceguard.vo.VisualAccessCardVo;

public interface VisualAccessCardModel {

    /**
     * 模拟钥匙绑定和删除
     * @param visualAccessCardVo
     * @param listener
     */
    void postAuthencateAccessCard(VisualAccessCardVo visualAccessCardVo,HandleAccessCardListener listener);

    public interface HandleAccessCardListener{

        void handleAccessCardSuccess();

        void handleAccessCardFailure(String msg);
    }
}

/*
 * Declares reading and submitting an access-card authentication from an AuthencateAccessCardVo.
 * Both report to one listener, whose success callback also carries a method string so the caller
 * can tell which call finished.
 */
package com.pellevex.anjia.entranceguard.model;

import com.pellevex.anjia.entranceguard.dto.AuthencateAccessCardDto;
import com.pellevex.anjia.entranceguard.vo.AuthencateAccessCardVo;

public interface AuthencateAccessCardModel {

    void getAuthencateAccessCard(AuthencateAccessCardVo authencateAccessCardVo, AuthencateAccessCardListener authencateAccessCardListener);

    void postAuthencateAccessCard(AuthencateAccessCardVo authencateAccessCardVo, AuthencateAccessCardListener authencateAccessCardListener);

    interface AuthencateAccessCardListener{
        void authencateAccessCardSuccess(AuthencateAccessCardDto authencateAccessCardDto,String method);

        void authencateAccessCardFailure(String msg);
    }
}

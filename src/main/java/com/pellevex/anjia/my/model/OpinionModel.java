/*
 * Declares the feedback contract: setters for the message and the phone, and submmit, which posts
 * an OpinionVo and reports through a listener.
 */
package com.pellevex.anjia.my.model;

import com.pellevex.anjia.vo.OpinionVo;

public interface OpinionModel {
    void setMsg();

    void setPhone();

    void submmit(OpinionModelImpl.OnLoadImageListListener listener, OpinionVo opinionVo);
}

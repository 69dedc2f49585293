/*
 * Adds a single id string to BaseVo; it stays null until setId is called.
 */
package com.pellevex.anjia.voice.vo;

import com.pellevex.anjia.vo.BaseVo;

/**
 * 删除语音的请求参数
 */
public class DeleteVoiceVo extends BaseVo {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}

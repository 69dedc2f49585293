/*
 * Declares the answer-setting requests, one to save and one to read, both reporting through
 * AnwserSettingListener: saving yields a message, reading yields the BaseDto, and failures yield a
 * message.
 */
package com.pellevex.anjia.entranceguard.model;

import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.vo.BaseVo;

public interface AnwserSettingModel {

    void anwserSetting(BaseVo baseVo, AnwserSettingListener anwserSettingListener);

    void getAnwserSetting(BaseVo baseVo,AnwserSettingListener anwserSettingListener);

    interface AnwserSettingListener{
        void anwserSettinSuccess(String msg);

        void anwserSettinFailuer(String msg);

        void getAnwserSettinSuccess(BaseDto baseDto);

        void getAnwserSettinFailuer(String msg);
    }
}

/*
 * Declares a remote door-open request whose outcome comes back asynchronously through one of the
 * three listener callbacks below.
 */
package com.pellevex.anjia.entranceguard.model;

import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.vo.BaseVo;

public interface RemoteOpenModel {
    void remoteOpen(BaseVo baseVo,String accessNumber, RemoteOpenListener listener);
    interface RemoteOpenListener {
        //成功
        void remoteOpenSuccess(BaseDto baseDto);
        //错误原因
        void remoteOpenError(String msg);
        //连接超时原因
        void remoteOpenTimeOut(String msg);
    }
}

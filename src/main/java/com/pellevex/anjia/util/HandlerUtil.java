/*
 * Sends a Handler message carrying a what code and a Bundle.
 */
package com.pellevex.anjia.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * Handler 消息工具
 */
public class HandlerUtil {

    /**
     * 发送带数据的消息
     */
    public static void handleMsg(Handler handler, int what, Bundle data) {
        // A null handler makes the call do nothing.
        if (handler == null) {
            return;
        }
        // obtainMessage takes a message from the shared pool and targets it at this handler.
        Message msg = handler.obtainMessage(what);
        msg.setData(data);
        handler.sendMessage(msg);
    }
}

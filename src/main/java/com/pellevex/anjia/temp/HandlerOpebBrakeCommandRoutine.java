/*
 * Converts each byte reply to a hex string, compares it with fixed codes and reports the result to
 * the registered OnSendSmsListener. The two flags let the plate-sent and time-synced callbacks
 * fire at most once per instance, while the error codes call onOpenFail every time. The listener
 * must be set before post, because post drops all data while it is null.
 */
package com.pellevex.anjia.temp;

import com.pellevex.anjia.bluetooth.entity.Bluetooth_CommandCode_1234;

import org.xutils.common.util.LogUtil;

public class HandlerOpebBrakeCommandRoutine {
    /** 是否已发车牌 */
    boolean sendCarnumberOk = false;
    /** 是否已获同步时间 */
    boolean sendTimeOk = false;
    OnSendSmsListener mOnSendSmsListener;

    /**处理数据流程 @param data*/

    public void post(byte data[]) {
        if (mOnSendSmsListener == null || data == null)
            return;

        String get = Bluetooth_CommandCode_1234.byteToHexString(data);

        LogUtil.e(get);

        //---------------处理同步数据结果---------

        switch (get) {
            case "4f4b":

                setOk();
                return;
            case "54494d454f4b":
                if (!sendTimeOk) {
                    sendTimeOk = true;
                    mOnSendSmsListener.onSendTiemSuccess();
                }
                return;
            case "455252":
                LogUtil.e("Brake_CommandCode_1234.ERR");
                mOnSendSmsListener.onOpenFail();
                return;
            case "4e554c4c":
                LogUtil.e("Brake_CommandCode_1234.NUIL");
                mOnSendSmsListener.onOpenFail();
                return;
        }

        // A longer reply that only starts with "4f4b", such as "4f4b31", also counts as the
        // plate-sent reply.
        if (get.length() > 4) {
            String compareOk = get.substring(0, 4);
            if (compareOk.equals("4f4b")) {
                setOk();
            }
        }
    }
    /**发车牌 开锁流程--直接返回OK*/
    void setOk() {
        if (!sendCarnumberOk) {
            sendCarnumberOk = true;
            mOnSendSmsListener.onSendCarnumberSuccess();
        }
    }

    /**
     @param onSendSmsListener
     Handler事件
     */
    public void setOnSendSmsListener(OnSendSmsListener onSendSmsListener) {
        this.mOnSendSmsListener = onSendSmsListener;
    }

}

/*
 * Decodes the C3 reply to a cabinet-number request and reports it to an
 * OnGetCabinetNumberListener. post reads the status in byte 5 and, on success, the number and an
 * extra byte from bytes 6 to 8; every other outcome calls onGetFail with a code.
 */
package com.pellevex.anjia.carsebright.openlock.commandHandler;

import com.pellevex.anjia.carsebright.openlock.command.CommandHandler;
import com.pellevex.anjia.carsebright.openlock.commandHandler.listener.OnGetCabinetNumberListener;

/**
 * 用户获取格子编号
 */
public class UserGetCabinetNumber implements CommandHandler{
    public static final byte TYPE_ERR_ALREADY_PLAY = 1;//套餐已经付款
    public static final byte TYPE_ERR_CABINET_FILL = 2;//没有可用格子

    public static final String HEAD = "C3";
    OnGetCabinetNumberListener mOnSetPassListener;

    public UserGetCabinetNumber(OnGetCabinetNumberListener onSetPassListener) {
        mOnSetPassListener = onSetPassListener;
    }

    @Override
    public void post(byte[] data) {
        // Frames under 6 bytes are dropped with no callback.
        if (data.length >= 6) {
            switch (data[5]) {
                case 0:
                    // Success needs bytes 6 to 8; a shorter frame reports TYPE_ERR_UNKNOW.
                    if (data.length >= 9) {
                        // Masking with 0xff reads each byte as 0 to 255, so 0xC8 counts as 200,
                        // not -56.
                        try {
                            // Bytes 6 and 7 are the hundreds and the last two decimal digits,
                            // as Cabinet.setCabinet splits them. Example: 12 and 3 give 1203.
                            // Byte 8 is passed as a signed byte.
                            mOnSetPassListener.
                                    onGetSuccess((data[6]&0xff) * 100 + (data[7]&0xff), data[8]);
                        } catch (Exception e) {
                            // An exception thrown by onGetSuccess itself also lands here, so the
                            // listener may see onGetFail after a failed success call.
                            e.printStackTrace();
                            mOnSetPassListener.onGetFail(TYPE_ERR_UNKNOW);
                        }
                    } else {
                        mOnSetPassListener.onGetFail(TYPE_ERR_UNKNOW);
                    }
                    break;
                case 1:
                    mOnSetPassListener.onGetFail(TYPE_ERR_ALREADY_PLAY);
                    break;
                case 2:
                    mOnSetPassListener.onGetFail(TYPE_ERR_CABINET_FILL);
                    break;
                default:
                    mOnSetPassListener.onGetFail(TYPE_ERR_UNKNOW);
                    break;
            }
        }
    }
}

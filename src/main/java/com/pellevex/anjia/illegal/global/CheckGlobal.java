/*
 * Process-wide holder for two pieces of selection state: whether the send option is checked, and
 * the chosen pay type. getInstance creates the single instance lazily. setNull drops it, so the
 * next getInstance starts again from the defaults of unchecked and pay type 2.
 */
package com.pellevex.anjia.illegal.global;

public class CheckGlobal {
    private static CheckGlobal checkGlobal = null;
    private boolean sendIsChecked = false;
    /**
     * Default pay type for each new instance until setPayType changes it.
     */
    private int payType = 2;

    /**
     * 获取实例
     * @return
     */
    public static CheckGlobal getInstance() {
        if (checkGlobal == null) {
            checkGlobal = new CheckGlobal();
        }
        return checkGlobal;
    }


    /**
     * 清空实例
     */
    public static void setNull() {
        checkGlobal = null;
    }

    public boolean isSendIsChecked() {
        return sendIsChecked;
    }

    public void setSendIsChecked(boolean sendIsChecked) {
        this.sendIsChecked = sendIsChecked;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }
}

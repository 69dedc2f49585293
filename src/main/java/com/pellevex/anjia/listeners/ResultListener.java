/*
 * Result callback: success carries a String, failure and timeout each carry a message, and
 * progress updates pass an int count with text.
 */
package com.pellevex.anjia.listeners;

public interface ResultListener {
    public void onSuccess(String sn);

    public void onFailure(String failMsg);

    public void overTime(String err);

    public void updateBlueProgress(int count, String msg);
}

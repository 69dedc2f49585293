/*
 * Supplies message text and phone, and receives success or failure text.
 */
package com.pellevex.anjia.my.view;

public interface OpinionView {
    void onSuccess(String msg);
    void onFailure(String msg);
    String getMsg();
    String getPhone();
}

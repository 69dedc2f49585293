/*
 * Receives the outcome of an order complaint: success, or failure with a message.
 */
package com.pellevex.anjia.illegal.view;

public interface AppealView {
    public void complaintOrderSuccess();

    public void complaintOrderFailure(String msg);
}

/*
 * Callbacks for deleting a car: success, or failure with a message.
 */
package com.pellevex.anjia.illegal.view;

public interface DeleteCarView {


    /**
     * 成功
     */
    public void deleteCarSuccess();

    /**
     * 失败
     */
    public void deleteCarFailure(String msg);
}

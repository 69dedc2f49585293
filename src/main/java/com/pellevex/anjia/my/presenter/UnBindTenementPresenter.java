/*
 * Declares the single action that unbinds tenements.
 */
package com.pellevex.anjia.my.presenter;

public interface UnBindTenementPresenter {


    void unBind();
}

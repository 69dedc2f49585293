/*
 * Declares a paged integral query; the flag decides whether progress is shown.
 */
package com.pellevex.anjia.my.presenter;

public interface MyIntegralPresenter {
    void getMyIntegral(int pageNo,int pageSize,boolean isLoad);
}

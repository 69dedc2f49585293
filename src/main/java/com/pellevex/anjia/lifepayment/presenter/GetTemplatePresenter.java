/*
 * Contract for requesting the question template list of a given type.
 */
package com.pellevex.anjia.lifepayment.presenter;

public interface GetTemplatePresenter {
    void getTemplateInfo(String type);
}

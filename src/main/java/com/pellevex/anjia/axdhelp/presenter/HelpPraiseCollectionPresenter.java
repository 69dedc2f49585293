/*
 * Contract for sending a praise or collection action.
 */
package com.pellevex.anjia.axdhelp.presenter;

public interface HelpPraiseCollectionPresenter {
    void helpPraiseCollection();
}

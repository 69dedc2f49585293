/*
 * Callbacks reporting whether an appraisal request succeeded or failed, each with a message.
 */
package com.pellevex.anjia.washclothes.view;

import com.pellevex.anjia.base.BaseView;

public interface AppraiseView extends BaseView{
    void getAppraiseSucccess(String msg);

    void getAppraiseFailure(String msg);
}

/*
 * Message update contract: success or failure, plus setHasRead and setAllDelete.
 */
package com.pellevex.anjia.my.view;

import com.pellevex.anjia.base.BaseView;

public interface UpdateMsgView extends BaseView {
    void updateSuccess();
    void updateFailure(String msg);
    void setHasRead();
    void setAllDelete();
}

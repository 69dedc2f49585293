/*
 * Callback contract for a screen that adds or deletes a user key, supplying the request and
 * receiving the result.
 */
package com.pellevex.anjia.lock.lockmanage.view;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.lock.lockmanage.vo.UserKeyVo;

public interface AddAndDelUserKeyView extends BaseView {
    void onAddAndDelUserKeySuccess(String result);
    void onAddAndDelUserKeyFailuer(String result);
    UserKeyVo getUserkeyVo();
}

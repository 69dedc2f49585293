/*
 * View callbacks for the result of adding a lock: success, or failure with a code.
 */
package com.pellevex.anjia.lock.searchlock.view;

import com.pellevex.anjia.base.BaseView;

public interface LockInfoView extends BaseView {

     void addLockSuccess();
     void AddLockFail(String code);

}

/*
 * Callback contract for opening an eHome lock; the screen supplies the request, and both outcome
 * callbacks get that request back with the result text.
 */
package com.pellevex.anjia.lock.lockmanage.view;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.lock.lockmanage.vo.EHomeLockVo;

/**
 * @Description 开门接口
 */
public interface OpenEHomeLockView extends BaseView {
    void openEHomeLockSuccess(String result,EHomeLockVo ehomeLockVo);
    void openEHomeLockFailuer(String result,EHomeLockVo ehomeLockVo);
    EHomeLockVo getEhomeLockVo();
}

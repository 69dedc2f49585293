/*
 * Declares the single call that loads the member's point records through a listener.
 */
package com.pellevex.anjia.my.model;

import com.pellevex.anjia.vo.MyIntegralVo;

public interface MyIntegralModel {
    void getMyIntegral(MyIntegralVo myIntegralVo, MyIntegralModelImpl.getMyIntegralListener listener);
}

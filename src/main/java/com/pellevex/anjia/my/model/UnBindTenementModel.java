/*
 * Declares the unbind-tenement request, answered through UnBindTenementModelImpl's listener.
 */
package com.pellevex.anjia.my.model;

import com.pellevex.anjia.vo.UnBindTenementVo;

public interface UnBindTenementModel {
    void unBindTenement(UnBindTenementVo unBindTenementVo,UnBindTenementModelImpl.UnBindTenementListener listener);
}

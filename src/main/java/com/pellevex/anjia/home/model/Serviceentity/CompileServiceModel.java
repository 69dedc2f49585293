/*
 * Contract for saving a user's custom service icons, answered through the impl's listener.
 */
package com.pellevex.anjia.home.model.Serviceentity;

import com.pellevex.anjia.home.Vo.CompileServiceVo;

public interface CompileServiceModel {
    void getCompileServices(CompileServiceVo customList,CompileServiceModelImpl.GetCompileServiceListlistener listlistener);
}

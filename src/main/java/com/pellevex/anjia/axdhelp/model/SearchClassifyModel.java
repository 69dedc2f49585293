/*
 * Contract for fetching the classify list, reported through SearchClassifyListener.
 */
package com.pellevex.anjia.axdhelp.model;

import com.pellevex.anjia.vo.BaseVo;

public interface SearchClassifyModel {
    void searchClassify(BaseVo baseVo, SearchClassifyModelImpl.SearchClassifyListener searchClassifyListener);
}

/*
 * Contract for a full search and a suggestion search. Each reports on its own pair of
 * SearchListener methods, so one listener can serve both.
 */
package com.pellevex.anjia.axdhelp.model;

import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.vo.BaseVo;

public interface SearchModel {

    void search(BaseVo baseVo, SearchListener searchListener);

    void searchSuggest(BaseVo baseVo, SearchListener searchListener);

    interface SearchListener{
        void searchSuccess(BaseDto baseDto);

        void searchSuggestSuccess(BaseDto baseDto);

        void searchFailuer(String msg);
        void searchSuggestFailuer(String msg);
    }
}

/*
 * Contract for looking up an item by id together with its collection and like data; results arrive
 * as a SearchCollectionPraiseDto or a failure message through the listener.
 */
package com.pellevex.anjia.home.model;

import com.pellevex.anjia.home.Vo.SearchCollectionPraiseVo;
import com.pellevex.anjia.home.dto.SearchCollectionPraiseDto;

public interface SearchCollectionPraiseModel {

    //根据ID查询信息、收藏、点赞等
    interface SearchCollectionPraiseListener{
        void searchCollectionPraiseSuccess(SearchCollectionPraiseDto searchCollectionPraiseDto);

        void searchCollectionPraiseFailure(String msg);
    }

    void searchCollectionPraise(SearchCollectionPraiseVo searchCollectionPraiseVo, SearchCollectionPraiseListener searchCollectionPraiseListener);
}

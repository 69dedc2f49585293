/*
 * Contract for adding or removing a like or collection, with results sent to a listener.
 */
package com.pellevex.anjia.axdhelp.model;

import com.pellevex.anjia.axdhelp.vo.HelpPraiseCollectionVo;

/**
 * 点赞,取消点赞,收藏,取消收藏
 */
public interface HelpPraiseCollectionModel {
    void helpPraiseCollection(HelpPraiseCollectionVo vo,HelpPraiseCollectionModelImpl.HelpPraiseCollectionListener listener);
}

/*
 * Contract for a screen that likes or favourites content or a comment: the getters supply type,
 * IDs and community number, and the outcome arrives through the success or failure callback.
 */
package com.pellevex.anjia.axdhelp.view;

import com.pellevex.anjia.base.BaseView;

public interface HelpPraiseCollectionView extends BaseView {

    /**
     * 收藏或取消类型
     * @return
     */
    String collectionType();

    /**
     * 对内容或评论进行点赞、收藏时的内容ID
     * @return
     */
    Long collectionContentId();

    /**
     * 对内容或评论进行点赞、收藏时的评论ID
     * @return
     */
    Long collectionCommentId();

    /**
     * 社区编号
     * @return
     */
    String collectionCommunityNumber();

    void helpPraiseCollectionSuccess(String data);

    void helpPraiseCollectionFailure(String msg);
}

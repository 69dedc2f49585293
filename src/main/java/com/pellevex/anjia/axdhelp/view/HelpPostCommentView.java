/*
 * Contract for a screen that posts a comment: its getters supply the comment ID, community number,
 * type, content ID and text, and exactly one of the success or failure callbacks receives the
 * outcome.
 */
package com.pellevex.anjia.axdhelp.view;

import com.pellevex.anjia.base.BaseView;

public interface HelpPostCommentView extends BaseView {

    /**
     * 评论ID
     *
     * @return
     */
    Long helpPostCommentId();

    /**
     * 社区编号
     *
     * @return
     */
    String helpPostCommunityNumber();

    /**
     * 评论类型
     *
     * @return
     */
    String helpPostCommentType();

    Long helpPostContentId();

    String helpPostComment();

    void helpPostCommentSuccess(String data);

    void helpPostCommentFailure(String msg);
}

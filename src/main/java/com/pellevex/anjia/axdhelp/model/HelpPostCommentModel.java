/*
 * Contract for posting a comment with results sent to a listener.
 */
package com.pellevex.anjia.axdhelp.model;

import com.pellevex.anjia.axdhelp.vo.HelpPostCommentVo;

/**
 * 发表评论
 */
public interface HelpPostCommentModel {
    void helpPostComment(HelpPostCommentVo vo,HelpPostCommentModelImpl.HelpPostCommentListener listener);
}

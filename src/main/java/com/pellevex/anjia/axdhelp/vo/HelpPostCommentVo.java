/*
 * Request parameters for posting a comment. They are set once in the constructor and read only
 * through getters, since there are no setters.
 */
package com.pellevex.anjia.axdhelp.vo;

import com.pellevex.anjia.vo.BaseVo;

/**
 * 评论帖子或回复评论的请求参数：帖子id、评论id、评论内容、类型、社区编号
 */
public class HelpPostCommentVo extends BaseVo {

    /**
     * Both ids are boxed Long so either one can be left null, unlike a primitive long, which would
     * default to 0.
     */
    private Long contentId;
    private Long commentId;
    private String comment;
    private String type;
    private String communityNumber;

    public HelpPostCommentVo(Long contentId, Long commentId, String comment, String type, String communityNumber) {
        this.contentId = contentId;
        this.commentId = commentId;
        this.comment = comment;
        this.type = type;
        this.communityNumber = communityNumber;
    }

    public Long getContentId() {
        return contentId;
    }

    public Long getCommentId() {
        return commentId;
    }

    public String getComment() {
        return comment;
    }

    public String getType() {
        return type;
    }

    public String getCommunityNumber() {
        return communityNumber;
    }
}

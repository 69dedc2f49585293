/*
 * Request parameters for a like or favourite action. They are set once in the constructor and read
 * through getters only.
 */
package com.pellevex.anjia.axdhelp.vo;

import com.pellevex.anjia.vo.BaseVo;

/**
 * 点赞、收藏（及取消）的请求参数：帖子id、评论id、类型、社区编号
 */
public class HelpPraiseCollectionVo extends BaseVo {

    /**
     * Boxed Long ids allow a null content or comment id instead of defaulting to 0.
     */
    private Long contentId;
    private Long commentId;
    private String type;
    private String communityNumber;

    public HelpPraiseCollectionVo(Long contentId, Long commentId, String type, String communityNumber) {
        this.contentId = contentId;
        this.commentId = commentId;
        this.type = type;
        this.communityNumber = communityNumber;
    }

    public Long getContentId() {
        return contentId;
    }

    public Long getCommentId() {
        return commentId;
    }

    public String getType() {
        return type;
    }

    public String getCommunityNumber() {
        return communityNumber;
    }
}

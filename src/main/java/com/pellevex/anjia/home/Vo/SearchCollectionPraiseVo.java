/*
 * Carries the paging query for content, favourites and likes: who is queried, the type, the
 * community, page number and size, the category, an optional content or comment id, a time window
 * and a sort value. The one constructor sets every field, and setters can change them.
 */
package com.pellevex.anjia.home.Vo;

import com.pellevex.anjia.vo.BaseVo;

/**
 * 安心帮内容、收藏、点赞的分页查询参数。
 */
public class SearchCollectionPraiseVo extends BaseVo {
    private String queryUserName;
    private String type;
    private String communityNumber;
    /**
     * Plain ints, unlike contentId and commentId, so these two can never be left null.
     */
    private int pageNo;
    private int pageSize;
    private String classifyId;
    /**
     * Long rather than long, so a query that is not about one content item or comment can pass
     * null here and in commentId.
     */
    private Long contentId;
    private String startTime;
    private String endTime;
    private String sort;
    private Long commentId;

    /**
     * Parameters follow the field order exactly. Seven of the eleven are Strings, several of them
     * adjacent, so an argument in the wrong slot still compiles, and callers have to keep this
     * order.
     */
    public SearchCollectionPraiseVo(String queryUserName, String type, String communityNumber, int pageNo, int pageSize, String classifyId, Long contentId, String startTime, String endTime, String sort, Long commentId) {
        this.queryUserName = queryUserName;
        this.type = type;
        this.communityNumber = communityNumber;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        this.classifyId = classifyId;
        this.contentId = contentId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.sort = sort;
        this.commentId = commentId;
    }

    public String getQueryUserName() {
        return queryUserName;
    }

    public void setQueryUserName(String queryUserName) {
        this.queryUserName = queryUserName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCommunityNumber() {
        return communityNumber;
    }

    public void setCommunityNumber(String communityNumber) {
        this.communityNumber = communityNumber;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public String getClassifyId() {
        return classifyId;
    }

    public void setClassifyId(String classifyId) {
        this.classifyId = classifyId;
    }

    public Long getContentId() {
        return contentId;
    }

    public void setContentId(Long contentId) {
        this.contentId = contentId;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public Long getCommentId() {
        return commentId;
    }

    public void setCommentId(Long commentId) {
        this.commentId = commentId;
    }
}

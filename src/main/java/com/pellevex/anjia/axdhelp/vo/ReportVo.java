/*
 * Request parameters for a report, aimed at either a piece of content or a comment, within one
 * community.
 */
package com.pellevex.anjia.axdhelp.vo;

import com.pellevex.anjia.vo.BaseVo;

/**
 * contentId and commentId are Long wrappers, so either can stay null; which one is set tells which
 * kind of item is being reported.
 */
public class ReportVo extends BaseVo {

    /**
     * 内容ID
     */
    private Long contentId;
    /**
     * 评论ID
     */
    private Long commentId;

    /**
     * 社区ID
     */
    private String communityNumber;

    /**
     * 举报类型
     */
    private String reportType;

    /**
     * 举报描述
     */
    private String reportDescription;

    /**
     * Sets only community, type and description; both IDs stay null until setContentId or
     * setCommentId is called, e.g. new ReportVo(c, t, d).setCommentId(5L).
     */
    public ReportVo(String communityNumber, String reportType, String reportDescription) {
        this.communityNumber = communityNumber;
        this.reportType = reportType;
        this.reportDescription = reportDescription;
    }

    public Long getContentId() {
        return contentId;
    }

    /**
     * The ID setters return this so they can be chained straight after the constructor.
     */
    public ReportVo setContentId(Long contentId) {
        this.contentId = contentId;
        return this;
    }

    public Long getCommentId() {
        return commentId;
    }

    public ReportVo setCommentId(Long commentId) {
        this.commentId = commentId;
        return this;
    }

    public String getCommunityNumber() {
        return communityNumber;
    }

    public ReportVo setCommunityNumber(String communityNumber) {
        this.communityNumber = communityNumber;
        return this;
    }

    public String getReportType() {
        return reportType;
    }

    public ReportVo setReportType(String reportType) {
        this.reportType = reportType;
        return this;
    }

    public String getReportDescription() {
        return reportDescription;
    }

    public ReportVo setReportDescription(String reportDescription) {
        this.reportDescription = reportDescription;
        return this;
    }
}

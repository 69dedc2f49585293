package com.pellevex.anjia.axdhelp.view;

import com.pellevex.anjia.base.BaseView;

/**
 * View side of reporting content or a comment. The report fields are read from here and the result
 * comes back through the two callbacks.
 */
public interface ReportView extends BaseView {

    /**
     * 内容ID
     *
     * @return
     */
    Long getContentId();

    /**
     * 评论ID
     *
     * @return
     */
    Long getCommentId();

    /**
     * 社区ID
     *
     * @return
     */
    String getCommunityNumber();

    /**
     * 举报类型
     *
     * @return
     */
    String getReportType();

    /**
     * 举报描述
     *
     * @return
     */
    String getReportDescription();

    /**
     * 处理举报成功
     *
     * @param data
     */
    void onReportSuccess(String data);

    /**
     * 处理举报失败
     *
     * @param errMsg
     */
    void onReportFailure(String errMsg);

}

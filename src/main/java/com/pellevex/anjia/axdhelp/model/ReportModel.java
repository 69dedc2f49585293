package com.pellevex.anjia.axdhelp.model;

import com.pellevex.anjia.vo.BaseVo;

/**
 * 数据层 - 举报
 */
public interface ReportModel {
    /**
     * 举报
     * @param vo Vo
     * @param listener OnReportListener
     */
    void reportPost(BaseVo vo, OnReportListener listener);
    /**
     * Callback for reportPost. One method runs per report.
     */
    interface OnReportListener{
        void onReportSuccess(String msg);
        void onReportFailure(String msg);
    }
}

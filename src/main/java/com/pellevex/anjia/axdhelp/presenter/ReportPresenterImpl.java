/*
 * Reports a post or comment. The request is built from the view's community number, report type
 * and description, and ids are added when present. The model calls back into this presenter, which
 * passes the message to the view.
 */
package com.pellevex.anjia.axdhelp.presenter;

import com.pellevex.anjia.axdhelp.model.ReportModel;
import com.pellevex.anjia.axdhelp.model.ReportModelImpl;
import com.pellevex.anjia.axdhelp.view.ReportView;
import com.pellevex.anjia.axdhelp.vo.ReportVo;

public class ReportPresenterImpl implements ReportPresenter, ReportModel.OnReportListener {
    private final ReportModel model;
    private ReportView view;

    public ReportPresenterImpl(ReportView view) {
        this.view = view;
        this.model = new ReportModelImpl();
    }

    @Override
    public void reportPost() {
        ReportVo vo = new ReportVo(this.view.getCommunityNumber(), this.view.getReportType(), this.view.getReportDescription());
        // Both ids are optional and each is set only when the view returns non-null, so a report
        // may carry either, both or neither.
        if (null != this.view.getCommentId()) {
             vo.setCommentId(this.view.getCommentId());
        }
        if (null != this.view.getContentId()) {
            vo.setContentId(this.view.getContentId());
        }
        this.model.reportPost(vo, this);
    }

    @Override
    public void onReportSuccess(String message) {
        this.view.onReportSuccess(message);
    }

    @Override
    public void onReportFailure(String message) {
        this.view.onReportFailure(message);
    }
}

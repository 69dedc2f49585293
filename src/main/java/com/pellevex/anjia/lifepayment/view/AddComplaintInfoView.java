/*
 * Contract for a complaint-entry screen: it supplies the complaint content, community number and
 * type as strings, and gets back a success message or an error.
 */
package com.pellevex.anjia.lifepayment.view;

import com.pellevex.anjia.base.BaseView;

public interface AddComplaintInfoView extends BaseView {
    void addComplaintInfoSuccess(String message);
    String getComplaintContent();
    String getCommunityNumber();
    void addComplaintInfoFailure(String error);
    String getComplaintType();
}

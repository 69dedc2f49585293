/*
 * Screen contract that receives the violation records taken from IllegalInformation.
 */
package com.pellevex.anjia.home.view;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.dto.IllegalInformation;

import java.util.List;

public interface PeccancyView extends BaseView {
    void onSuccess(List<IllegalInformation.ViolationRecord> violationRecords);
}

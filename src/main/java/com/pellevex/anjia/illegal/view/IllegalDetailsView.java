/*
 * Violation-details screen: it receives the list of ViolationItem on success or a message on
 * failure, and supplies a license string.
 */
package com.pellevex.anjia.illegal.view;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.illegal.dto.ViolationItem;

import java.util.List;

public interface IllegalDetailsView extends BaseView {
    /**
     * 成功
     */
    void getIllegalDetailsSuccess(List<ViolationItem> violationItemList);

    /**
     * 失败
     */
    void getIllegalDetailsFailure(String msg);

    String license();

}

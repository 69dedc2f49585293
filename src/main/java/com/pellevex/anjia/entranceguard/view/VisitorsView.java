/*
 * A screen implementing this supplies a status string, such as DECLINE in VisualRefucedFragment,
 * and gets back either the records or an error text.
 */
package com.pellevex.anjia.entranceguard.view;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.entranceguard.dto.VisitorsDto;

import java.util.List;

/**
 * 访客列表：getStatus给出要查询的访客状态，成功时交回一页访客，失败时交回提示。
 */
public interface VisitorsView extends BaseView {
    void getVisitorsSuccess(List<VisitorsDto> visitorsDtos);

    void getVisitorsFailuer(String err);

    String getStatus();
}

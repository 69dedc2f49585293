/*
 * Callback contract for a lock list screen that supplies user and lock identifiers and receives
 * the list, a deletion result, or a message-less failure.
 */
package com.pellevex.anjia.lock.lockmanage.view;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.lock.dto.LocksDto;

import java.util.List;

public interface LocksView extends BaseView {
    String getUserName();
    String getType();
    String getMac();
    String getGatewayAddress();
    String getSupplierType();
    void onSuccess(List<LocksDto> list);
    void onDeleteSuccess(String result);
    void onFailure();
}

/*
 * Callback contract for a lock-usage screen: it supplies user and lock identifiers for a query,
 * shows or hides progress, and receives results, deletion success or failure.
 */
package com.pellevex.anjia.lock.lockmanage.view;

import com.pellevex.anjia.lock.dto.LockUsesDto;

import java.util.List;

public interface LockUsesView {
    int getUserId();
    String getUserName();
    String getType();
    String getMac();
    String getGatewayAddress();
    String getSupplierType();
    String getAnotherName();

    void showProgress();
    void hideProgress();
    void showMsg(String msg);
    void onSuccess(List<LockUsesDto> list);
    void deleteSuccess();
    void onFailure(String result);
}

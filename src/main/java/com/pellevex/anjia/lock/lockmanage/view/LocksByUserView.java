/*
 * Callback contract for a screen listing the locks the current user may operate; it supplies lock
 * details plus temporary password, battery and unlock records, and receives list or sync outcomes.
 */
package com.pellevex.anjia.lock.lockmanage.view;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.lock.dto.LocksDto;

import java.util.List;

/**
 * @Description 获取当前用户可以操作的所有锁接口
 */
public interface LocksByUserView extends BaseView {
    String getUserName();
    String getMac();
    String getGatewayAddress();
    String getSupplierType();
    String getTempPassword();
    int getBattery();
    String unlockRecords();
    void onSuccess(List<LocksDto> list);
    void onFailure(String result);
    void onSyncSuccess(String result);
    void onSyncFail(String result);
}

/*
 * Contract for fetching payment gateway settings by type, reporting success or an error message.
 */
package com.pellevex.anjia.Pay.model;

public interface PaySettingModel {
    void getPaySetting(String type, String connectionNumber, PaySettingModel.GetPaySettingListener getPaySettingListener);

    interface GetPaySettingListener{
        void getPaySettingSuccess();
        void getPaySettingFailure(String msg);
    }
}

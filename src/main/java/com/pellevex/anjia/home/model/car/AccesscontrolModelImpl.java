/*
 * Turns a door-access result code into a Chinese log message and posts it with the device MAC to
 * the unlock-log endpoint. The messages for codes 10003 and 10004 also carry phone details from
 * android.os.Build, and the 10004 message appends the Bluetooth error code. The post is
 * fire-and-forget: the reply is only logged and errors are ignored.
 */
package com.pellevex.anjia.home.model.car;

import android.os.Build;

import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.vo.BaseVo;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AccesscontrolModelImpl implements AccesscontrolModel {

    @Override
    public void synchronizationAccessControlInfo(String Mac, int reasult,int bluetoothErrorCode) {
        //	10003：未检测到门禁设备	10004：连接错误	10000：开门成功	10001：门禁密码错误
        String unlockResp = null;
        // Any code other than the four listed leaves unlockResp null, and the log entry is still
        // posted with that null value.
        switch (reasult) {
            case 10000:
                unlockResp = "开门成功";
                break;
            case 10001:
                unlockResp = "开门失败，门禁密码错误";
                break;
            case 10003:
                // The device block joins brand, board, model, release name and SDK level so the
                // server log shows which phone failed.
                unlockResp = "开门失败，未检测到门禁设备{ 设备信息 , "+Build.BRAND+" , "
                        +Build.BOARD+" , "+Build.MODEL+" , "+Build.VERSION.RELEASE+" , "+Build.VERSION.SDK +" }";
                break;
            case 10004:
                unlockResp = "开门失败，连接错误{ 设备信息 , "
                        +Build.BRAND+" , "+Build.BOARD+" , "+Build.MODEL+" , "
                        +Build.VERSION.RELEASE+" , "+Build.VERSION.SDK +" }"+"错误码:"+bluetoothErrorCode;
                break;
            default:
                break;
        }
        // Base parameters come from an empty BaseVo. The fixed unlockDevice, checkNum and
        // cmdContent values are then added to every log entry unchanged.
        RequestParams requestParams = HttpUtil.convertVo2Params(new BaseVo(),
                "https://admin.backend.example/intelligent/access/accessUnlockLog.jhtml");
        requestParams.addBodyParameter("unlockDevice", "APP");
        requestParams.addBodyParameter("checkNum", "270552");
        requestParams.addBodyParameter("cmdContent", "74ff");
        requestParams.addBodyParameter("bluetoothMac", Mac);
        requestParams.addBodyParameter("unlockResp", unlockResp);
        // The caller gets no feedback: success only logs the reply, and error, cancellation and
        // completion do nothing.
        x.http().post(requestParams, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                LogUtil.e(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

        });
    }

}

/*
 * Posts a DevoluteLicensesVo as form parameters through xUtils and reports to a
 * DevoluteLicensesListListener. fastjson binds the reply to BaseDto, and its code picks either a
 * success carrying the server msg or a failure with a fixed or server message. Transport errors
 * map to fixed messages by exception type.
 */
package com.pellevex.anjia.my.model;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.vo.DevoluteLicensesVo;

import java.net.SocketTimeoutException;

import org.xutils.common.Callback;
import org.xutils.x;

public class DevoluteLicensesModelImpl implements DevoluteLicensesModel {

    @Override
    public void getDevoluteLicens(DevoluteLicensesVo vo, final DevoluteLicensesListListener listener) {

        x.http().post(HttpUtil.convertVo2Params(vo,"https://admin.backend.example/licensePlate/devoluteLicenseByUserName.jhtml"), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                BaseDto baseDto = JSON.parseObject(result, BaseDto.class);
                // Codes 200, 1001, 1002 and 1004 are told apart. 200 passes msg to success, and
                // the three known failure codes get fixed texts. Any other code, 1003 for example,
                // passes the server's msg to the failure method.
                if (baseDto.getCode() == 200) {
                    listener.devoluteLicensesSuccess(baseDto.getMsg());
                } else if (baseDto.getCode() == 1001) {
                    listener.devoluteLicensesFailure("没有查询到该车牌信息");
                } else if (baseDto.getCode() == 1002) {
                    listener.devoluteLicensesFailure("该车辆已经授权给该用户了,无需重复操作");
                } else if (baseDto.getCode() == 1004){
                    listener.devoluteLicensesFailure("您已绑定了此车牌，无需授权即可直接使用");
                } else{
                    listener.devoluteLicensesFailure(baseDto.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A timeout gets its own message, and every other error the generic one.
                if (ex instanceof SocketTimeoutException) {
                    listener.devoluteLicensesFailure("连接服务器失败，请稍后再试");
                } else {
                    listener.devoluteLicensesFailure("未获取到相关数据，请稍后再试");
                }
                ex.printStackTrace();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    public interface DevoluteLicensesListListener{

        void devoluteLicensesSuccess(String message);

        void devoluteLicensesFailure(String message);
    }
}

/*
 * Posts an add-sub-user request to the smart lock server and maps the reply, or the network error,
 * onto the listener's success or failure callback. Failure messages come either from the server's
 * msg field or from fixed text chosen by the error type. The listener is called from xUtils'
 * response callbacks, not from addNewUser itself.
 */
package com.pellevex.anjia.lock.lockstate.model;

import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.lock.dto.LockBaseDto;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.vo.AddNewUserVo;

import java.net.SocketTimeoutException;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AddNewUserModelImpl implements AddNewUserModel {
    @Override
    public void addNewUser(AddNewUserVo vo, final AddNewUserListener listener) {
        // The vo's fields become request parameters. A 3000 ms connect timeout makes an
        // unreachable server fail into onError quickly.
        RequestParams params = HttpUtil.convertVo2Params(vo,Constant.Gateway.smartLockRootUrl + "/smartLock/addSubUser.do");
        params.setConnectTimeout(3000);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // An empty or null body is reported as a busy server before any JSON parsing is
                // attempted.
                if(!StringUtils.hasLength(result)){
                    listener.addUserFail("服务器正忙，请稍后再试……");
                }else{
                    LockBaseDto lockBaseDto = JSONObject.parseObject(result,LockBaseDto.class);
                    if(lockBaseDto == null){
                        listener.addUserFail("服务器正忙，请稍后再试……");
                    }else{
                        // Code 200 means success. Any other code passes the server's own msg text
                        // to addUserFail.
                        if(lockBaseDto.getCode() == 200){
                            listener.addUserSuccess();
                        } else{
                            listener.addUserFail(lockBaseDto.getMsg());
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A connect or read timeout gets its own message; every other exception gets the
                // generic failure text.
                if(ex instanceof SocketTimeoutException){
                    listener.addUserFail("连接服务器失败,请稍后再试");
                }else{
                    listener.addUserFail("操作失败,请稍后再试");
                }
                ex.printStackTrace();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * The callbacks the model uses to report one add-user attempt.
     */
    public interface AddNewUserListener{
        void addUserFail(String msg);
        void addUserSuccess();
    }
}
